/*
 * Converts a decoded movie info response, a map holding "info" and optionally "movie_data", into
 * MovieStreamInfo. Stream id, category id and container extension are copied from movie_data into
 * the info object, and a TMDB id is added when info has none. The merged info is then decoded as
 * ConvertMovieStream and the raw movie_data as MovieData, using a Moshi instance built lazily on
 * first use and shared by both decodes.
 */
package com.tv.qsmart.convertor

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.tv.qsmart.model.ConvertMovieStream
import com.tv.qsmart.model.MovieData
import com.tv.qsmart.model.MovieStreamInfo
import org.json.JSONObject

class MovieStreamFactoryAdapter(moshiBuilder: Moshi.Builder) {
    private val moshiLazy = lazy { moshiBuilder.build() }

    private val movieDataKey = "movie_data"

    private val infoKey = "info"
    private val movieDataFallbackKey = "movie_data"
    private val streamIdKey = "stream_id"
    private val categoryIdKey = "category_id"
    private val containerExtensionKey = "container_extension"

    @FromJson
    fun fromJson(value: Any?): MovieStreamInfo? {
        if (value is Map<*, *>) {
            // A missing or non-map info entry makes this cast throw, so the conversion fails
            // instead of returning null.
            val infoObject = JSONObject(value[infoKey] as Map<*, *>)

            if (value.containsKey(movieDataKey)) {
                val movieDataObject =
                    JSONObject(value[movieDataKey] as Map<*, *>)

                // getInt and getString throw when a key is absent, so all three fields are
                // required whenever movie_data is present.
                infoObject.put(streamIdKey, movieDataObject.getInt(streamIdKey))
                infoObject.put(categoryIdKey, movieDataObject.getString(categoryIdKey))
                infoObject.put(
                    containerExtensionKey,
                    movieDataObject.getString(containerExtensionKey)
                )
                // tmdb_id is preferred over tmdb, and an existing tmdb_id in info is never
                // overwritten; for example, movie_data {tmdb: "55"} with no tmdb_id anywhere gives
                // info tmdb_id "55".
                if (movieDataObject.has("tmdb_id") && !infoObject.has("tmdb_id")) {
                    infoObject.put(
                        "tmdb_id",
                        movieDataObject.getString("tmdb_id")
                    )
                } else if (movieDataObject.has("tmdb") && !infoObject.has("tmdb_id")) {
                    infoObject.put(
                        "tmdb_id",
                        movieDataObject.getString("tmdb")
                    )
                }
            }

            val convertMovieStreamAdapter = moshiLazy.value.adapter(ConvertMovieStream::class.java)
            val convertMovieStream = convertMovieStreamAdapter.fromJson(infoObject.toString())

            val movieDataAdapter = moshiLazy.value.adapter(MovieData::class.java)
            // The same movie_data map is read again here; when it is absent, movieData is null
            // while info is still decoded.
            val movie_data_fallback = value[movieDataFallbackKey] as Map<*, *>?
            val infoMovieAdapter =
                movie_data_fallback?.let { movieDataAdapter.fromJson(JSONObject(it).toString()) }
            return MovieStreamInfo(
                info = convertMovieStream,
                movieData = infoMovieAdapter
            )
        }
        return null
    }
}
