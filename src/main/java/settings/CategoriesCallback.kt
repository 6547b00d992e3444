/*
 * Posts a successful live-category list to the settings view model's liveCategories; failures post
 * nothing, so observers keep the list they last received.
 */
package settings

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.setting.SettingViewModel

class CategoriesCallback(val viewModel: SettingViewModel) : ResponseCallback<List<LiveCategory>> {

    override fun onSuccess(response: List<LiveCategory>) {
        val data = response
        viewModel.liveCategories.postValue(data)
    }

    override fun onError(e: Throwable) {
        // Errors are ignored.
    }
}
