/*
 * Holds the state for a paged portal movie list. A nullable PagingParams state flow drives
 * moviePagingFlow, which builds a Pager for each non-null value and drops the previous Pager
 * through flatMapLatest. getMovieStream first sets the params to null and then, after a short
 * delay, sets the new query. Favourite flags come from a comma-separated id string in preferences,
 * which is read again for every PagingData emission. categoryIndex and streamIndex persist through
 * the given SharedPreferences.
 */
package com.tv.qsmart.screen.movie

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import app.helper.intPreference
import app.helper.stringPreference
import app.repository.SessionPlayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import repository.PortalMoviePagingSource
import app.movie.PortalMovieRepository

class PortalMovieViewModel(
    private val context: Context,
    preferences: SharedPreferences,
    sessionPlayList: SessionPlayList,
    val tvDao: TvDao
) : ViewModel() {

    val movieRepository: PortalMovieRepository = PortalMovieRepository(tvDao)
    val totalCountFlow = movieRepository.totalCountFlow
    val categories: MutableLiveData<List<MovieCategory>> = MutableLiveData()
    /**
     * Null means there is no query, and moviePagingFlow then switches to an empty flow.
     */
    private val pagingParams: MutableStateFlow<PagingParams?> = MutableStateFlow(null)

    // Every emitted page gets its favourite flags from the ids stored in the "portal_fav" preferences.
    val moviePagingFlow: Flow<PagingData<MovieStream>> = pagingParams
        .flatMapLatest { params: PagingParams? ->
            if (params != null) {
                // pagingSourceFactory captures params, so each refresh of this Pager builds a
                // source for the same query.
                Pager(
                    config = PagingConfig(pageSize = 20),
                    pagingSourceFactory = {
                        PortalMoviePagingSource(
                            movieRepository,
                            context,
                            params.playList,
                            params.categoryId,
                            params.isFavorites,
                            params.searchQuery
                        )
                    }
                ).flow
                    .map { pagingData ->
                        val favIds = (context.getSharedPreferences("portal_fav", 0)
                            .getString("fav_ids", "") ?: "").split(",").filter { it.isNotEmpty() }.toHashSet()
                        // Ids are compared as strings, so stream_id 42 matches the stored "7,42".
                        // Blank entries from ",," or an empty string are filtered out first, so
                        // they never match.
                        pagingData.map { stream ->
                            stream.is_favorite = favIds.contains(stream.stream_id.toString())
                            // The same stream object is returned with its flag changed in place.
                            stream
                        }
                    }
                    .flowOn(Dispatchers.IO)
            } else {
                // Cancels the previous Pager's flow but emits no PagingData itself.
                emptyFlow()
            }
        }
        .cachedIn(viewModelScope)

    companion object

    var categoryIndex by preferences.intPreference("MOVIE_CATEGORY_INDEX", 0)

    var streamIndex by preferences.intPreference("MOVIE_STREAM_INDEX", 0)

    val hideMovie by preferences.stringPreference("HIDE_MOVIE", "")

    fun getMovieStream(context: Context, playList: PlayList, categoryId: String?, isFavorite: Boolean, searchQuery: String?) {
        // Clear the params first so the current list is emptied before the new one is paged.
        pagingParams.value = null
        viewModelScope.launch(Dispatchers.Main) {
            delay(150)
            // PagingParams is a data class, so setting equal params twice in a row is conflated by
            // MutableStateFlow. Here the null set in between makes a repeated query page again.
            pagingParams.value = PagingParams(playList, categoryId, isFavorite, searchQuery)
        }
    }

    private data class PagingParams(
        val playList: PlayList,
        val categoryId: String?,
        val isFavorites: Boolean,
        val searchQuery: String?
    )
}
