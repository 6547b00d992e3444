/*
 * Posts a successful movie-category list to the settings view model's movieCategories; failures
 * post nothing, so observers keep the list they last received.
 */
package settings

import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.setting.SettingViewModel

class MoviesCallback(val viewModel: SettingViewModel) : ResponseCallback<List<MovieCategory>> {

    override fun onSuccess(response: List<MovieCategory>) {
        val data = response
        viewModel.movieCategories.postValue(data)
    }

    override fun onError(e: Throwable) {
        // Errors are ignored.
    }
}
