package settings

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.setting.SettingViewModel

class CategoriesCallback(val viewModel: SettingViewModel) : ResponseCallback {

    override fun onSuccess(response: Any) {
        // Unchecked cast; element types are not verified until items are read.
        val data = response as List<LiveCategory>
        viewModel.liveCategories.postValue(data)
    }

    override fun onError(e: Throwable) {
        // Errors are ignored.
    }
}
