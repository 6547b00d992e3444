/*
 * Sets the fragment's liveCategories to the latest live-category list it observes, null included,
 * replacing the old value each time.
 */
package settings

import androidx.lifecycle.Observer

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.setting.SettingFragment

class StoreListHandlerE(val fragment: SettingFragment) : Observer<List<LiveCategory>?> {

    override fun onChanged(categories: List<LiveCategory>?) {
        fragment.liveCategories = categories
    }
}
