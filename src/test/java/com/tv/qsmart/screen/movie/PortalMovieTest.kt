/*
 * Opens the portal movie screen, moves by key presses, and checks two things: the category column,
 * and the end of the grid of the first category. It then checks that OK on a tile starts
 * PortalMovieInfo.
 */
package com.tv.qsmart.screen.movie

import com.tv.qsmart.Program
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Movies of a portal playlist, reached through the drawer as a user does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PortalMovieTest {
    @Test
    fun moviesItemShowsThePortalCategoriesAndTheMoviesOfOne() = Program().use { p ->
        val movie = p.moviesOf("portal") as PortalMovie
        // The last DOWN waits 3000 ms so the grid can load before its texts are read.
        p.press("DPAD_DOWN").press("DPAD_DOWN").press("DPAD_DOWN", 3000)
        val shown = textsOf(movie.requireView())
        // The categories are found from the index of "All", not at a fixed offset, since other
        // texts come before them in the view; the six names must follow it in exactly this order.
        val first = shown.indexOf("All")
        assertEquals(listOf("All", "Favorite", "Recently Watched", "Action", "Drama", "Adult XXX Movies"), shown.subList(first, first + 6))
        // vod get_ordered_list of category 10, newest first.
        assertTrue(shown.toString(), shown.takeLast(3) == listOf("Glass Runner", "Last Signal", "Iron Tide"))
        p.press("DPAD_RIGHT").press("DPAD_CENTER")
        // nextStarted gives the intent of the screen started last; its component must name the
        // details screen.
        val details = nextStarted(p.activity)
        assertEquals(PortalMovieInfo::class.java.name, details.component!!.className)
    }
}
