/*
 * One no-op injection method; implementing components supply nothing through it.
 */
package app.mainscreen;

/**
 * Injection entry point of a main-screen activity with nothing to inject.
 */
public interface MainScreenExtraInjector {
    void onInjectNoop3();
}
