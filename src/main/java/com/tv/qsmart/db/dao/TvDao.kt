/*
 * Room DAO that stores a local copy of playlists and their content, plus per-playlist user data:
 * watch history, hidden categories, favorites and config. Live streams and all three category
 * tables are keyed by the playlist URL string, while movies, series and user data are keyed by an
 * integer playlist id, so callers need both values at hand. Room generates the implementation.
 * Flow-returning queries re-emit whenever their table changes. Suspend methods run off the
 * caller's thread.
 */
package com.tv.qsmart.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.tv.qsmart.model.Favorite
import com.tv.qsmart.model.HiddenCategory
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.PlaylistConfig
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.model.StreamLastPlayed
import com.tv.qsmart.model.StreamType
import kotlinx.coroutines.flow.Flow

@Dao
interface TvDao {


    /**
     * Runs the delete and the insert in one database transaction, so they both take effect or
     * neither does. Observers of getStreamsFlow never see the emptied intermediate state, only the
     * committed result. An empty list leaves the playlist with no live streams.
     */
    @Transaction
    suspend fun clearAndInsertStreams(url: String, streams: List<LiveStream>) {
        // Must come before the insert; the other order would wipe the freshly inserted rows for
        // this URL.
        deleteStreamsByPlaylist(url)
        insertAllStreams(streams)
    }

    @Query("DELETE FROM live_streams WHERE playlistUrl = :url")
    suspend fun deleteStreamsByPlaylist(url: String)

    /**
     * With REPLACE, an incoming row that collides on its key or a unique constraint deletes the
     * stored row and takes its place, instead of failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllStreams(streams: List<LiveStream>)

    /**
     * Returns a Flow that emits the current rows and emits again after each change to
     * live_streams. getStreamsByPlaylist below is the one-shot version of the same query.
     */
    @Query("SELECT * FROM live_streams WHERE playlistUrl = :url")
    fun getStreamsFlow(url: String): Flow<List<LiveStream>>

    @Query("SELECT * FROM live_streams WHERE playlistUrl = :url")
    suspend fun getStreamsByPlaylist(url: String): List<LiveStream>

    // --- CATEGORY QUERIES ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<LiveCategory>)

    @Query("DELETE FROM live_categories WHERE playlistUrl = :url")
    suspend fun deleteCategoriesByPlaylist(url: String)

    @Query("SELECT * FROM live_categories WHERE playlistUrl = :url")
    suspend fun getCategoriesByPlaylist(url: String): List<LiveCategory>

    @Query("SELECT * FROM live_categories WHERE playlistUrl = :url")
    fun getCategoriesFlow(url: String): Flow<List<LiveCategory>>

    // --- PLAYLIST QUERIES ---
    @Query("SELECT * FROM playlists")
    suspend fun getAllPlaylists(): List<PlayList>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllPlaylists(playlists: List<PlayList>)

    /**
     * Matches the row by its primary key. If no stored row matches, nothing is written and no
     * error is raised.
     */
    @Update
    suspend fun updatePlaylist(playlist: PlayList)

    /**
     * Removes each listed playlist by primary key. The streams and categories tied to it stay
     * until they are deleted separately.
     */
    @Delete
    suspend fun deletePlaylists(playlists: List<PlayList>) // Batch delete

    /**
     * Clears only the playlists table; content rows in the other tables are untouched.
     */
    @Query("DELETE FROM playlists")
    suspend fun deleteAllPlaylists()
    // ==========================================
    // XTREAM VOD - MOVIES
    // ==========================================

    @Query("SELECT * FROM movieStream WHERE playlistId = :playlistId")
    suspend fun getAllMovieStream(playlistId: Int): List<MovieStream>

