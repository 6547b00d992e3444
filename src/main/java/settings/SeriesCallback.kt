package settings

import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.setting.SettingViewModel

class SeriesCallback(val viewModel: SettingViewModel) : ResponseCallback {

    override fun onSuccess(response: Any) {
        // Despite the name, this posts movie categories to movieCategories.
        val data = response as List<MovieCategory>
        viewModel.movieCategories.postValue(data)
    }

    override fun onError(e: Throwable) {
        // Errors are ignored.
    }
}
