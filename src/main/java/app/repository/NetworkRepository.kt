/*
 * Declares callback-style data access for the screens: each method returns nothing and delivers
 * either a value or an error through its ResponseCallback, so callers react inside the callback
 * rather than on return.
 */
package app.repository

import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.DeviceInfo
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.model.PlayerInfo
import com.tv.qsmart.model.ResponseStatus
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.model.SeriesStreamInfo
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.ResponseCallback

/**
 * What the screens ask of the network and the local database. Every call runs in the
 * repository's own scope and answers only through its callback.
 */
interface NetworkRepository {
    fun getAllStreamLastPlayed(streamType: StreamType, result: ResponseCallback<List<StreamLastPlayed>>)

    fun getCurrentTime(result: ResponseCallback<Long>)

    /**
     * Success may still carry a null payload inside the status, so callers check it.
     */
    fun getDeviceInfo(deviceInfo: DeviceInfo, result: ResponseCallback<ResponseStatus<DeviceInfoPayload?>>)

    fun getLiveStreamMeta(url: String, result: ResponseCallback<EpgListing>)

    /**
     * Unlike its neighbours, the callback comes before the url, so positional callers must keep
     * that order.
     */
    fun fetchLiveStreamMeta(result: ResponseCallback<Array<LiveStream>>, url: String)

    fun saveStreamLastPlayed(streamLastPlayed: StreamLastPlayed, result: ResponseCallback<StreamLastPlayed>)

    fun saveMovieStream(movieStream: MovieStream, result: ResponseCallback<Boolean>)

    /**
     * Takes a complete request url; AccountInfoDialog builds it with the account query.
     */
    fun getPlaylistInfo(url: String, result: ResponseCallback<PlayerInfo>)

    fun getAllLiveCategories(url: String, result: ResponseCallback<List<LiveCategory>>)

    fun getMovieCategories(url: String, result: ResponseCallback<List<MovieCategory>>)

    /**
     * Same signature as getMovieCategories, so mixing the two up still compiles and only the
     * implementation sets them apart; the series pair below is alike.
     */
    fun getAllMovieCategories(url: String, result: ResponseCallback<List<MovieCategory>>)

    fun getSeriesCategories(url: String, result: ResponseCallback<List<SeriesCategory>>)

    fun getAllSeriesCategories(url: String, result: ResponseCallback<List<SeriesCategory>>)

    fun getMovieInfo(url: String, result: ResponseCallback<MovieStreamInfo>)

    fun getSeriesInfo(url: String, result: ResponseCallback<SeriesStreamInfo>)

    /**
     * Neither takes a url or playlist, so what they return depends on state the implementation
     * holds.
     */
    fun fetchFavouriteStreams(result: ResponseCallback<Array<MovieStream>>)

    fun fetchSeriesStreams(result: ResponseCallback<Array<SeriesStream>>)
}
