package settings

import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.screen.setting.SettingFragment

/**
 * Replaces hiddenSeriesCategoryIds wholesale with the received list of series categories.
 */
class StoreListHandlerD(val fragment: SettingFragment) : Function1<List<SeriesCategory>, Unit> {

    override fun invoke(categories: List<SeriesCategory>) {
        fragment.hiddenSeriesCategoryIds = categories
    }
}