    /**
     * Has no WHERE clause, so it removes movies of every playlist. deleteMoviesByPlaylist is the
     * per-playlist variant.
     */
    @Query("DELETE FROM movieStream")
    suspend fun deleteMovieStream()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllMovies(movies: List<MovieStream>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMovie(movieStream: MovieStream)

    @Delete
    suspend fun deleteMovie(movieStream: MovieStream)

    /**
     * Returns the matching row, or null when the stream id is not stored for that playlist. The
     * same stream id may exist under several playlists.
     */
    @Query("SELECT * FROM movieStream WHERE stream_id = :streamId AND playlistId = :playlistId LIMIT 1")
    suspend fun isMovieStreamExist(streamId: Int, playlistId: Int): MovieStream?

    @Query("SELECT * FROM movieStream WHERE playlistId = :playlistId AND stream_id IN (:ids)")
    suspend fun getMoviesByIds(playlistId: Int, ids: List<Int>): List<MovieStream>

    // ==========================================
    // XTREAM VOD - SERIES
    // ==========================================

    @Query("SELECT * FROM seriesStream WHERE playlistId = :playlistId")
    suspend fun getAllSeries(playlistId: Int): List<SeriesStream>

    /**
     * Like deleteMovieStream, this clears series rows for all playlists.
     */
    @Query("DELETE FROM seriesStream")
    suspend fun deleteSeriesStream()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllSeries(series: List<SeriesStream>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSeries(seriesStream: SeriesStream)

    @Delete
    suspend fun deleteSeries(seriesStream: SeriesStream)

    /**
     * Returns the series row or null. The lookup is by series_id, not stream_id.
     */
    @Query("SELECT * FROM seriesStream WHERE series_id = :seriesId AND playlistId = :playlistId LIMIT 1")
    suspend fun isSeriesExist(seriesId: Int, playlistId: Int): SeriesStream?

    @Query("SELECT * FROM seriesStream WHERE playlistId = :playlistId AND series_id IN (:ids)")
    suspend fun getSeriesByIds(playlistId: Int, ids: List<Int>): List<SeriesStream>

    // ==========================================
    // CATEGORIES
    // ==========================================

    // Movie Categories
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMovieCategories(categories: List<MovieCategory>)

    /**
     * Movie categories are keyed by playlist URL even though movies themselves are keyed by
     * playlistId.
     */
    @Query("DELETE FROM movie_categories WHERE playlistUrl = :url")
    suspend fun deleteMovieCategoriesByPlaylist(url: String)

    @Query("SELECT * FROM movie_categories WHERE playlistUrl = :url")
    suspend fun getMovieCategoriesByPlaylist(url: String): List<MovieCategory>

    // Series Categories
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSeriesCategories(categories: List<SeriesCategory>)

    @Query("DELETE FROM series_categories WHERE playlistUrl = :url")
    suspend fun deleteSeriesCategoriesByPlaylist(url: String)

    @Query("SELECT * FROM series_categories WHERE playlistUrl = :url")
    suspend fun getSeriesCategoriesByPlaylist(url: String): List<SeriesCategory>


    // ==========================================
    // FILTER & CATEGORY QUERIES
    // ==========================================

    @Query("SELECT COUNT(*) FROM live_streams WHERE playlistUrl = :url")
    suspend fun getStreamsCount(url: String): Int

    /**
     * COUNT always yields one row, so a playlist with no movies returns 0 rather than null.
     */
    @Query("SELECT COUNT(*) FROM movieStream WHERE playlistId = :playlistId")
    suspend fun getMovieCount(playlistId: Int): Int

    @Query("SELECT COUNT(*) FROM seriesStream WHERE playlistId = :playlistId")
    suspend fun getSeriesCount(playlistId: Int): Int

    /**
     * Matches category_id exactly as a string, so "5" and "05" are different categories.
     */
    @Query("SELECT * FROM movieStream WHERE playlistId = :playlistId AND category_id = :categoryId")
    suspend fun getMoviesByCategory(playlistId: Int, categoryId: String): List<MovieStream>

    @Query("SELECT * FROM seriesStream WHERE playlistId = :playlistId AND category_id = :categoryId")
    suspend fun getSeriesByCategory(playlistId: Int, categoryId: String): List<SeriesStream>

    /**
     * Both conditions must match, so the same category id under another playlist is left alone.
     */
    @Query("DELETE FROM movieStream WHERE playlistId = :playlistId AND category_id = :categoryId")
    suspend fun deleteMoviesByCategory(playlistId: Int, categoryId: String)

    @Query("DELETE FROM seriesStream WHERE playlistId = :playlistId AND category_id = :categoryId")
    suspend fun deleteSeriesByCategory(playlistId: Int, categoryId: String)

    // --- PLAYLIST-WIDE QUERIES ---
    @Query("DELETE FROM movieStream WHERE playlistId = :playlistId")
    suspend fun deleteMoviesByPlaylist(playlistId: Int)

    @Query("DELETE FROM seriesStream WHERE playlistId = :playlistId")
    suspend fun deleteSeriesByPlaylist(playlistId: Int)

    /**
     * Paging over live streams: limit 500 with offset 1000 skips 1000 rows and returns up to the
     * next 500. Once offset reaches the row count, the result is an empty list, which callers can
     * use to stop paging.
     */
    @Query("SELECT * FROM live_streams WHERE playlistUrl = :url LIMIT :limit OFFSET :offset")
    suspend fun getLiveStreamsChunked(url: String, limit: Int, offset: Int): List<LiveStream>


    /**
     * Takes an array and replaces any row with the same key, which updates the stored timestamp of
     * an entry already in history.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLastPlayedStream(lastPlayed: Array<StreamLastPlayed>)

    /**
     * Returns null when the stream has never been played under this type and playlist.
     */
    @Query("SELECT * FROM streamLastPlayed WHERE id = :id AND type = :type AND playlistId = :playlistId LIMIT 1")
    suspend fun selectTimeLastPlayedStream(id: Int, type: StreamType, playlistId: Int): StreamLastPlayed?

    @Query("SELECT * FROM streamLastPlayed WHERE type = :type AND playlistId = :playlistId")
    suspend fun selectAllTimeLastPlayedStream(type: StreamType, playlistId: Int): List<StreamLastPlayed>

    /**
     * Same filter as selectAllTimeLastPlayedStream, but sorted newest timestamp first. The other
     * query applies no ordering.
     */
    @Query("SELECT * FROM streamLastPlayed WHERE type = :type AND playlistId = :playlistId ORDER BY timestamp DESC")
    suspend fun getHistoryStreams(
        type: StreamType,
        playlistId: Int
    ): List<StreamLastPlayed>

    // --- HiddenCategory ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHiddenCategory(hiddenCategory: HiddenCategory)

    /**
     * Here type is a plain string, unlike the StreamType parameter used for history, so callers
     * must pass the same string that was stored.
     */
    @Query("DELETE FROM hiddenCategories WHERE categoryId = :categoryId AND type = :type AND playlistId = :playlistId")
    suspend fun deleteHiddenCategory(categoryId: String, type: String, playlistId: Int)

    /**
     * Returns only the id column, ready for set-style filtering of category lists.
     */
    @Query("SELECT categoryId FROM hiddenCategories WHERE type = :type AND playlistId = :playlistId")
    suspend fun getHiddenCategoryIds(type: String, playlistId: Int): List<String>

    // --- Favorites ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFavorites(favorites: List<Favorite>)

    /**
     * Like insertFavorites, this is not suspend, so it runs synchronously on the calling thread.
     * Room by default rejects database access on the main thread. It removes every favorite of one
     * type for the playlist.
     */
    @Query("DELETE FROM favorites WHERE playlistId = :playlistId AND type = :type")
    fun deleteFavorites(playlistId: Int, type: String)

    @Query("DELETE FROM favorites WHERE stream_id = :streamId AND playlistId = :playlistId AND type = :type")
    suspend fun deleteFavorite(streamId: Int, playlistId: Int, type: String)

    @Query("SELECT stream_id FROM favorites WHERE playlistId = :playlistId AND type = :type")
    suspend fun getFavoriteIds(playlistId: Int, type: String): List<Int>

    /**
     * SQLite's EXISTS yields 0 or 1, which Room maps to false or true.
     */
    @Query("SELECT EXISTS(SELECT * FROM favorites WHERE stream_id = :streamId AND playlistId = :playlistId AND type = :type)")
    suspend fun isFavorite(streamId: Int, playlistId: Int, type: String): Boolean

    // --- PlaylistConfig ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlaylistConfig(config: PlaylistConfig)

    /**
     * Returns null when no config has been stored for the playlist yet.
     */
    @Query("SELECT * FROM playlistConfig WHERE playlistId = :playlistId LIMIT 1")
    suspend fun getPlaylistConfig(playlistId: Int): PlaylistConfig?

}
