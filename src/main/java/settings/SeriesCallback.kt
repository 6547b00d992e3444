/*
 * Posts a successful series-category list to the settings view model's seriesCategories; failures
 * post nothing, so observers keep the list they last received.
 */
package settings

import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.setting.SettingViewModel

class SeriesCallback(val viewModel: SettingViewModel) : ResponseCallback<List<SeriesCategory>> {

    override fun onSuccess(response: List<SeriesCategory>) {
        val data = response
        viewModel.seriesCategories.postValue(data)
    }

    override fun onError(e: Throwable) {
        // Errors are ignored.
    }
}
