/*
 * BaseLiveFragment calls its no-op method for every fragment that isn't Live.
 */
package app.live.callbacks;

/**
 * The PortalLive fragment's injector: it has no injected members.
 */
public interface PortalLiveInjector {
    void onInjectNoop4();
}
