/*
 * Declares the one call that fills a TortaNiaActivity's injected fields.
 */
package app.tortania;

import com.tv.qsmart.screen.tortania.TortaNiaActivity;

/**
 * Injects the catch-up player; the activity component implements it.
 */
public interface TortaNiaInjector {
    void injectTortaNiaActivity(TortaNiaActivity tortaNiaActivity);
}
