package app.repository

import android.content.Context
import android.content.SharedPreferences
import com.tv.qsmart.db.AppDatabase
import com.tv.qsmart.model.DeviceInfo
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.model.ResponseStatus
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.AppDispatchersImpl
import com.tv.qsmart.network.BaseCoroutineApi
import com.tv.qsmart.network.ClientApi
import com.tv.qsmart.network.ResponseCallback
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Each method runs its work in a coroutine launched from this class and reports back only through
 * the supplied callback, never by return value.
 */
class NetworkService(
    impl: AppDispatchersImpl,
    internal val clientApi: ClientApi,
    internal val appDatabase: AppDatabase,
    sharedPreferences: SharedPreferences,
    private val sessionPlayList: SessionPlayList,
    context: Context
) : BaseCoroutineApi(impl), NetworkRepository {

    internal fun getPlayListId(): Int {
        // With no session playlist, 0 is used as the playlist id, so reads and writes then fall
        // under id 0.
        return sessionPlayList.playList?.id ?: 0
    }


    override fun getAllStreamLastPlayed(
        streamType: StreamType,
        result: ResponseCallback<List<StreamLastPlayed>?>
    ) {
        launch(coroutineContext) {
            try {
                // Results are scoped to the current playlist, so entries saved under another
                // playlist are not returned.
                val data = appDatabase.tvDao()
                    .selectAllTimeLastPlayedStream(streamType, getPlayListId())
                result.onSuccess(data)
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    override fun getCurrentTime(result: ResponseCallback<Long>) {
        launch(coroutineContext) {
            try {
                // Milliseconds are divided down to whole seconds, e.g. 1700000000123 ms becomes
                // 1700000000.
                val cal = Calendar.getInstance().timeInMillis
                result.onSuccess(cal / 1000)
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    override fun getDeviceInfo(
        deviceInfo: DeviceInfo,
        result: ResponseCallback<ResponseStatus<DeviceInfoPayload>?>
    ) {
        launch(coroutineContext){
            try {
                result.onSuccess(clientApi.getDeviceInfo(deviceInfo))
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    override fun getLiveStreamMeta(url: String, result: ResponseCallback<EpgListing?>) {
        launch(coroutineContext) {
            try {
                val response = clientApi.getLiveStreamMeta(url).body()
                // A null HTTP body is reported as an error rather than passed on as a null
                // success.
                if (null != response) result.onSuccess(response) else result.onError(Exception("Empty Data"))
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    override fun saveStreamLastPlayed(
        streamLastPlayed: StreamLastPlayed,
        result: ResponseCallback<Boolean>
    ) {
        launch(coroutineContext){
            try {

                // The stored row is always tagged with the current session playlist id, overriding
                // whatever id the caller set.
                val entity = streamLastPlayed.copy(playListId = getPlayListId())
                appDatabase.tvDao().insertLastPlayedStream(entity)
                result.onSuccess(true)
            } catch (e: Exception) {
                result.onError(e)
            }
        }

    }
}
