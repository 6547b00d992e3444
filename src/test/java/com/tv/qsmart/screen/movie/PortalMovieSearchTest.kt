/*
 * Checks the portal movie grid of the "All" category through Program, reading the grid's titles
 * with textsOf. One test serves the portal data at three items a page and waits for the grid to
 * hold all seven titles in order. The other moves by keys into the on-screen keyboard, types a
 * two-letter query and expects the server's matches. Each test waits with run(8000) on a condition
 * and then asserts that same condition, so a timeout still fails with the list actually shown.
 */
package com.tv.qsmart.screen.movie

import com.tv.qsmart.Program
import com.tv.qsmart.screen.live.dataWith
import com.tv.qsmart.screen.setting.click
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.file.Path

/** The portal movie grid of "All": the portal's later pages, and its server search typed on the screen's keyboard. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PortalMovieSearchTest {

    /**
     * Both tests compare the whole list returned here, so both the order and the count of texts
     * matter.
     */
    private fun grid(movie: PortalMovie) = textsOf(movie.binding.streamList)

    /** The stand-in's data with the portal sending three items a page. */
    private fun threePerPage(): Path = dataWith("portal.json") { it.addProperty("pageSize", 3) }

    @Test
    fun theGridTakesThePortalsNextPagesInOrder() = Program(threePerPage()).use { p ->
        val movie = p.moviesOf("portal") as PortalMovie
        // With three items a page, these seven titles need three pages (3 + 3 + 1), so the full
        // list only appears once the later pages were fetched and appended in order.
        val all = listOf("After Hours XXX", "Paper Harbors", "The Lantern Keeper", "Quiet Orchard", "Glass Runner", "Last Signal", "Iron Tide")
        p.run(8000) { grid(movie) == all }
        assertEquals(all, grid(movie))
    }

    @Test
    fun typedTextShowsThePortalsMatchesFromAllCategories() = Program().use { p ->
        val movie = p.moviesOf("portal") as PortalMovie
        // Waits for the first full grid of seven before any key is pressed, so the key path starts
        // from a loaded grid.
        p.run(8000) { grid(movie).size == 7 }
        // RIGHT into the grid, UP from its top row opens the keyboard on the search field.
        p.press("DPAD_RIGHT").press("DPAD_UP").click("l", 0).click("a", 0)
        val matches = listOf("The Lantern Keeper", "Glass Runner", "Last Signal")
        p.run(8000) { grid(movie) == matches }
        assertEquals(matches, grid(movie))
        // Done closes the keyboard, DOWN leaves the field; BACK then takes the grid back to the categories.
        p.click("Done", 0).press("DPAD_DOWN").press("BACK")
        // After BACK, creditsLive reports 1, the level the categories column holds.
        assertEquals(1, p.activity.baseViewModel.creditsLive.value)
    }
}
