/*
 * Walks the Xtream movie flow as a user's keys would. openActionMovies reaches the drawer's Movies
 * item and moves down to Action. openDetails enters the grid, presses OK and builds MovieInfo from
 * the intent the browser started, since Robolectric records started activities instead of
 * launching them. Later activities are built the same way from nextStarted and driven through
 * their controllers' lifecycle. The assertions read visible texts via textsOf, the player's URL,
 * and favourites kept in Room through tvDao.
 */
package com.tv.qsmart.screen.movie

import com.tv.qsmart.Program
import com.tv.qsmart.model.HiddenCategory
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity
import com.tv.qsmart.screen.movieinfo.MovieInfo
import adapter.MovieRowAdapter
import app.movie.MovieCategoryLoader
import app.helper.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/** Movies of an Xtream playlist: the browser, the details and the player, reached as a user does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class MovieScreenTest {

    /** The drawer's Movies item; then DOWN twice (past Favorite and Recently Watched) to Action. */
    private fun openActionMovies(p: Program): Movie =
        (p.moviesOf("xtream") as Movie).also { p.press("DPAD_DOWN").press("DPAD_DOWN", 3000) }

    /** RIGHT into the grid, RIGHT [steps] times more, ENTER: the details of that movie. */
    private fun openDetails(p: Program, steps: Int): ActivityController<MovieInfo> {
        // The first RIGHT enters the grid at its first movie, and each further RIGHT moves one
        // along. Newest first, steps 0, 1 and 2 reach 203, 202 and 201.
        repeat(steps + 1) { p.press("DPAD_RIGHT") }
        p.press("DPAD_CENTER")
        val controller = Robolectric.buildActivity(MovieInfo::class.java, nextStarted(p.activity)).setup()
        val info = controller.get()
        // The wait lasts up to 8 s for both the details (Watch) and the TMDB cast to load.
        p.run(8000) { textsOf(info.binding.root).contains("Watch") && (info.binding.rvCast.adapter?.itemCount ?: 0) > 0 }
        return controller
    }

    @Test
    fun moviesItemShowsCategoriesAndTheGridOfOne() = Program().use { p ->
        val movie = openActionMovies(p)
        val shown = textsOf(movie.binding.root)
        // The five category rows are compared in order starting at Favorite, because other texts
        // come before it.
        assertEquals(listOf("Favorite", "Recently Watched", "Action", "Drama", "Adult XXX Movies"), shown.subList(shown.indexOf("Favorite"), shown.indexOf("Favorite") + 5))
        assertTrue(shown.containsAll(listOf("Total Movies: 3", "Glass Runner", "Last Signal", "Iron Tide")))
        // Quiet Orchard is not among Action's three movies.
        assertFalse(shown.contains("Quiet Orchard"))
    }

    @Test
    fun categoriesDropHiddenOnesAndTheNameFilterNarrowsTheGrid() = Program().use { p ->
        val movie = openActionMovies(p)
        val vm = movie.movieViewModel
        val playList = movie.playList!!
        runBlocking {
            // Category 12 is hidden in Room and the categories are reloaded, so the loader must
            // drop Adult XXX Movies.
            vm.tvDao.insertHiddenCategory(HiddenCategory("12", "movie", playList.id))
            MovieCategoryLoader(vm, playList.url, playList.id, AppUtils.getVodCategoriesUrl(playList)).load()
        }
        p.run(3000) { !textsOf(movie.binding.categoryList).contains("Adult XXX Movies") }
        assertEquals(listOf("Favorite", "Recently Watched", "Action", "Drama"), textsOf(movie.binding.categoryList))
        // "run" matches Glass Runner, so the filter ignores case.
        movie.binding.searchEdit.setText("run")
        p.run(2000)
        assertEquals(listOf("Glass Runner"), textsOf(movie.binding.streamList))
        // A filter with no match empties the grid: RIGHT into it and OK open nothing.
        movie.binding.searchEdit.setText("zz")
        p.run(2000).press("DPAD_RIGHT").press("DPAD_CENTER")
        assertEquals(null, org.robolectric.Shadows.shadowOf(p.activity).nextStartedActivity)
    }

    @Test
    fun enterOpensTheDetailsWithVodInfoAndTmdbData() = Program().use { p ->
        openActionMovies(p)
        val info = openDetails(p, 0).get()
        val shown = textsOf(info.binding.root)
        // get_vod_info of 203 (first in the grid, newest first): 7260 s, its plot; TMDB 900203 by its tmdb_id.
        assertTrue(shown.toString(), shown.containsAll(listOf("Glass Runner", "2h 1m", "Watch", "Action", "PG-13")))
        assertTrue(shown.contains("A courier races across a city of mirrored towers."))
        // Two cast entries come from TMDB 900203.
        assertEquals(2, info.binding.rvCast.adapter!!.itemCount)
    }

    @Test
    fun watchPlaysTheMovieStreamUrl() = Program().use { p ->
        openActionMovies(p)
        val info = openDetails(p, 1).get()
        // browser is the Watch button on the details.
        info.binding.browser.performClick()
        val player = Robolectric.buildActivity(MoviePlayerActivity::class.java, nextStarted(info)).setup().get()
        p.run(5000) { player.currentUrl != null }
        // Steps 1 is movie 202. Its URL is the server base, /movie/, the account path and 202.mkv.
        assertEquals(p.server.baseUrl() + "/movie/demo/demo123/202.mkv", player.currentUrl)
        player.finish()
    }

    @Test
    fun watchAfterReturningPlaysTheMoviePickedInTheRow() = Program().use { p ->
        openActionMovies(p)
        val controller = openDetails(p, 0)
        val info = controller.get()
        // The third item of the row; clicking it picks another movie while staying on the details.
        val picked = (info.binding.rv.adapter as MovieRowAdapter).items[2]
        info.binding.rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        p.run(3000)
        // A stop and restart must keep that pick, so Watch then plays picked's stream_id.
        controller.pause().stop().restart().resume()
        p.run(3000)
        info.binding.browser.performClick()
        val player = Robolectric.buildActivity(MoviePlayerActivity::class.java, nextStarted(info)).setup().get()
        p.run(5000) { player.currentUrl != null }
        assertTrue(player.currentUrl, player.currentUrl!!.startsWith(p.server.baseUrl() + "/movie/demo/demo123/${picked.stream_id}."))
        player.finish()
    }

    @Test
    fun theFavouriteToggleIsKeptInRoomAndListedUnderFavorite() = Program().use { p ->
        val movie = openActionMovies(p)
        val controller = openDetails(p, 2)
        val info = controller.get()
        info.binding.favouriteCheck.performClick()
        // The wait is for favoriteState to become true before Room is read.
        p.run(3000) { info.viewModelLazy.favoriteState.value == true }
        val ids = runBlocking { movie.movieViewModel.tvDao.getFavoriteIds(movie.playList!!.id, "movie") }
        // Steps 2 is movie 201, the only favourite.
        assertEquals(listOf(201), ids)
        controller.pause().stop().destroy()
        // BACK leaves the details, and two UPs move from Action to Favorite, which now lists only
        // Iron Tide (201).
        p.press("BACK").press("DPAD_UP").press("DPAD_UP", 3000)
        assertEquals(listOf("Iron Tide"), textsOf(movie.binding.streamList))
    }
}
