package settings

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.setting.SettingFragment

/**
 * Stores the list, including null, as the fragment's live categories.
 */
class StoreListHandlerE(val fragment: SettingFragment) : Function1<List<LiveCategory>?, Unit> {

    override fun invoke(categories: List<LiveCategory>?) {
        fragment.liveCategories = categories
    }
}
