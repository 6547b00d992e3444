package settings

import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.setting.SettingViewModel

class MoviesCallback(val viewModel: SettingViewModel) : ResponseCallback {

    override fun onSuccess(response: Any) {
        // Despite the name, this posts series categories to seriesCategories.
        val data = response as List<SeriesCategory>
        viewModel.seriesCategories.postValue(data)
    }

    override fun onError(e: Throwable) {
        // Errors are ignored.
    }
}
