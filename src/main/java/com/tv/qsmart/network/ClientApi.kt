/*
 * A Retrofit service with suspend calls. Device config, server time and device info use fixed /v1
 * paths. The playlist, live, movie and series catalogue requests take their full URL from the
 * caller. Fixed-path calls return ResponseStatus bodies directly. URL calls return Retrofit
 * Response wrappers, so callers can inspect the HTTP status and error body.
 */
package com.tv.qsmart.network

import com.tv.qsmart.model.DeviceConfig
import com.tv.qsmart.model.DeviceInfo
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.MovieStreamInfo
import com.tv.qsmart.model.PlayerInfo
import com.tv.qsmart.model.ResponseStatus
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.model.SeriesStreamInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ClientApi {
    /**
     * The leading slash makes the path resolve from the host root of the base URL, dropping any
     * base path.
     */
    @GET("/v1/getconfig")
    suspend fun getConfig(): ResponseStatus<List<DeviceConfig>>

    @GET
    suspend fun getPlaylistInfo(@Url url: String): Response<PlayerInfo>

    @GET
    suspend fun getLiveCategories(@Url url: String): Response<List<LiveCategory>>

    @GET
    suspend fun getLiveStream(@Url url: String): Response<List<LiveStream>>

    @GET
    suspend fun getLiveStreamMeta(@Url url: String): Response<EpgListing>


    @GET
    suspend fun getMovieCategory(@Url url: String): Response<List<MovieCategory>>

    @GET
    suspend fun getMovieStream(@Url url: String): Response<List<MovieStream>>

    @GET
    suspend fun getMovieInfo(@Url url: String): Response<MovieStreamInfo>


    @GET
    suspend fun getSeriesCategories(@Url url: String): Response<List<SeriesCategory>>

    @GET
    suspend fun getSeriesStream(@Url url: String): Response<List<SeriesStream>>

    @GET
    suspend fun getSeriesStreamMeta(@Url url: String): Response<SeriesStreamInfo>

    @GET("/v1/gettime")
    suspend fun getCurrentTime(): ResponseStatus<Long?>

    /**
     * Sends DeviceInfo as the request body, serialized by the configured Retrofit converter.
     */
    @POST("/v1/getDeviceInfo")
    suspend fun getDeviceInfo(@Body deviceInfo: DeviceInfo): ResponseStatus<DeviceInfoPayload?>
}
