/*
 * One member-injection method, which the component implements to fill the activity's injected
 * fields.
 */
package app.epg;

import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity;

/**
 * Injects the full-screen player; the activity component implements it.
 */
public interface EpgInjector {
    void injectFullScreenVideoActivity(FullScreenVideoActivity fullScreenVideoActivity);
}
