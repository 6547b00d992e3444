/*
 * Exercises Search for an Xtream playlist, opened by openSearchFromDrawer inside Program().use so
 * the program is closed when each test ends. Tests type into the search field, run the program
 * until an expected count text appears, then check counts, adapter contents and the intents
 * started by ENTER on a result. Intents are read from the Robolectric shadow one at a time, so
 * each read consumes one started activity.
 */
package com.tv.qsmart.screen.search

import android.view.KeyEvent
import app.adapters.LiveStreamAdapter
import app.adapters.MovieAdapter
import app.search.portal.SeriesResultsFilterListener
import com.tv.qsmart.Program
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.movieinfo.MovieInfo
import com.tv.qsmart.screen.seriesinfo.SeriesInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Search for an Xtream playlist, reached from the drawer against the stand-in panel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class SearchTest {

    /**
     * The cast throws if the current fragment is not Search.
     */
    private fun openSearch(program: Program) = openSearchFromDrawer(program, "xtream") as Search

    @Test
    fun drawerSearchOpensSearchAndTheQueryFiltersLiveSeriesAndMovies() = Program().use { program ->
        val search = openSearch(program)
        val texts = program.texts()
        // The totals add up as 7 + 4 + 7 = 18.
        assertTrue(texts.toString(), texts.containsAll(listOf("Live (7)", "Series (4)", "Movies (7)", "Total content:  18")))

        search.binding.search.setText("p")
        // The condition stops the run once "Movies (2)" is shown.
        program.run(3000) { program.texts().contains("Movies (2)") }

        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("Live (3)", "Series (1)", "Movies (2)")))
        val live = search.binding.liveStreamList.adapter as LiveStreamAdapter
        // The order of live matches for "p" follows the adapter's streams.
        assertEquals(listOf("World Report HD", "Arena Sports 1", "Arena Sports 2"), live.streams.map { it.name })
    }

    @Test
    fun aLetterTypedWhileTheLiveResultsArriveIsStillSearched() = Program().use { program ->
        val search = openSearch(program)
        search.binding.search.setText("a")
        program.run(3000) { program.texts().contains("Live (4)") }
        // "r" is typed: its text-change task waits on the search handler when the live list's result for "a"
        // arrives from the filter thread (the host filters at once, so that result is handed in here).
        search.binding.search.setText("ar")
        // "ar" narrows Live from 4 to 3, so a later count of 3 shows that the second letter was
        // searched.
        SeriesResultsFilterListener(search, 1).onFilterComplete(4)
        program.run(3000) { program.texts().contains("Live (3)") }

        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("Live (3)", "Series (0)", "Movies (2)")))
    }

    @Test
    fun enterOpensTheChannelFullScreenTheSeriesInfoAndTheMovieInfo() = Program().use { program ->
        val search = openSearch(program)
        val shadow = shadowOf(program.activity)
        // DOWN enters the live list; RIGHT twice selects the third channel.
        listOf("DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "ENTER").forEach { program.press(it) }
        // Each nextStartedActivity call takes the next started intent and returns null when none
        // are left.
        val player = shadow.nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, player.component?.className)
        @Suppress("UNCHECKED_CAST")
        val window = player.getSerializableExtra("streamList") as Array<LiveStream>
        // The window holds all seven live results, and streamIndex points at the selected channel.
        assertEquals(7, window.size)
        assertEquals("World Report HD", window[player.getIntExtra("streamIndex", -1)].name)

        // UP back to the tabs, RIGHT to Series, DOWN into its list, ENTER.
        listOf("DPAD_UP", "DPAD_RIGHT", "DPAD_DOWN", "ENTER").forEach { program.press(it) }
        val series = shadow.nextStartedActivity
        assertEquals(SeriesInfo::class.java.name, series.component?.className)
        assertEquals("Dockside", (series.getSerializableExtra("seriesStream") as SeriesStream).name)

        // From Series, RIGHT goes to Movies, DOWN enters the list, RIGHT picks the second movie,
        // which must match visibleMovies[1].
        listOf("DPAD_UP", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_RIGHT", "ENTER").forEach { program.press(it) }
        val movie = shadow.nextStartedActivity
        assertEquals(MovieInfo::class.java.name, movie.component?.className)
        val movies = search.binding.movieStreamList.adapter as MovieAdapter
        assertEquals(movies.visibleMovies[1], movie.getSerializableExtra("movieStream") as MovieStream)

        // A query with no match empties the list: DOWN and OK on it open nothing.
        search.binding.search.setText("zz")
        program.run(3000) { program.texts().contains("Movies (0)") }
        listOf("DPAD_UP", "DPAD_DOWN", "ENTER").forEach { program.press(it) }
        // Null means ENTER on the empty list started no activity.
        assertNull(shadow.nextStartedActivity)
        // The empty Live list (LEFT twice from Movies) too.
        listOf("DPAD_UP", "DPAD_LEFT", "DPAD_LEFT", "DPAD_DOWN", "ENTER").forEach { program.press(it) }
        assertNull(shadow.nextStartedActivity)
    }

    @Test
    fun fullScreenGetsFiftyChannelsEachSideAndTheIndexOfTheSelectedOneInThatWindow() = Program().use { program ->
        val search = openSearch(program)
        // 120 channels, each named by its index.
        val channels = Array(120) { LiveStream("$it", "Channel $it", "$it", "", null, "0", "", null, "1") }
        val adapter = LiveStreamAdapter(channels, channels, emptyList()) {}
        search.binding.liveStreamList.adapter = adapter
        program.press("DPAD_DOWN")
        // With 80 selected, the window runs from 80 − 50 = 30 to 80 + 50 = 130, clipped to 119,
        // giving 90 channels with "Channel 80" at index 50.
        adapter.setSelectedPosition(80)
        // Calls handleKeyEvent directly instead of pressing a key.
        search.handleKeyEvent(KeyEvent.KEYCODE_ENTER)

        val player = shadowOf(program.activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val window = player.getSerializableExtra("streamList") as Array<LiveStream>
        assertEquals((30..119).map { "Channel $it" }, window.map { it.name })
        assertEquals("Channel 80", window[player.getIntExtra("streamIndex", -1)].name)
    }
}

/** Reaches the drawer's Search item the way a user does: BACK closes the update dialog, LEFT opens the drawer. */
internal fun openSearchFromDrawer(program: Program, kind: String): androidx.fragment.app.Fragment {
    program.start()
    // Waits up to the 20000 bound until navController can be read without throwing.
    program.run(20000) { runCatching { program.activity.navController }.isSuccess }
    program.beginBehindTheGate(kind)
    program.press("BACK")
    // Presses LEFT at most four times, stopping once creditsLive reads 0.
    repeat(4) { if (program.activity.baseViewModel.creditsLive.value != 0) program.press("DPAD_LEFT") }
    // Presses DOWN at most six times until selectedMenuIndex reaches 3.
    repeat(6) { if (program.activity.selectedMenuIndex < 3) program.press("DPAD_DOWN") }
    program.press("DPAD_CENTER")
    // "Total content" appears once Search has loaded its results.
    program.run(20000) { program.texts().any { it.startsWith("Total content") } }
    // The !! throws if no fragment is current.
    return MainActivity.getCurrentFragment(program.activity.supportFragmentManager)!!
}
