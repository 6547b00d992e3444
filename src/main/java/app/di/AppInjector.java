/*
 * One method with no parameters and no result is the whole contract.
 */
package app.di;

/**
 * Injection entry point of the application: the singleton component implements it and the
 * application calls it once from onCreate().
 */
public interface AppInjector {
    void injectApp();
}
