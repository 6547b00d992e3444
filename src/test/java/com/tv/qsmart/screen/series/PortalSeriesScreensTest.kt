/*
 * Walks the portal series screens through Program as a user does: from the drawer to the
 * PortalSeries grid, into PortalSeriesInfo, on to PortalEpisodeActivity and finally
 * EpisodePlayerActivity. The details and seasons extensions build on each other. Each one opens
 * the screen the previous step started, through open, and waits for a text that shows the screen
 * loaded. Where a screen's action reaches the portal, the test checks the effect through a new
 * PortalSeriesRepository paging source built on the session's playlist, reading the portal's
 * favourites or the recently watched list.
 */
package com.tv.qsmart.screen.series

import androidx.paging.PagingSource
import app.di.AppComponent
import app.series.PortalSeriesRepository
import com.tv.qsmart.App
import com.tv.qsmart.Program
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.season.PortalEpisodeActivity
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The portal series screens, reached as a user reaches them, against the stand-in portal. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PortalSeriesScreensTest {
    /**
     * The four series of ALL; the first test expects all of them on screen at once.
     */
    private val names = listOf("Dockside", "Cold Ledger", "Flat 4B", "Deep Currents")

    /** ALL's first tile, chosen and opened. */
    private fun Program.details(): PortalSeriesInfo {
        // RIGHT moves from the categories onto the grid's first tile and CENTER opens it; each
        // press waits 3 s so the focus and the started intent settle.
        openSeriesFromTheDrawer("portal").run(5000) { "Dockside" in texts() }.press("DPAD_RIGHT", 3000).press("DPAD_CENTER", 3000)
        // "Cast" shows only once the details have loaded.
        return open<PortalSeriesInfo>().also { run(5000) { "Cast" in texts() } }
    }

    private fun Program.seasons(): PortalEpisodeActivity {
        // The "Episodes" button, clicked.
        details().binding.browser.performClick()
        // "Season 2" needs the seasons from the portal, so its presence shows that they arrived.
        return open<PortalEpisodeActivity>().also { run(8000) { "Season 2" in texts() } }
    }

    @Test
    fun theDrawersSeriesItemShowsThePortalsCategoriesAndPagedGrid() {
        Program().use { p ->
            p.openSeriesFromTheDrawer("portal").run(5000) { "Dockside" in p.texts() }
            // The current fragment must be PortalSeries.
            assertTrue(MainActivity.getCurrentFragment(p.activity.supportFragmentManager) is PortalSeries)
            // Category names and every series title of the first page must show together.
            assertTrue(p.texts().toString(), p.texts().containsAll(listOf("ALL", "Favorite", "Recently Watched", "Crime", "Comedy") + names))
        }
    }

    @Test
    fun enterOnAnEmptyCategoryOpensNothing() {
        Program().use { p ->
            // Favorite, below ALL, holds nothing yet; RIGHT still moves the focus onto its grid.
            p.openSeriesFromTheDrawer("portal").run(5000) { "Dockside" in p.texts() }
            // DOWN moves from ALL to Favorite; waiting for "No Contents" confirms that the
            // category loaded empty before RIGHT is pressed.
            p.press("DPAD_DOWN", 3000).run(5000) { "No Contents" in p.texts() }.press("DPAD_RIGHT")
            // Level 2 shows that the grid holds the focus even though it is empty.
            assertEquals(2, p.activity.baseViewModel.creditsLive.value)
            p.press("DPAD_CENTER")
            // Nothing was started at the application level, so CENTER on the empty grid did
            // nothing.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        }
    }

    @Test
    fun enterOpensTheDetailsAndTheFavouriteIsSentToThePortal() {
        Program().use { p ->
            val info = p.details()
            val series = info.selectedSeries!!
            assertTrue(p.texts().toString(), p.texts().containsAll(listOf(series.name, series.plot, "Cast")))
            // The portal rates Dockside 8.1 out of 10.
            assertEquals("Dockside 81%", "${series.name} ${info.binding.tvRating.text}")
            info.binding.btnFavourite.performClick()
            // Lets the favourite request reach the portal before the check.
            p.run(3000)
            // The portal now lists it among its favourites.
            val component = (info.application as App).generatedComponent() as AppComponent
            val pl = component.sessionPlayListProvider.get().currentPlayList!!
            // With favourites set to true and no category or search, the source loads the portal's
            // favourites.
            val source = PortalSeriesRepository(AppComponent.provideTvDao(component)).SeriesPagingSource(info, pl, null, true, null)
            val favourites = runBlocking { withContext(Dispatchers.IO) { source.load(PagingSource.LoadParams.Refresh(null, 14, false)) } }
            // Only this series may be a favourite; the cast fails if loading returned an error
            // result.
            assertEquals(listOf(series.name), (favourites as PagingSource.LoadResult.Page<Int, SeriesStream>).data.map { it.name })
        }
    }

    @Test
    fun theEpisodesButtonOpensTheSeasonsFromThePortal() {
        Program().use { p ->
            p.seasons()
            assertTrue(p.texts().toString(), p.texts().containsAll(listOf("Season 1", "Season 2", "Episode 1", "Episode 2")))
        }
    }

    @Test
    fun enterCreatesTheEpisodeLinkAndPlaysItWithThePortalHeaders() {
        Program().use { p ->
            p.seasons()
            // RIGHT then CENTER, each waiting 3 s, chooses an episode, which creates its link and
            // starts the player.
            p.press("DPAD_RIGHT", 3000).press("DPAD_CENTER", 3000)
            val player = p.open<EpisodePlayerActivity>()
            val url = player.intent.getStringExtra("portal_final_url")!!
            // The link points at the server's series path and ends in .mp4, and the player plays
            // exactly that URL.
            assertTrue(url, url.startsWith("${p.server.baseUrl()}/series/") && url.endsWith(".mp4"))
            assertEquals(url, player.streamUrl)
            // The headers arrive as a JSON string extra, carrying the bearer token and the mac
            // cookie.
            val headers = JSONObject(player.intent.getStringExtra("portal_headers_json")!!)
            assertTrue(headers.getString("Authorization").startsWith("Bearer "))
            assertTrue(headers.getString("Cookie").contains("mac="))
            // The series is among the playlist's Recently Watched.
            val component = (player.application as App).generatedComponent() as AppComponent
            val pl = component.sessionPlayListProvider.get().currentPlayList!!
            val recent = PortalSeriesRepository(AppComponent.provideTvDao(component)).SeriesPagingSource(player, pl, "-3", false, null)
            // Playing the episode must have left Dockside as the only recently watched series of
            // this playlist.
            assertEquals(listOf("Dockside"), runBlocking { recent.loadRecentlyWatched() }.map { it.name })
        }
    }
}
