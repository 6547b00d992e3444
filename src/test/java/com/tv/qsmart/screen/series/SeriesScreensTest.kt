/*
 * Drives the app under Robolectric on a 1280 by 720 landscape screen along the series path, with
 * key presses and clicks. It then checks the texts on screen, the extras each activity was started
 * with, and the rows the DAO stored. The private Program extensions build on one another:
 * crimeGrid reaches the Crime grid, details opens its first tile, and seasons clicks through to
 * the episodes. Each test therefore starts from the screen it needs. Each test makes its own
 * Program and closes it with use.
 */
package com.tv.qsmart.screen.series

import app.di.AppComponent
import com.tv.qsmart.App
import com.tv.qsmart.Program
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.season.EpisodeActivity
import com.tv.qsmart.screen.seriesinfo.SeriesInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Xtream series screens, reached as a user reaches them: the drawer, the grid, the details, the seasons, the player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class SeriesScreensTest {
    /**
     * This is a getter, not a stored value, so each read asks the component of the App that
     * Robolectric is running for the current test.
     */
    private val dao get() = AppComponent.provideTvDao((RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent)

    /** The Crime category's grid, its first tile chosen. */
    private fun Program.crimeGrid() = openSeriesFromTheDrawer("xtream").press("DPAD_DOWN", 3000).press("DPAD_DOWN", 3000)
        .run(5000) { "Cold Ledger" in texts() }.press("DPAD_RIGHT", 3000)

    /**
     * The type argument of open is inferred from the declared SeriesInfo return type, so the
     * activity that OK on the chosen tile starts is taken as SeriesInfo.
     */
    private fun Program.details(): SeriesInfo = crimeGrid().press("DPAD_CENTER", 3000).open()

    private fun Program.seasons(): EpisodeActivity {
        // The "Episodes" button, clicked.
        details().binding.browser.performClick()
        // The wait for the second episode's title runs after open, so every caller gets the
        // seasons activity with its episode list already shown.
        return open<EpisodeActivity>().also { run(5000) { "Carry Forward" in texts() } }
    }

    @Test
    fun theDrawersSeriesItemShowsTheCategoriesAndTheGrid() {
        Program().use { p ->
            p.openSeriesFromTheDrawer("xtream")
            // getCurrentFragment reads the nav host's fragment, so this checks that the drawer
            // entry put the Series screen in place.
            assertTrue(MainActivity.getCurrentFragment(p.activity.supportFragmentManager) is Series)
            assertTrue(p.texts().containsAll(listOf("Favorite", "Recently Watched", "Crime", "Comedy", "Documentary")))
            // Two DOWN presses from Favorite reach Crime, and the wait on "Cold Ledger" confirms
            // it. Crime's grid then counts its two series.
            p.press("DPAD_DOWN", 3000).press("DPAD_DOWN", 3000).run(5000) { "Cold Ledger" in p.texts() }
            // The screen's texts are the failure message, so a failed check shows what was on
            // screen instead.
            assertTrue(p.texts().toString(), p.texts().containsAll(listOf("Total Series: 2", "Dockside", "Cold Ledger")))
        }
    }

    @Test
    fun enterOnAnEmptyCategoryOpensNothing() {
        Program().use { p ->
            // Favorite, the first category, holds nothing yet; RIGHT still moves the focus onto its grid.
            p.openSeriesFromTheDrawer("xtream").run(5000) { "No Contents" in p.texts() }.press("DPAD_RIGHT")
            // creditsLive reads 2 once RIGHT has moved the focus off the category list;
            // Keys.drawer treats 0 as the drawer holding the focus.
            assertEquals(2, p.activity.baseViewModel.creditsLive.value)
            p.press("DPAD_CENTER")
            // nextStartedActivity gives null when no activity start was recorded, so OK on the
            // empty grid started nothing.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        }
    }

    @Test
    fun enterOpensTheDetailsWithTmdbAndTheFavourite() {
        Program().use { p ->
            val info = p.details()
            // These are the extras SeriesInfo was started with: the chosen SeriesStream and the
            // name of the category it came from.
            val stream = info.intent.getSerializableExtra("seriesStream") as SeriesStream
            assertEquals("Crime", info.intent.getStringExtra("categoryName"))
            // The texts below are read only after "Cast" appears, so the TMDB part of the details
            // is already on screen.
            p.run(5000) { "Cast" in p.texts() }
            // The plot from the panel; the episode count and the cast from TMDB through the stand-in's proxy.
            assertTrue(p.texts().toString(), p.texts().containsAll(listOf(stream.plot, "4 Episodes", "Iris Vale")))
            // The favourite button is clicked rather than pressed; the 2 s run gives the program
            // time before the DAO is read.
            info.binding.btnFavourite.performClick()
            p.run(2000)
            // Runs the DAO call on Dispatchers.IO and blocks the test until it returns. Favourites
            // are looked up by the current playlist's id and the type "series".
            val favourites = runBlocking { withContext(Dispatchers.IO) { dao.getFavoriteIds(info.viewModel.sessionPlayList.currentPlayList!!.id, "series") } }
            // Exactly one id must come back: the series chosen here, added once.
            assertEquals(listOf(stream.series_id), favourites)
        }
    }

    @Test
    fun theEpisodesButtonOpensTheSeasonsAndTheirEpisodes() {
        Program().use { p ->
            p.seasons()
            assertTrue(p.texts().toString(), p.texts().containsAll(listOf("Cold Ledger", "Season 1", "2 Episodes", "Opening Balance", "Carry Forward")))
        }
    }

    @Test
    fun enterPlaysTheEpisodeFromThePanelsSeriesPath() {
        Program().use { p ->
            val seasons = p.seasons()
            // OK on the focused episode starts the player; the seasons screen is kept so it can be
            // checked below.
            p.press("DPAD_CENTER", 3000)
            // The seasons screen stays under the player, in its episode column.
            assertTrue(!seasons.isFinishing && seasons.viewModel.viewState.value == 1)
            val player = p.open<EpisodePlayerActivity>()
            // The episode travels as an array extra, and element 0 is the one checked.
            val episode = (player.intent.getSerializableExtra("episode") as Array<*>)[0] as Episode
            assertEquals("Opening Balance", episode.title)
            val pl = seasons.playList!!
            // The URL is built from the playlist's url, user name and password, then the episode
            // id with .mp4 under /series/. For example, url U, user u, password p and id 7 give
            // U/series/u/p/7.mp4.
            assertEquals("${pl.url}/series/${pl.userName}/${pl.password}/${episode.id}.mp4", player.streamUrl)
            // The series now heads the browser's Recently Watched list.
            val history = runBlocking { withContext(Dispatchers.IO) { dao.getHistoryStreams(StreamType.SERIES, pl.id) } }
            // History holds the series id, not the episode id, and only that one entry.
            assertEquals(listOf(seasons.seriesId), history.map { it.id })
        }
    }
}
