/*
 * Checks TvDao's queries on an in-memory Room database built with the app's migrations, created
 * afresh for each test instance and closed after each test. The tests cover per-playlist
 * replacement and chunked reads of live channels, favourites and hidden categories keyed by
 * playlist and type, last-played records keyed by id and type, and movies filtered by playlist.
 */
package com.tv.qsmart.db

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.Favorite
import com.tv.qsmart.model.HiddenCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The queries the screens run, on the hand-kept AppDatabase_Impl and the Room-generated TvDao_Impl. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TvDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .addMigrations(*AppDatabase.migrations).allowMainThreadQueries().build()
    private val dao: TvDao = db.tvDao()

    @After
    fun close() = db.close()

    /**
     * Builds a LiveStream from an id, a playlist URL and a category; the other fields are fixed.
     */
    private fun channel(id: String, url: String, category: String = "1") =
        LiveStream(id, "Ch $id", id, "", null, "0", "", null, category, 0, url)

    @Test
    fun liveChannelsAreReplacedPerPlaylistAndReadInChunks() = runBlocking {
        dao.insertAllStreams(listOf(channel("1", "a"), channel("2", "a"), channel("9", "b")))
        // Replaces only playlist "a"'s channels: "a" ends with the five new ones and "b" keeps its
        // one.
        dao.clearAndInsertStreams("a", (10..14).map { channel("$it", "a") })
        assertEquals(5, dao.getStreamsCount("a"))
        assertEquals(1, dao.getStreamsCount("b"))
        // With the arguments 2 and 2 the read returns the third and fourth channels, 12 and 13.
        assertEquals(listOf("12", "13"), dao.getLiveStreamsChunked("a", 2, 2).map { it.stream_id })
        // One channel listed under two categories is kept twice.
        dao.insertAllStreams(listOf(channel("9", "b", "2")))
        assertEquals(2, dao.getStreamsByPlaylist("b").size)
    }

    @Test
    fun favouritesAndHiddenCategoriesAreKeptPerPlaylistAndType() = runBlocking {
        // Favourites differ by id, playlist and type, so these four are distinct rows.
        dao.insertFavorites(listOf(Favorite(5, 1, "movie"), Favorite(6, 1, "movie"), Favorite(5, 1, "series"), Favorite(5, 2, "movie")))
        dao.deleteFavorite(6, 1, "movie")
        assertEquals(listOf(5), dao.getFavoriteIds(1, "movie"))
        // The playlist 2 favourite is untouched by the deletion in playlist 1.
        assertTrue(dao.isFavorite(5, 2, "movie"))
        assertFalse(dao.isFavorite(6, 1, "movie"))
        dao.insertHiddenCategory(HiddenCategory("3", "HIDE_LIVE", 1))
        dao.insertHiddenCategory(HiddenCategory("4", "HIDE_MOVIE", 1))
        // Only the HIDE_LIVE entry comes back for that type.
        assertEquals(listOf("3"), dao.getHiddenCategoryIds("HIDE_LIVE", 1))
        dao.deleteHiddenCategory("3", "HIDE_LIVE", 1)
        assertTrue(dao.getHiddenCategoryIds("HIDE_LIVE", 1).isEmpty())
    }

    @Test
    fun lastPlayedIsKeyedByTypeAndListedNewestFirst() = runBlocking {
        dao.insertLastPlayedStream(arrayOf(
            StreamLastPlayed(1, StreamType.MOVIE, 0.25f, 1, 100),
            StreamLastPlayed(2, StreamType.MOVIE, 0.5f, 1, 300),
            StreamLastPlayed(1, StreamType.EPISODE, 0.9f, 1, 200)))
        // Inserting the same id and type again replaces the record, so its value becomes 0.75.
        dao.insertLastPlayedStream(arrayOf(StreamLastPlayed(1, StreamType.MOVIE, 0.75f, 1, 400)))
        // Movie 1 at 400 comes before movie 2 at 300. The episode with the same id is not listed,
        // since the type differs.
        assertEquals(listOf(1, 2), dao.getHistoryStreams(StreamType.MOVIE, 1).map { it.id })
        assertEquals(0.75f, dao.selectTimeLastPlayedStream(1, StreamType.MOVIE, 1)!!.length)
        // No episode record exists for id 2, so the result is null.
        assertNull(dao.selectTimeLastPlayedStream(2, StreamType.EPISODE, 1))
    }

    @Test
    fun moviesAreReadByIdsAndCategoryWithinTheirPlaylist() = runBlocking {
        fun movie(id: Int, playlist: Int, category: String) = MovieStream(id, playlist, "M$id", "movie", "", "5", category)
        dao.insertAllMovies(listOf(movie(1, 1, "a"), movie(2, 1, "b"), movie(3, 1, "a"), movie(1, 2, "a")))
        // Id 7 does not exist and movie 1 of playlist 2 is outside playlist 1, so only 1 and 3
        // come back.
        assertEquals(setOf(1, 3), dao.getMoviesByIds(1, listOf(1, 3, 7)).map { it.stream_id }.toSet())
        assertEquals(2, dao.getMoviesByCategory(1, "a").size)
        // Deleting category "a" of playlist 1 leaves movie 2 there and the "a" movie of playlist
        // 2.
        dao.deleteMoviesByCategory(1, "a")
        assertEquals(1, dao.getMovieCount(1))
        assertEquals(1, dao.getMovieCount(2))
    }
}
