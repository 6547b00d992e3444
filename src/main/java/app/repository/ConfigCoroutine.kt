/*
 * Fetches the device config through clientApi and delivers the first entry. A null or empty data
 * list triggers neither onSuccess nor onError.
 */
package app.repository

import com.tv.qsmart.model.DeviceConfig
import com.tv.qsmart.network.ResponseCallback
import kotlinx.coroutines.launch

internal fun NetworkService.getConfig(result: ResponseCallback<DeviceConfig> ){
    launch(coroutineContext) {
        try {
            clientApi.getConfig().data?.let {
                if(it.isNotEmpty())
                    result.onSuccess(it[0])
            }
        }catch (e:Exception){
            result.onError(e)
        }
    }
}
