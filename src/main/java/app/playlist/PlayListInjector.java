/*
 * Declares the one call that fills a PlayListFragment's injected fields.
 */
package app.playlist;

import com.tv.qsmart.screen.playlist.PlayListFragment;

/**
 * The fragment's generated component is cast to this in onAttach to inject a PlayListFragment.
 */
public interface PlayListInjector {
    void injectPlayListFragment(PlayListFragment playListFragment);
}
