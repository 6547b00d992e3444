/*
 * Checks the Xtream movie rules that lie below the screens. MoviePlayerViewModel keeps a saved
 * percentage through saveLastPlayed, MovieInfo then shows Resume with the time left, and
 * MovieResolveTmdbId finds a TMDB id from a title and an optional year. details() builds MovieInfo
 * directly from the same extras the Movie screen puts in its intent.
 */
package com.tv.qsmart.screen.movie

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.helper.StreamHolder
import app.movieinfo.MovieResolveTmdbId
import com.tv.qsmart.Program
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.screen.movie_player.MoviePlayerViewModel
import com.tv.qsmart.screen.movieinfo.MovieInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the Xtream movie screens rest on: resume and time remaining, TMDB id by title. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class MovieRulesTest {
    private val glassRunner = MovieStream(203, name = "Glass Runner", stream_type = "movie", stream_icon = "", rating_5based = "4.0", category_id = "10")

    /** The details of Glass Runner, opened with the intent the Movie screen builds. */
    private fun details(p: Program): MovieInfo {
        // MovieInfo reads the movie at MOVIE_STREAM_INDEX from StreamHolder.streams, so Glass
        // Runner must sit at index 0 before the activity is built.
        StreamHolder.streams = arrayOf(glassRunner)
        val intent = Intent(p.activity, MovieInfo::class.java).putExtra("movieStream", glassRunner)
            .putExtra("MOVIE_STREAM_INDEX", 0).putExtra("categoryName", "Action")
        return Robolectric.buildActivity(MovieInfo::class.java, intent).setup().get()
    }

    @Test
    fun resumeSurvivesSaveLastPlayedAndTheDetailsShowTheTimeRemaining() = Program().use { p ->
        p.pastTheGate("xtream")
        val player = ViewModelProvider(p.activity)[MoviePlayerViewModel::class.java]
        // 25 % of movie 203 is saved. run(1500) lets the save land before saveLastPlayed reads it.
        player.saveProgress(203, 25f)
        p.run(1500)
        // The player marks the movie as last played when it starts; the saved 25 % stays and is posted for the seek.
        player.saveLastPlayed(203)
        p.run(3000) { player.lastPlayed.value != null }
        // length carries the saved percentage, 25, not a duration.
        assertEquals(25f, player.lastPlayed.value!!.length)
        val info = details(p)
        // The wait lasts up to 6 s for the vod info to produce the remaining-time text.
        p.run(6000) { textsOf(info.binding.root).any { it.endsWith("remaining") } }
        val shown = textsOf(info.binding.root)
        // 7260 s (get_vod_info), 75 % of it left: 5445 s.
        assertTrue(shown.toString(), shown.containsAll(listOf("Resume", "1h 30m remaining")))
        // The progress bar shows the same 25 %.
        assertEquals(25, info.binding.progressBar.progress)
    }

    @Test
    fun theTmdbIdIsResolvedByTitleAndYearAgainstTheProxy() = Program().use { p ->
        p.pastTheGate("xtream")
        val info = details(p)
        fun resolve(title: String, year: String?) =
            runBlocking(Dispatchers.IO) { MovieResolveTmdbId(info, title, year, null).invokeSuspend(Unit) }
        // A match needs the title and, when given, the year. Glass Runner with 2019 finds nothing,
        // while Last Signal with no year is accepted.
        assertEquals(900203, resolve("Glass Runner", "2017"))
        assertEquals(900202, resolve("Last Signal", null))
        assertNull(resolve("Glass Runner", "2019"))
        assertNull(resolve("No Such Film", null))
    }
}
