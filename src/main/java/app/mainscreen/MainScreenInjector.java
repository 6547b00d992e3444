/*
 * One method that takes the main activity for member injection.
 */
package app.mainscreen;

import com.tv.qsmart.screen.main.MainActivity;

/**
 * Injects the main screen; the activity component implements it.
 */
public interface MainScreenInjector {
    void injectMainActivity(MainActivity mainActivity);
}
