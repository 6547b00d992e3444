package settings

import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.model.ResponseStatus
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.setting.SettingViewModel

class DeviceInfoCallback(val viewModel: SettingViewModel) : ResponseCallback {

    override fun onSuccess(response: Any) {
        // The cast is unchecked; a response of another type throws ClassCastException here.
        val status = response as ResponseStatus<DeviceInfoPayload?>
        val payload = status.data
        // A success with null data posts nothing, so observers see no change.
        if (payload != null) {
            viewModel.deviceInfo.postValue(ResponseState.Success(payload))
        }
    }

    override fun onError(e: Throwable) {
        // Errors are posted as ResponseState.Error for observers to handle.
        viewModel.deviceInfo.postValue(ResponseState.Error(e))
    }
}
