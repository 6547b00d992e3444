/*
 * Declares the one call that fills a SettingFragment's injected fields.
 */
package app.settings;

import com.tv.qsmart.screen.setting.SettingFragment;

/**
 * The fragment's generated component is cast to this in onAttach to inject a SettingFragment.
 */
public interface SettingInjector {
    void injectSettingFragment(SettingFragment settingFragment);
}
