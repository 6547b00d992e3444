/*
 * Exercises PortalSeriesRepository directly against a served portal. Each test builds a
 * SeriesPagingSource for a category, the favourites or a search and loads its first page, or calls
 * the repository's favourite, episode and link methods. Every call runs on Dispatchers.IO through
 * io, which blocks the test thread until the call completes. The server is started for each test
 * instance and stopped in stop, and the repository uses the application's DAO from its generated
 * component.
 */
package com.tv.qsmart.screen.series

import android.content.Intent
import android.util.Base64
import androidx.paging.PagingSource
import app.di.AppComponent
import app.episode.PortalSeasonListParser
import app.series.PortalSeriesRepository
import com.tv.qsmart.App
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.season.PortalEpisodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qsmart.stub.StandInServer
import java.nio.file.Paths

/** The portal series client against the stand-in portal: paging, search, favourites, seasons and episode links. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PortalSeriesRulesTest {
    /**
     * Started with 0 and the data under stubs/data; playList reads the address back through
     * baseUrl.
     */
    private val server = StandInServer.start(0, Paths.get("stubs/data"))
    private val context get() = RuntimeEnvironment.getApplication()
    private val component get() = (context as App).generatedComponent() as AppComponent
    /**
     * Points at the server's stalker_portal/c/ path, with empty user name and password.
     */
    private val playList by lazy { PlayList(id = 9, url = "${server.baseUrl()}/stalker_portal/c/", userName = "", password = "", nick = "Stand-in Portal", type = "portal") }
    private val repository by lazy { PortalSeriesRepository(AppComponent.provideTvDao(component)) }

    @After
    fun stop() = server.stop()

    /** The portal's client works off the main thread, as the screens run it. */
    private fun <T> io(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    private fun page(categoryId: String?, favourites: Boolean, search: String?): PagingSource.LoadResult.Page<Int, SeriesStream> {
        val source = repository.SeriesPagingSource(context, playList, categoryId, favourites, search)
        // A Refresh with a null key loads the first page, asking for 14 items; the cast to Page
        // fails the test if the source returned an error result instead.
        return io { source.load(PagingSource.LoadParams.Refresh(null, 14, false)) } as PagingSource.LoadResult.Page
    }

    @Test
    fun aCategoryAndASearchArePagedFromThePortal() {
        val crime = page("20", false, null)
        assertEquals(setOf("Dockside", "Cold Ledger"), crime.data.map { it.name }.toSet())
        // Loading the page also sets totalCountFlow, here to the category's two series.
        assertEquals(2, repository.totalCountFlow.value)
        // A null nextKey means no further page follows these two.
        assertNull(crime.nextKey)
        assertEquals(listOf("Cold Ledger"), page(null, false, "ledger").data.map { it.name })
        // Without a category or a search, the first page holds all four series.
        assertEquals(4, page(null, false, null).data.size)
    }

    @Test
    fun theFavouriteIsSyncedToThePortal() {
        // setFavourite returns true when the portal accepted the change; 303 is then the only
        // favourite, and removing it leaves the favourites page empty.
        assertTrue(io { repository.setFavourite(context, playList, 303, true) })
        assertEquals(listOf("Flat 4B"), page(null, true, null).data.map { it.name })
        assertTrue(io { repository.setFavourite(context, playList, 303, false) })
        assertTrue(page(null, true, null).data.isEmpty())
    }

    @Test
    fun seasonsAreParsedAndAnEpisodeLinkIsCreated() {
        component.sessionPlayListProvider.get().currentPlayList = playList
        val dockside = page("20", false, null).data.first { it.name == "Dockside" }
        val intent = Intent(context, PortalEpisodeActivity::class.java).putExtra("seriesData", dockside)
        val activity = Robolectric.buildActivity(PortalEpisodeActivity::class.java, intent).create().get()
        // The raw answer is passed to PortalSeasonListParser, which also takes the activity built
        // above.
        val answer = io { repository.getEpisodes(context, playList, dockside.series_id, 1) }
        val seasons = io { PortalSeasonListParser(activity, answer).parse() }
        // Two seasons, the first holding episodes 1 to 3.
        assertEquals(listOf("1", "2"), seasons.map { it.id })
        assertEquals(listOf("1", "2", "3"), seasons[0].episodeList!!.map { it.episode_num })

        // The season's cmd names the series; the episode number goes in before the link is asked for.
        val cmd = JSONObject(String(Base64.decode(seasons[1].episodeList!![2].id, Base64.DEFAULT))).put("episode", 3).put("type", "series")
        // The episode id holds Base64-encoded JSON; it is decoded, given episode 3 and type
        // series, and encoded again with NO_WRAP so that no line breaks enter the request.
        val playback = io { repository.createVodLink(context, playList, Base64.encodeToString(cmd.toString().toByteArray(), Base64.NO_WRAP)) }!!
        // The link may start with an "ffmpeg " prefix, which is removed before the URL is checked.
        val url = playback.url.replace("ffmpeg ", "")
        assertTrue(url, url.startsWith("${server.baseUrl()}/series/") && url.endsWith(".mp4"))
        // The headers returned with the link must carry a bearer token and the mac cookie.
        assertTrue(playback.headers["Authorization"].orEmpty().startsWith("Bearer "))
        assertTrue(playback.headers["Cookie"].orEmpty().contains("mac="))
    }
}
