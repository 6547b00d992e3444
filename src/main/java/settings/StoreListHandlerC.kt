package settings

import androidx.lifecycle.Observer

import com.tv.qsmart.screen.setting.SettingFragment

/**
 * Replaces hiddenMovieCategoryIds wholesale with the received hidden category ids.
 */
class StoreListHandlerC(val fragment: SettingFragment) : Observer<List<String>> {

    override fun onChanged(ids: List<String>) {
        fragment.hiddenMovieCategoryIds = ids
    }
}
