/*
 * Stores each movie-category list it observes, null included, in the fragment's movieCategories,
 * overwriting the old value.
 */
package settings

import androidx.lifecycle.Observer

import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.screen.setting.SettingFragment

class StoreListHandlerF(val fragment: SettingFragment) : Observer<List<MovieCategory>?> {

    override fun onChanged(categories: List<MovieCategory>?) {
        fragment.movieCategories = categories
    }
}
