package settings

import androidx.lifecycle.Observer

import com.tv.qsmart.screen.setting.SettingFragment

/**
 * Replaces hiddenSeriesCategoryIds wholesale with the received hidden category ids.
 */
class StoreListHandlerD(val fragment: SettingFragment) : Observer<List<String>> {

    override fun onChanged(ids: List<String>) {
        fragment.hiddenSeriesCategoryIds = ids
    }
}
