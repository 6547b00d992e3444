package settings

import androidx.lifecycle.Observer

import com.tv.qsmart.screen.setting.SettingFragment

/**
 * Replaces hiddenLiveCategoryIds with the received hidden category ids.
 */
class StoreListHandlerB(val fragment: SettingFragment) : Observer<List<String>> {

    override fun onChanged(ids: List<String>) {
        fragment.hiddenLiveCategoryIds = ids
    }
}
