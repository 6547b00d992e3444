/*
 * Holds state for the portal series screen. The category index, stream index and hide list are
 * kept in SharedPreferences through delegates, and paged series come from a state flow of filter
 * parameters. getSeriesStream sets the parameters to null and then, after 150 ms, to the new
 * values. flatMapLatest cancels the old repository paging flow and starts a new one, marking each
 * item's is_favorite from a separate preferences file. The result is cached in viewModelScope.
 */
package com.tv.qsmart.screen.series

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.helper.intPreference
import app.helper.stringPreference
import app.series.PortalSeriesRepository
import app.repository.SessionPlayList
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PortalSeriesViewModel(
    val context: Context,
    preferences: SharedPreferences,
    sessionPlayList: SessionPlayList,
    val tvDao: TvDao
) : ViewModel() {

    /**
     * The repository is built on the same dao the view model exposes. sessionFlow re-exposes its
     * totalCountFlow.
     */
    val seriesRepository = PortalSeriesRepository(tvDao)

    /** Total series count Flow. */
    val sessionFlow  = seriesRepository.totalCountFlow

    val seriesLiveData = MutableLiveData<List<SeriesCategory>>()

    private val categoryIndexDelegate = preferences.intPreference("SERIES_CATEGORY_INDEX",0)
    var categoryIndex by categoryIndexDelegate

    fun getCategoryIndex6() : Int {
        return categoryIndex
    }

    private val streamIndexDelegate = preferences.intPreference("SERIES_STREAM_INDEX",0)
    private var streamIndex by streamIndexDelegate
    private val hideSeriesDelegate = preferences.stringPreference("HIDE_SERIES", "")
    private var hideSeries by hideSeriesDelegate

    // ── Paging state ────────────────────────────────────────────────────────────
    private data class PagingParams(
        val playList  : PlayList,
        val categoryId: String?,
        val isFavorites: Boolean,
        val searchQuery: String?
    )

    /**
     * Null means no query is active, so the paging flow emits nothing until parameters arrive.
     */
    private val pagingParamsState = MutableStateFlow<PagingParams?>(null)

    /**
     * Paged series for the current params, with the is_favorite flag
     * injected from SharedPreferences as a second pass.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val seriesPagingFlow: Flow<PagingData<SeriesStream>> =
        pagingParamsState.flatMapLatest { params ->
            if (params == null) {
                // Between the reset in getSeriesStream and the delayed assignment, collectors
                // receive no PagingData for about 150 ms.
                return@flatMapLatest emptyFlow()
            }

            /**
             * flowOn below moves both the repository flow and the favourite mapping onto
             * Dispatchers.IO. cachedIn sits outside flatMapLatest, so every collector shares one
             * cached stream.
             */
            seriesRepository.getSeriesPagingFlow(
                context      = context,
                playList     = params.playList,
                categoryId   = params.categoryId,
                isFavorites  = params.isFavorites,
                searchQuery  = params.searchQuery
            )
                .map { pagingData ->
                    val favouritePrefs = context.getSharedPreferences("portal_series_fav", Context.MODE_PRIVATE)
                    // Parses the stored list. "12,,34" splits to ["12", "", "34"] and becomes
                    // {"12", "34"}; a missing key gives "", which ends up as an empty set. The
                    // preferences are read once per PagingData emission, not once per item.
                    val favIds = favouritePrefs.getString("fav_ids", "")
                        ?.split(",")
                        ?.filter { it.isNotEmpty() }
                        ?.toHashSet()
                        ?: hashSetOf()
                    // Streams are changed in place. The match is by string, so series_id 12
                    // matches "12" but not "012".
                    pagingData.map { stream ->
                        stream.is_favorite = favIds.contains(stream.series_id.toString())
                        stream
                    }
                }
                .flowOn(kotlinx.coroutines.Dispatchers.IO)
        }
        .cachedIn(viewModelScope)

    // ── Public API ──────────────────────────────────────────────────────────────

    /**
     * Resets paging so a fresh pager (with new filter params) starts.
     */
    fun getSeriesStream(
        context : Context,
        playList: PlayList,
        categoryId: String?,
        isFavorites: Boolean,
        searchQuery : String?
    ) {
        // Null first so flatMapLatest tears down the old Pager immediately,
        // then emit the new params — triggers a fresh Pager.
        pagingParamsState.value = null
        // Earlier launched coroutines are not cancelled. After two quick calls, the first call's
        // parameters can briefly start a pager before the second call replaces them.
        viewModelScope.launch(Dispatchers.Main) {
            delay(150)   // tiny debounce
            // Passing through null means that repeating identical parameters still starts a fresh
            // pager, even though a StateFlow ignores an equal consecutive value.
            pagingParamsState.value = PagingParams(playList, categoryId, isFavorites, searchQuery)
        }
    }
}
