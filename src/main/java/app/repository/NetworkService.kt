/*
 * Implements the repository by launching one coroutine per request in coroutineContext and
 * answering through the ResponseCallback: onSuccess carries a result, and onError carries a caught
 * exception or a null body. Data comes from clientApi, from appDatabase's tvDao, or from the
 * clock. Category and info requests are handed to loader objects that receive this service itself.
 * The session playlist is the shared state: its id scopes database reads and writes, and the movie
 * and series URLs need it to be present. clientApi, appDatabase and getPlayListId are internal so
 * extension functions in this package can use them.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences
import com.tv.qsmart.db.AppDatabase
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.DeviceInfo
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.model.PlayerInfo
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.model.SeriesStreamInfo
import com.tv.qsmart.model.ResponseStatus
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.AppDispatchersImpl
import com.tv.qsmart.network.BaseCoroutineApi
import com.tv.qsmart.network.ClientApi
import com.tv.qsmart.network.ResponseCallback
import app.helper.AppUtils
import kotlinx.coroutines.launch
import java.util.Calendar

class NetworkService(
    impl: AppDispatchersImpl,
    internal val clientApi: ClientApi,
    internal val appDatabase: AppDatabase,
    sharedPreferences: SharedPreferences,
    private val sessionPlayList: SessionPlayList,
    val context: Context
) : BaseCoroutineApi(impl), NetworkRepository {

    /**
     * Falls back to 0 when no playlist is selected, so playlist-scoped queries and inserts then
     * run under id 0 instead of failing.
     */
    internal fun getPlayListId(): Int {
        return sessionPlayList.currentPlayList?.id ?: 0
    }


    override fun getAllStreamLastPlayed(
        streamType: StreamType,
        result: ResponseCallback<List<StreamLastPlayed>>
    ) {
        launch(coroutineContext) {
            try {
                // Rows are filtered by both the stream type and the current playlist id, so
                // switching playlists changes what this returns.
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
                // Epoch milliseconds are turned into whole seconds by integer division, which
                // truncates: 5,999 ms gives 5.
                val cal = Calendar.getInstance().timeInMillis
                result.onSuccess(cal / 1000)
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    override fun getDeviceInfo(
        deviceInfo: DeviceInfo,
        result: ResponseCallback<ResponseStatus<DeviceInfoPayload?>>
    ) {
        launch(coroutineContext){
            try {
                // The ResponseStatus is passed on unchanged, so a failure status inside it still
                // arrives through onSuccess; only thrown exceptions reach onError.
                result.onSuccess(clientApi.getDeviceInfo(deviceInfo))
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    override fun fetchLiveStreamMeta(result: ResponseCallback<Array<LiveStream>>, url: String) {
        launch(coroutineContext) {
            try {
                val response = clientApi.getLiveStream(url).body()
                // A null body is reported as an "Empty Data" error rather than as an empty array,
                // while an empty list still succeeds with a zero-length array.
                if (null != response) result.onSuccess(response.toTypedArray()) else result.onError(Exception("Empty Data"))
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    override fun getLiveStreamMeta(url: String, result: ResponseCallback<EpgListing>) {
        launch(coroutineContext) {
            try {
                val response = clientApi.getLiveStreamMeta(url).body()
                if (null != response) result.onSuccess(response) else result.onError(Exception("Empty Data"))
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    override fun saveStreamLastPlayed(
        streamLastPlayed: StreamLastPlayed,
        result: ResponseCallback<StreamLastPlayed>
    ) {
        launch(coroutineContext){
            try {

                // Any playlistId the caller set is overwritten with the current one, and the copy,
                // not the argument, is both inserted and returned.
                val entity = streamLastPlayed.copy(playlistId = getPlayListId())
                appDatabase.tvDao().insertLastPlayedStream(arrayOf(entity))
                result.onSuccess(entity)
            } catch (e: Exception) {
                result.onError(e)
            }
        }

    }

    /**
     * The movie is inserted as given, with no playlist id applied, and true is reported only after
     * the insert returns without throwing.
     */
    override fun saveMovieStream(movieStream: MovieStream, result: ResponseCallback<Boolean>) {
        launch(coroutineContext) {
            try {
                appDatabase.tvDao().insertMovie(movieStream)
                result.onSuccess(true)
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    override fun getPlaylistInfo(url: String, result: ResponseCallback<PlayerInfo>) {
        // This launch and the ones below have no try/catch of their own, so whatever load() throws
        // is not passed to result here.
        launch(coroutineContext) { PlaylistInfoLoader(this@NetworkService, url, result).load() }
    }

    override fun getAllLiveCategories(url: String, result: ResponseCallback<List<LiveCategory>>) {
        launch(coroutineContext) { LiveCategoriesSettingLoader(this@NetworkService, url, result).load() }
    }

    override fun getMovieCategories(url: String, result: ResponseCallback<List<MovieCategory>>) {
        launch(coroutineContext) { MovieCategoryLoader(this@NetworkService, url, result).load() }
    }

    override fun getAllMovieCategories(url: String, result: ResponseCallback<List<MovieCategory>>) {
        launch(coroutineContext) { MovieCategorySettingLoader(this@NetworkService, url, result).load() }
    }

    override fun getSeriesCategories(url: String, result: ResponseCallback<List<SeriesCategory>>) {
        launch(coroutineContext) { SeriesCategoryLoader(this@NetworkService, url, result).load() }
    }

    override fun getAllSeriesCategories(url: String, result: ResponseCallback<List<SeriesCategory>>) {
        launch(coroutineContext) { SeriesCategorySettingLoader(this@NetworkService, url, result).load() }
    }

    override fun getMovieInfo(url: String, result: ResponseCallback<MovieStreamInfo>) {
        launch(coroutineContext) { MovieInfoLoader(this@NetworkService, url, result).load() }
    }

    override fun getSeriesInfo(url: String, result: ResponseCallback<SeriesStreamInfo>) {
        launch(coroutineContext) { SeriesInfoFetcher(this@NetworkService, url, result).load() }
    }

    /** All movie streams of the current playlist (the favourites are picked from them). */
    override fun fetchFavouriteStreams(result: ResponseCallback<Array<MovieStream>>) {
        launch(coroutineContext) {
            try {
                // With no current playlist an IllegalStateException is thrown and caught below, so
                // the caller gets onError and no request is made.
                val playList = sessionPlayList.currentPlayList ?: throw IllegalStateException("No playlist")
                val body = clientApi.getMovieStream(AppUtils.getVodStreamsUrl(playList)).body()
                if (null != body) result.onSuccess(body.toTypedArray()) else result.onError(Exception("Empty Data"))
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }

    /** All series of the current playlist. */
    override fun fetchSeriesStreams(result: ResponseCallback<Array<SeriesStream>>) {
        launch(coroutineContext) {
            try {
                // Same guard as above: no playlist means onError with an IllegalStateException,
                // and a null body means an "Empty Data" error.
                val playList = sessionPlayList.currentPlayList ?: throw IllegalStateException("No playlist")
                val body = clientApi.getSeriesStream(AppUtils.getSeriesUrl(playList)).body()
                if (null != body) result.onSuccess(body.toTypedArray()) else result.onError(Exception("Empty Data"))
            } catch (e: Exception) {
                result.onError(e)
            }
        }
    }
}
