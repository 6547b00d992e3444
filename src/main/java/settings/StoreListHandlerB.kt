package settings

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.setting.SettingFragment

/**
 * Replaces hiddenLiveCategoryIds with the whole received list of live categories.
 */
class StoreListHandlerB(val fragment: SettingFragment) : Function1<List<LiveCategory>, Unit> {

    override fun invoke(categories: List<LiveCategory>) {
        fragment.hiddenLiveCategoryIds = categories
    }
}
