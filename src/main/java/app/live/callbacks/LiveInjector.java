/*
 * BaseLiveFragment casts its component to this interface to inject Live.
 */
package app.live.callbacks;

import com.tv.qsmart.screen.live.Live;

/**
 * Receives the Live fragment once, on first attach, for member injection.
 */
public interface LiveInjector {
    void injectLive(Live live);
}
