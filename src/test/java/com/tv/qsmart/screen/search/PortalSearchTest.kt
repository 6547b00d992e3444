/*
 * Tests the portal search screen against a portal that sends one item a page. openSearch reaches
 * the screen from the drawer and waits for the Movies tab to show its total. The tests then read
 * the SearchViewModel's live, series and movie state, the tab and total labels, and the intents
 * started when list rows are clicked or chosen by key. With one item a page, the tab totals and
 * the preloaded list sizes can differ, which separates the server's counts from how far the
 * preload went. The query test depends on timing: the model still holds the preload shortly after
 * typing, and the server results replace it later.
 */
package com.tv.qsmart.screen.search

import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.Program
import com.tv.qsmart.screen.live.dataWith
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo
import com.tv.qsmart.screen.setting.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Path

/**
 * Search for a portal playlist against the stand-in portal, set to send one item a page, so the
 * paging of the preload and of the server search shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PortalSearchTest {

    /**
     * dataWith copies portal.json with pageSize set to 1 and returns the path that Program loads.
     */
    private fun onePerPage(): Path = dataWith("portal.json") { it.addProperty("pageSize", 1) }

    private fun openSearch(program: Program): PortalSearch {
        val search = openSearchFromDrawer(program, "portal") as PortalSearch
        // Waits up to 10 s for the Movies tab to carry 7, so every test starts after the totals
        // arrived.
        program.run(10000) { program.texts().contains("Movies (7)") }
        return search
    }

    private fun click(program: Program, list: RecyclerView) {
        // Gives the list a second to bind; findViewHolderForAdapterPosition returns null for a row
        // not yet laid out, and the !! turns that into a test failure.
        program.run(1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    @Test
    fun drawerSearchOpensPortalSearchWithPreloadServerTotalsAndShortEpg() = Program(onePerPage()).use { program ->
        val search = openSearch(program)
        // Waits until at least one channel's short EPG sits in the adapter's epgMap before any
        // label is checked.
        program.run(8000) { search.liveAdapter.epgMap.isNotEmpty() }

        // The tabs and the total carry the server's totals; the preload stops at four pages.
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("Live (7)", "Series (4)", "Movies (7)", "Total content:  18")))
        // All seven channels are loaded, while the movies stop at four items, that is four
        // one-item pages.
        assertEquals(7, search.searchViewModel.liveStreamsState.value!!.size)
        assertEquals(listOf("Iron Tide", "Last Signal", "Glass Runner", "Quiet Orchard"),
            search.searchViewModel.movieStreamsState.value!!.map { it.name })
        // The channels' current programme comes from the portal's short EPG and shows on the card.
        val epg = search.liveAdapter.epgMap["101"]!!
        // Gives the card half a second to rebind and show the EPG title.
        program.run(500)
        assertTrue(program.texts().toString(), program.texts().contains(epg.title))
    }

    @Test
    fun queryRunsTheServerSearchAfter600MsAndClicksOpenThePortalScreens() = Program(onePerPage()).use { program ->
        val search = openSearch(program)
        val model = search.searchViewModel

        search.binding.search.setText("p")
        program.run(300)
        // 300 ms after typing, the model still holds the four preloaded movies; the server's
        // matches come later, which the wait below allows for.
        assertEquals(4, model.movieStreamsState.value!!.size)
        program.run(10000) { program.texts().contains("Movies (2)") }

        // Each list now holds only the server's matches for "p", in the server's order.
        assertEquals(listOf("World Report HD", "Arena Sports 1", "Arena Sports 2"), model.liveStreamsState.value!!.map { it.name })
        assertEquals(listOf("Deep Currents"), model.seriesStreamsState.value!!.map { it.name })
        assertEquals(listOf("The Lantern Keeper", "Paper Harbors"), model.movieStreamsState.value!!.map { it.name })
        // The total stays at 18 (7 + 4 + 7) while the tabs show the query's counts, so the total
        // counts the whole catalogue, not the matches.
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("Live (3)", "Series (1)", "Total content:  18")))

        // One shadow serves all three checks; each nextStartedActivity call takes the intent it
        // returns off the recorded list, so the clicks and the reads must stay in the same order.
        val shadow = shadowOf(program.activity)
        click(program, search.binding.liveStreamList)
        // The player gets an array and an index into it; the clicked channel is found by indexing
        // that array.
        val player = shadow.nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, player.component?.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals("World Report HD", (player.getSerializableExtra("streamList") as Array<LiveStream>)[player.getIntExtra("streamIndex", -1)].name)

        // The tab is switched before the click, so that the series list is the one laid out when
        // position 0 is looked up.
        search.binding.btnSeries.performClick()
        click(program, search.binding.seriesStreamList)
        val series = shadow.nextStartedActivity
        assertEquals(PortalSeriesInfo::class.java.name, series.component?.className)
        assertEquals("Deep Currents", (series.getSerializableExtra("seriesData") as SeriesStream).name)

        search.binding.btnMovies.performClick()
        click(program, search.binding.movieStreamList)
        val movie = shadow.nextStartedActivity
        assertEquals(PortalMovieInfo::class.java.name, movie.component?.className)
        assertEquals("The Lantern Keeper", (movie.getSerializableExtra("movieData") as MovieStream).name)

        // OK by key on the list opens it too.
        program.press("DPAD_DOWN").press("DPAD_CENTER")
        // The key path must also start a PortalMovieInfo, not just the click.
        assertEquals(PortalMovieInfo::class.java.name, shadow.nextStartedActivity.component?.className)
    }

    @Test
    fun keysReachTheSearchFieldWhoseKeyboardTypesAQueryAndAnotherTab() = Program().use { program ->
        val search = openSearch(program)
        // Into the list, up to its tab, up to the field: its keyboard opens and types; BACK closes it.
        program.press("DPAD_DOWN").press("DPAD_UP").press("DPAD_UP").click("c").click("o").press("BACK", 3000)
        // Waits for the server's series count for "co"; by then the keyboard has typed into the
        // field and been closed.
        program.run(10000) { program.texts().contains("Series (1)") }
        // "co" finds no channel: DOWN to the tabs, RIGHT to the series and its match.
        program.press("DPAD_DOWN").press("DPAD_RIGHT")
        // After RIGHT, the model reports categoryIndex 2, and the test pins that value rather than
        // a tab label.
        assertEquals(2, search.searchViewModel.categoryIndex.value)
        // "Live (0)" confirms that no channel matched, and "co" must still show in the field after
        // the keyboard closed.
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("co", "Live (0)", "Cold Ledger")))
    }
}
