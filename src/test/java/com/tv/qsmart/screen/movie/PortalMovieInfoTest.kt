/*
 * Opens a portal movie's details as a user would: moviesOf reaches the PortalMovie browser, three
 * DOWNs reach Action, RIGHTs pick a movie, and PortalMovieInfo is built from the started intent.
 * openDetails waits until the TMDB cast has loaded and the certification is no longer NR. It
 * returns the browser with the details' controller so a test can go back to the browser later. The
 * tests check the shown fields, the Watch intent's resolved URL, and the favourite kept in the
 * portal_fav preferences and in the portal's Favorite list.
 */
package com.tv.qsmart.screen.movie

import android.content.Context
import com.tv.qsmart.Program
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/** The details of a portal movie, opened by ENTER in the portal browser: fields, TMDB set, Watch, favourite. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PortalMovieInfoTest {

    /** Drawer's Movies item, DOWN to Action (category 10), RIGHT [steps] into the grid, ENTER: that movie's details. */
    private fun openDetails(p: Program, steps: Int): Pair<PortalMovie, ActivityController<PortalMovieInfo>> {
        val movie = p.moviesOf("portal") as PortalMovie
        // In the portal browser, three DOWNs reach Action.
        p.press("DPAD_DOWN").press("DPAD_DOWN").press("DPAD_DOWN", 3000)
        // As in the Xtream grid, steps 0, 1 and 2 reach 203, 202 and 201.
        repeat(steps + 1) { p.press("DPAD_RIGHT") }
        p.press("DPAD_CENTER")
        val controller = Robolectric.buildActivity(PortalMovieInfo::class.java, nextStarted(p.activity)).setup()
        val info = controller.get()
        // The wait lasts up to 10 s.
        p.run(10000) { (info.binding.rvCast.adapter?.itemCount ?: 0) > 0 && info.binding.tvCertification.text != "NR" }
        return movie to controller
    }

    @Test
    fun enterShowsThePortalFieldsAndTheTmdbSet() = Program().use { p ->
        val info = openDetails(p, 0).second.get()
        val shown = textsOf(info.binding.root)
        // get_ordered_list of 203 (first, newest): its name, plot and year; TMDB 900203 by its tmdb_id: 121 min, PG-13, cast of 2.
        assertTrue(shown.toString(), shown.containsAll(listOf("Glass Runner", "Watch", "Action", "2h 1m", "PG-13")))
        assertTrue(shown.toString(), shown.contains("A courier races across a city of mirrored towers."))
        assertTrue(shown.toString(), shown.contains("2017 \u2022 Action"))
        assertEquals(2, info.binding.rvCast.adapter!!.itemCount)
        // One trailer comes from the TMDB set.
        assertEquals(1, info.binding.rvTrailers.adapter!!.itemCount)
    }

    @Test
    fun watchResolvesTheCmdThroughCreateLinkAndPlaysIt() = Program().use { p ->
        val info = openDetails(p, 1).second.get()
        info.binding.browser.performClick()
        // Watch resolves the link before starting the player, so the intent is awaited with peek,
        // which does not consume it, and then taken.
        p.run(5000) { org.robolectric.Shadows.shadowOf(info).peekNextStartedActivity() != null }
        val intent = nextStarted(info)
        assertEquals(MoviePlayerActivity::class.java.name, intent.component!!.className)
        // vod create_link of "/media/file_202.mpg": the movie path for this MAC and the handshake's token.
        val url = intent.getStringExtra("portalUrl")!!
        // Only the start and end are fixed, because the middle depends on the MAC and the token.
        assertTrue(url, url.startsWith(p.server.baseUrl() + "/movie/") && url.endsWith("/202.mkv"))
    }

    @Test
    fun theFavouriteToggleIsKeptAndReachesThePortal() = Program().use { p ->
        val (movie, controller) = openDetails(p, 2)
        val info = controller.get()
        p.press("DPAD_RIGHT").press("DPAD_CENTER") // the toolbar: RIGHT from Watch to Favourite, OK toggles it
        val prefs = info.getSharedPreferences("portal_fav", Context.MODE_PRIVATE)
        // Favourites are kept as a string under fav_ids, which here holds only 201.
        assertEquals("201", prefs.getString("fav_ids", ""))
        // run lets the set_fav request reach the portal before the details are destroyed.
        p.run(3000)
        controller.pause().stop().destroy()
        // The browser's Favorite category is the portal's fav=1 list: vod set_fav made 201 one.
        p.press("BACK").press("DPAD_UP").press("DPAD_UP", 3000)
        assertEquals(listOf("Iron Tide"), textsOf(movie.binding.streamList))
        // Its details again from there (BACK left the grid unselected: RIGHT enters it, ENTER on no movie opens nothing,
        // RIGHT selects); del_fav empties the list.
        p.press("DPAD_RIGHT").press("DPAD_CENTER").press("DPAD_RIGHT").press("DPAD_CENTER")
        val again = Robolectric.buildActivity(PortalMovieInfo::class.java, nextStarted(p.activity)).setup()
        p.run(3000) { again.get().binding.favouriteCheck.isChecked }
        again.get().binding.favouriteCheck.performClick()
        // Unfavouriting leaves fav_ids set to an empty string. With null as the default, a removed
        // key would fail this check.
        assertEquals("", prefs.getString("fav_ids", null))
        p.run(3000)
        again.pause().stop().destroy()
        // DOWN then UP reloads Favorite, which is now empty: the empty layout shows and the paging
        // adapter holds 0 items.
        p.press("BACK").press("DPAD_DOWN").press("DPAD_UP").run(3000) { movie.binding.emptyLayout.isShown }
        assertEquals(0, movie.moviePagingAdapter.itemCount)
    }
}
