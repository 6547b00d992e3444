/*
 * Parses sample JSON answers from the panel and the device service with one Moshi instance built
 * from the client's adapter chain, and checks the fields each model ends up with. Every test feeds
 * one literal payload to an adapter for a model or a list of models. The assertions pin how the
 * custom adapters reshape ids, nulls, nested movie data and episodes. The Moshi instance is built
 * once per test instance, and Moshi consults the added adapters in the order they were added.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.tv.qsmart.convertor.MovieStreamFactoryAdapter
import com.tv.qsmart.convertor.SeriesStreamFactoryAdapter
import com.tv.qsmart.convertor.StreamFactoryAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The panel's and the device service's answers, read through the adapters the client installs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerResponsesTest {
    // The same chain AppComponent.provideClientApi builds for Retrofit.
    private val moshi: Moshi = Moshi.Builder()
        .add(StreamFactoryAdapter(Moshi.Builder()))
        .add(MovieStreamFactoryAdapter(Moshi.Builder()))
        .add(SeriesStreamFactoryAdapter(Moshi.Builder()))
        .add(NullToEmptyStringAdapter())
        .build()

    /**
     * Builds a List<T> adapter from a parameterized type, because Moshi needs the element type
     * spelled out to read a generic list. The !! fails the test at once if the payload parses to
     * null. Calls with a single string argument reach this member. Calls with two arguments, such
     * as listOf("1", "2"), still reach the standard listOf.
     */
    private inline fun <reified T> listOf(json: String): List<T> =
        moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java)).fromJson(json)!!

    @Test
    fun liveListsReadTheirFieldsAndANullCategoryBecomesEmpty() {
        val categories = listOf<LiveCategory>("""[{"category_id":"1","category_name":"News","parent_id":0}]""")
        assertEquals(LiveCategory("1", "News"), categories[0])
        val streams = listOf<LiveStream>(
            """[{"num":1,"name":"One","stream_id":11,"stream_icon":"","epg_channel_id":null,"added":"0",
               "direct_source":"","category_id":null,"tv_archive":1}]"""
        )
        // stream_id arrives as the number 11 and is read as the string "11". The null category_id
        // comes back as an empty string.
        assertEquals("11", streams[0].stream_id)
        assertEquals("", streams[0].category_id)
        // tv_archive stays numeric: the JSON 1 is read as the Int 1.
        assertEquals(1, streams[0].tv_archive)
    }

    @Test
    fun vodInfoTakesIdsExtensionAndTmdbFromMovieData() {
        // movie_data carries the id, category, extension and tmdb, and the assertions show all
        // four copied into info. movieData keeps its own name, "Film HD", apart from info's
        // "Film".
        val info = moshi.adapter(MovieStreamInfo::class.java).fromJson(
            """{"info":{"name":"Film","cover_big":"c","duration_secs":5400,"duration":"01:30:00","movie_image":"m",
               "plot":"p","rating":"7"},
               "movie_data":{"stream_id":42,"name":"Film HD","category_id":"3","container_extension":"mkv","tmdb":"603"}}"""
        )!!
        assertEquals(42, info.info!!.stream_id)
        assertEquals("3", info.info!!.category_id)
        assertEquals("mkv", info.info!!.extension)
        assertEquals("603", info.info!!.tmdb_id)
        assertEquals("Film HD", info.movieData!!.name)
    }

    @Test
    fun seriesInfoGroupsEpisodesPerSeasonAndNormalisesTheirFields() {
        // Episodes arrive as an object keyed by season. The adapter turns it into a list of
        // seasons in key order, each with its episodes.
        val info = moshi.adapter(SeriesStreamInfo::class.java).fromJson(
            """{"info":{"name":"Show","cover":"c","tmdb":77,"backdrop_path":["b1","b2"],"rating":"8","episode_run_time":"40","category_id":"2"},
               "episodes":{"1":[{"id":"101","episode_num":1,"title":"Pilot","container_extension":"mp4",
                 "info":{"movie_image":"i","release_date":"2020-01-01","duration_secs":60,"tmdb_id":5}}],
               "2":[{"id":"201","episode_num":"1","title":"Back","container_extension":"mp4","info":{"duration_secs":60}},
                    {"broken":true}]}}"""
        )!!
        assertEquals(listOf("1", "2"), info.episodeList!!.map { it.id })
        val pilot = info.episodeList!![0].episodeList[0]
        // The numeric episode_num 1 becomes "1", the numeric tmdb_id 5 becomes "5", and
        // release_date is exposed as releaseDate.
        assertEquals("1", pilot.episode_num)
        assertEquals("2020-01-01", pilot.info.releaseDate)
        assertEquals("5", pilot.info.tmdb_id)
        // Season "2" holds two entries, but one has none of the episode fields, so only the
        // well-formed episode remains.
        assertEquals(1, info.episodeList!![1].episodeList.size)
        // backdrop_path arrives as an array and only its first element, "b1", is kept.
        assertEquals("b1", info.info!!.backdrop_path)
    }

    @Test
    fun seriesListTakesTmdbFromEitherKey() {
        val series = listOf<SeriesStream>(
            """[{"series_id":7,"name":"A","cover":"","rating":"5","episode_run_time":"40","category_id":"2","tmdb":"99",
                "backdrop_path":[]}]"""
        )
        assertEquals(7, series[0].series_id)
        // The entry carries "tmdb" rather than "tmdb_id", and the value still lands in tmdb_id as
        // "99".
        assertEquals("99", series[0].tmdb_id)
    }

    @Test
    fun deviceServiceAnswerListsPlaylistsAndTheSubscriptionState() {
        // ResponseStatus is generic, so its payload type is given to Moshi through a parameterized
        // type.
        val type = Types.newParameterizedType(ResponseStatus::class.java, DeviceInfoPayload::class.java)
        val status = moshi.adapter<ResponseStatus<DeviceInfoPayload>>(type).fromJson(
            """{"status":1,"data":{"mac":"00:1A:79:00:00:01","appkey":"123456","hasUserSubscribe":false,
               "isSubscriptionOver":true,"vpn":null,
               "playlistUrl":[{"url":"http://h","userName":"u","password":"p","nick":"Home","type":"xtream"}]}}"""
        )!!
        assertTrue(status.data.isSubscriptionOver)
        assertFalse(status.data.hasUserSubscribe)
        // The JSON key playlistUrl is read into playList. single() also asserts that there is
        // exactly one entry.
        assertEquals("Home", status.data.playList.single().nick)
    }

    @Test
    fun epgListingKeepsEncodedTextsAndArchiveFlag() {
        val listing = moshi.adapter(EpgListing::class.java).fromJson(
            """{"epg_listings":[{"id":"1","epg_id":"e","channel_id":"c","start":"2026-01-01 10:00:00",
               "end":"2026-01-01 11:00:00","lang":"en","title":"TmV3cw==","description":"","start_timestamp":"1",
               "stop_timestamp":"2","stop":null,"has_archive":1}]}"""
        )!!
        // The title stays in its encoded form here. The screens decode it before showing it.
        assertEquals("TmV3cw==", listing.epgListings[0].title)
        assertEquals(1, listing.epgListings[0].has_archive)
        // A null stop stays null, unlike the null category_id of the live list, which becomes
        // empty.
        assertNull(listing.epgListings[0].stop)
    }
}
