package app.callback

import androidx.lifecycle.MutableLiveData
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.model.ResponseStatus
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState

/** Posts the device service's answer to the device-info state of any view model that shows it. */
class DeviceInfoCallback(val deviceInfo: MutableLiveData<in ResponseState<DeviceInfoPayload>>) :
    ResponseCallback<ResponseStatus<DeviceInfoPayload?>> {

    override fun onSuccess(response: ResponseStatus<DeviceInfoPayload?>) {
        val status = response
        val payload = status.data
        // A success with null data posts nothing, so observers see no change.
        if (payload != null) {
            deviceInfo.postValue(ResponseState.Success(payload))
        }
    }

    override fun onError(e: Throwable) {
        // Errors are posted as ResponseState.Error for observers to handle.
        deviceInfo.postValue(ResponseState.Error(e))
    }
}
