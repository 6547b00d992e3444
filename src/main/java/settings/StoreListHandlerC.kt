package settings

import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.screen.setting.SettingFragment

/**
 * Replaces hiddenMovieCategoryIds wholesale with the received list of movie categories.
 */
class StoreListHandlerC(val fragment: SettingFragment) : Function1<List<MovieCategory>, Unit> {

    override fun invoke(categories: List<MovieCategory>) {
        fragment.hiddenMovieCategoryIds = categories
    }
}
