/*
 * Converts a series info response into SeriesStreamInfo. Episodes arrive as a map from season key
 * to a list of episode maps. Each episode is normalized and decoded with Moshi: a numeric
 * episode_num or tmdb_id becomes whole-number text, and the release date is unified under
 * releasedate. Episodes that fail are dropped one by one. The info map then gets a tmdb_id from
 * tmdb when it has none, and its backdrop list is reduced to the first entry before it is decoded
 * as ConvertSeriesStream.
 */
package com.tv.qsmart.convertor

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.tv.qsmart.model.ConvertSeriesStream
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.EpisodeMeta
import com.tv.qsmart.model.SeriesStreamInfo
import org.json.JSONObject

class StreamFactoryAdapter(moshiBuilder: Moshi.Builder) {
    private val moshiLazy = lazy { moshiBuilder.build() }

    private val episodesKey = "episodes"
    private val infoKey = "info"
    private val backdropPathKey = "backdrop_path"
    @FromJson
    fun fromJson(value: Any?): SeriesStreamInfo? {
        if (value is Map<*, *>) {
            // Parsowanie episodes: dowolna mapa sezonów -> lista odcinków
            val seasonsList = mutableListOf<EpisodeMeta>()
            // When episodes is missing or not a map, for example a JSON array, the season list
            // stays empty.
            if (value.containsKey(episodesKey) && value[episodesKey] is Map<*, *>) {
                val episodesMap = value[episodesKey] as Map<*, *>
                for ((seasonNum, episodesObj) in episodesMap) {
                    if (episodesObj is List<*>) {
                        // parse episodes dla każdego sezonu
                        val episodesList = mutableListOf<Episode>()
                        for (episodeObj in episodesObj) {
                            val episode =
                                try {
                                    if (episodeObj is Map<*, *>) {
                                        val episodeMap = episodeObj.toMutableMap()
                                        // episode_num może być Number
                                        if (episodeMap.containsKey("episode_num") && episodeMap["episode_num"] is Number) {
                                            // Moshi reads untyped JSON numbers as Double, so 3.0
                                            // becomes "3"; toLong truncates, so 3.7 also becomes
                                            // "3".
                                            episodeMap["episode_num"] =
                                                (episodeMap["episode_num"] as Number).toLong().toString()
                                        }
                                        // info field
                                        if (episodeMap.containsKey("info") && episodeMap["info"] is Map<*, *>) {
                                            val infoMap =
                                                (episodeMap["info"] as Map<*, *>).toMutableMap()
                                            // A releasedate object keeps only its date field as
                                            // text, or null if that field is absent; release_date
                                            // is copied over only when releasedate is missing.
                                            if (infoMap.containsKey("releasedate")) {
                                                if (infoMap["releasedate"] is Map<*, *>) {
                                                    infoMap["releasedate"] =
                                                        (infoMap["releasedate"] as Map<*, *>)["date"]?.toString()
                                                }
                                            }
                                            else if (infoMap.containsKey("release_date")) {
                                                infoMap["releasedate"] = infoMap["release_date"]
                                            }
                                            // A numeric tmdb_id (read as a Double) is stored as whole-number
                                            // text, so 123 becomes "123".
                                            if (infoMap.containsKey("tmdb_id") && infoMap["tmdb_id"] is Number) {
                                                infoMap["tmdb_id"] = (infoMap["tmdb_id"] as Number).toLong().toString()
                                            }
                                            episodeMap["info"] = infoMap
                                        }
                                        moshiLazy.value.adapter(Episode::class.java)
                                            .fromJson(JSONObject(episodeMap).toString())
                                    } else null
                                } catch (_: Exception) {
                                    null
                                }
                            if (episode != null) {
                                episodesList.add(episode)
                            }
                        }
                        // Each list-valued season is added under its key as text, even when every
                        // one of its episodes was dropped.
                        seasonsList.add(EpisodeMeta(seasonNum.toString(), episodesList))
                    }
                }
            }

            // Pobranie info
            val seriesStreamInfoObject = JSONObject(value[infoKey] as Map<*, *>)

            val info = value[infoKey] as Map<*, *>
            if (!seriesStreamInfoObject.has("tmdb_id") && info.containsKey("tmdb")) {
                // A numeric tmdb such as 4567.0 becomes "4567"; any other value goes through
                // toString, so null becomes the text "null".
                seriesStreamInfoObject.put("tmdb_id", (info["tmdb"] as? Number)?.toLong()?.toString() ?: info["tmdb"].toString())
            }

            if (info.containsKey(backdropPathKey) && info[backdropPathKey] is List<*>) {
                val backdropPathsValue =
                    if ((info[backdropPathKey] as List<*>).isNotEmpty())
                        (info[backdropPathKey] as List<*>).first().toString()
                else null
                // An empty list puts null, which removes backdrop_path from the object rather than
                // storing a JSON null.
                seriesStreamInfoObject.put(backdropPathKey, backdropPathsValue)
            }
            val convertSeriesStreamAdapter =
                moshiLazy.value.adapter(ConvertSeriesStream::class.java)
            val seriesStreamData = convertSeriesStreamAdapter.fromJson(seriesStreamInfoObject.toString())

            // info may be null when decoding yields null; the parsed seasons are returned either
            // way.
            return SeriesStreamInfo(info = seriesStreamData, episodeList = seasonsList)
        }
        return null
    }
}
