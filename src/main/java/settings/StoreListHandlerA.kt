/*
 * Copies each series-category list it observes, null included, into the fragment's
 * seriesCategories, replacing the previous list.
 */
package settings

import androidx.lifecycle.Observer

import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.screen.setting.SettingFragment

class StoreListHandlerA(val fragment: SettingFragment) : Observer<List<SeriesCategory>?> {

    override fun onChanged(categories: List<SeriesCategory>?) {
        fragment.seriesCategories = categories
    }
}
