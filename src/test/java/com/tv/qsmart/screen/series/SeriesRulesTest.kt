/*
 * Checks the Xtream series rules beneath the screens. These are episode URLs and resume arithmetic
 * on EpisodePlayerActivity, episode progress matching in EpisodeViewModel, and the favourite and
 * recently watched lists of SeriesViewModel. Each test gets a new server and a playlist with id 7,
 * which playlist sets as the session's playlist. Rows are written to Room through db, and the view
 * models' LiveData is polled with await, which runs the main looper so posted values land. Rows
 * for playlist 8 or of another StreamType are seeded alongside, and the assertions show that they
 * are left out.
 */
package com.tv.qsmart.screen.series

import android.os.Looper
import app.di.AppComponent
import app.helper.AppUtils
import com.tv.qsmart.App
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.EpisodeInfo
import com.tv.qsmart.model.Favorite
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity
import com.tv.qsmart.screen.season.EpisodeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import qsmart.stub.StandInServer
import java.nio.file.Paths

/** The rules the Xtream series screens rest on, through the program's own view models, Room and URLs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class SeriesRulesTest {
    private val server = StandInServer.start(0, Paths.get("stubs/data"))
    private val component get() = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent
    private val dao get() = AppComponent.provideTvDao(component)
    /**
     * lateinit, because the URL depends on the server; it is set again before each test.
     */
    private lateinit var playList: PlayList

    @Before
    fun playlist() {
        playList = PlayList(id = 7, url = server.baseUrl(), userName = "demo", password = "demo123", nick = "Stand-in Xtream")
        component.sessionPlayListProvider.get().currentPlayList = playList
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls for up to 10 s. Each round idles the main looper so LiveData posts run, then returns
     * the first non-null read; otherwise it sleeps 50 ms. When the time runs out, it throws an
     * AssertionError.
     */
    private fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no value in 10 s")
    }

    private fun series(id: Int, name: String, modified: String) =
        SeriesStream(id, 7, name, null, null, null, null, null, null, modified, null, null, null, "20")

    /**
     * The episode number is the id's last character, so 3001 gives "1".
     */
    private fun episode(id: String) = Episode(id, id.takeLast(1), "E$id", "mp4", EpisodeInfo("", "", null, 2700))

    /** Room refuses the main thread, as on a device. */
    private fun db(block: suspend () -> Unit) = runBlocking { withContext(Dispatchers.IO) { block() } }

    /**
     * A new model for each list, so the favourites and recently watched checks share no state.
     */
    private fun seriesViewModel() = SeriesViewModel(
        AppComponent.provideTvRepository(component), component.sharedPreferencesProvider.get(), dao, component.sessionPlayListProvider.get()
    )

    @Test
    fun episodeUrlAndResumeArithmetic() {
        val episode = episode("3001").copy(container_extension = "mkv")
        // The URL is base/series/user/password/id.extension, and the copy's mkv replaces the
        // default mp4.
        assertEquals("${server.baseUrl()}/series/demo/demo123/3001.mkv", AppUtils.getEpisodeStreamUrl(playList, episode))
        // 30 s of a 120 s episode is 25 %, and 25 % brings the player back to 30 s; past the end stays at 100 %.
        assertEquals(25f, EpisodePlayerActivity.progressPercent(30_000, 120), 0.001f)
        // The round trip: 25 % of 120 s is 30 000 ms.
        assertEquals(30_000L, EpisodePlayerActivity.resumePositionMs(25f, 120))
        assertEquals(100f, EpisodePlayerActivity.progressPercent(500_000, 120), 0.001f)
        // A zero duration gives 0 % rather than a division result.
        assertEquals(0f, EpisodePlayerActivity.progressPercent(30_000, 0), 0.001f)
    }

    @Test
    fun progressIsMatchedByEpisodeIdOfTheEpisodeType() {
        db {
            // The same progress table holds one EPISODE row on playlist 7, one SERIES row, and one
            // EPISODE row on playlist 8.
            dao.insertLastPlayedStream(arrayOf(
                StreamLastPlayed(3001, StreamType.EPISODE, 40f, playlistId = 7),
                StreamLastPlayed(3002, StreamType.SERIES, 90f, playlistId = 7),
                StreamLastPlayed(3003, StreamType.EPISODE, 70f, playlistId = 8),
            ))
        }
        val model = EpisodeViewModel(AppComponent.provideTvRepository(component))
        val list = listOf("3001", "3002", "3003").map { episode(it) }
        model.loadEpisodes(list)
        val shown = await { model.episodes.value }
        // Only 3001 gets its 40 %; 3002 is a SERIES row and 3003 belongs to playlist 8, so both
        // read 0.
        assertEquals(listOf(40f, 0f, 0f), shown.map { it.progress })
    }

    @Test
    fun favouritesComeFromThePanelNewestFirstAndRecentlyWatchedKeepsHistoryOrder() {
        db {
            // Local favourites are 301 and 303 on playlist 7 and 302 on playlist 8; only 301 and
            // 302 are stored as series.
            dao.insertFavorites(listOf(Favorite(301, 7, "series"), Favorite(303, 7, "series"), Favorite(302, 8, "series")))
            dao.insertAllSeries(listOf(series(301, "Dockside", "1"), series(302, "Cold Ledger", "2")))
            dao.insertLastPlayedStream(arrayOf(
                StreamLastPlayed(301, StreamType.SERIES, 0f, playlistId = 7, timestamp = 1000),
                StreamLastPlayed(302, StreamType.SERIES, 0f, playlistId = 7, timestamp = 2000),
                StreamLastPlayed(399, StreamType.SERIES, 0f, playlistId = 7, timestamp = 3000),
                StreamLastPlayed(303, StreamType.EPISODE, 50f, playlistId = 7, timestamp = 4000),
            ))
        }
        val favourites = seriesViewModel()
        favourites.getFavouriteStream()
        // The panel's rows replace the local ones; its last_modified puts Flat 4B (303) before Dockside (301).
        val fav = await { favourites.streams.value?.takeIf { favourites.loading.value == false } }
        assertEquals(listOf("Flat 4B", "Dockside"), fav.map { it.name })
        // Every returned row is marked favourite.
        assertTrue(fav.all { it.is_favorite })

        val recent = seriesViewModel()
        // The history is 301 (1000), 302 (2000), 399 (3000) and the 303 episode row (4000). Newest
        // first gives 399, 302, 301 for the series rows, and dropping 399, which is not stored,
        // leaves 302, 301.
        recent.getRecentlyWatchedSeries()
        // Newest watched first; a series no longer stored (399) and an episode row are left out.
        assertEquals(listOf(302, 301), await { recent.streams.value }.map { it.series_id })
    }
}
