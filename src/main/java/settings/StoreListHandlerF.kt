package settings

import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.screen.setting.SettingFragment

/**
 * Stores the list, including null, as the fragment's movie categories.
 */
class StoreListHandlerF(val fragment: SettingFragment) : Function1<List<MovieCategory>?, Unit> {

    override fun invoke(categories: List<MovieCategory>?) {
        fragment.movieCategories = categories
    }
}
