package settings

import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.screen.setting.SettingFragment

/**
 * Stores the list, including null, as the fragment's series categories without copying.
 */
class StoreListHandlerA(val fragment: SettingFragment) : Function1<List<SeriesCategory>?, Unit> {

    override fun invoke(categories: List<SeriesCategory>?) {
        fragment.seriesCategories = categories
    }
}
