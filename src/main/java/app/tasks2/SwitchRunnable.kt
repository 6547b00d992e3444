package app.tasks2

import android.graphics.Typeface
import android.transition.AutoTransition
import android.transition.TransitionManager
import androidx.core.provider.FontsContractCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.Log
import app.adapters.LiveStreamAdapter
import app.adapters.MovieAdapter
import app.adapters.SeriesAdapter
import app.search.portal.searchAll
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.search.Search
import epg.EpgProgramAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * A [Runnable] that dispatches on [kind] and casts [target] / [payload] to the types
 * the chosen branch expects. Any kind without its own branch restores the movie list position.
 */
class SwitchRunnable(
    val target: Any,
    val kind: Int,
    val payload: Any?,
) : Runnable {
    /**
     * Every branch casts target and payload without a check, so a mismatched kind/target pair
     * throws ClassCastException here at run time.
     */
    override fun run() {
        when (kind) {
            // Font callback: deliver the retrieved typeface.
            FONTS_RETRIEVED_OR_FAILED ->
                (target as FontsContractCompat.FontRequestCallback).onTypefaceRetrieved(payload as Typeface)

            // Kinds 2, 3 and 4 were library runnables merged in here (media3 renderer events, Room
            // invalidation); their libraries run their own copies, and no caller here posts them.

            // The indicator is shown only if the holder is still bound to the adapter's selected
            // row when this runs, because the selection may have moved before the post ran.
            EPG_INDICATOR_REVEAL -> {
                val holder = target as EpgProgramAdapter.ProgramViewHolder
                val adapter = payload as EpgProgramAdapter

                // A holder that is no longer bound reports NO_POSITION (-1), which never matches a
                // valid selection, so nothing is shown.
                val currentPos = holder.bindingAdapterPosition
                if (currentPos == adapter.selectedPosition) {
                    // A 250 ms AutoTransition animates the description going from gone to visible,
                    // rather than it popping in.
                    val transition = AutoTransition().apply { duration = 250 }
                    TransitionManager.beginDelayedTransition(holder.binding.root, transition)
                    holder.binding.descriptionTxt.isGone = false
                }
            }

            PORTAL_SEARCH_DEBOUNCED -> {
                val search = target as PortalSearch
                val query = payload as CharSequence?
                val playList = search.playList ?: return
                // A null query counts as empty; trimming makes "  " a cleared search as well.
                val q = (query?.toString() ?: "").trim()

                if (q.isBlank()) {
                    // Search cleared → reload default categories
                    Log.i(search.logTag, "🔍 Search cleared (Debounced) → calling preloadAll")
                    search.searchViewModel.preloadAll(search.requireContext(), playList)

                    // Falls back to tab 1 when the view model holds no category index yet.
                    val targetTab = search.searchViewModel.categoryIndex.value ?: 1
                    search.selectTab(targetTab)

                    // The binding is forced non-null, so this throws if it runs after the view was
                    // destroyed.
                    val b = search.binding!!
                    b.noResultsLiveView.isVisible   = false
                    b.noResultsSeriesView.isVisible = false
                    b.noResultsMovieView.isVisible  = false

                    b.search.requestFocus()

                    (b.liveStreamList.adapter  as? LiveStreamAdapter)?.setSelectionEnabled(false)
                    (b.seriesStreamList.adapter as? SeriesAdapter)?.setSelectionHidden(false)
                    (b.movieStreamList.adapter  as? MovieAdapter )?.setSelectionHidden(false)
                } else {
                    Log.i(search.logTag, "🔍 Starting Search (Debounced) for: " + q)

                    val b = search.binding!!
                    // Layout may have been suppressed on the lists earlier; it is re-enabled so
                    // the new results can lay out.
                    b.liveStreamList.suppressLayout(false)
                    b.seriesStreamList.suppressLayout(false)
                    b.movieStreamList.suppressLayout(false)

                    // Stale "no results" views are hidden before the new search starts, in both
                    // branches.
                    b.noResultsLiveView.isVisible   = false
                    b.noResultsSeriesView.isVisible = false
                    b.noResultsMovieView.isVisible  = false

                    val model = search.searchViewModel
                    // The application context is passed so the coroutine does not hold onto the
                    // fragment's context.
                    val applicationContext = search.requireContext().applicationContext
                    // Cancel the running search so only the latest query is loaded.
                    model.searchJob?.cancel(null)
                    // The new job is stored so the next debounced query can cancel it.
                    model.searchJob = model.viewModelScope.launch {
                        model.searchAll(applicationContext, playList, q)
                    }
                }
            }

            else -> {
                // Any unlisted kind, 1 included, lands here and must carry a Search and an IntRef.
                val search = target as Search
                val targetMoviesPos = payload as Ref.IntRef
                search.binding.movieStreamList.scrollToPosition(targetMoviesPos.element)
            }
        }
    }

    companion object {
        const val FONTS_RETRIEVED_OR_FAILED = 0
        const val AUDIO_RENDERER_DROPPED = 2
        const val VIDEO_DECODER_INIT = 3
        const val MULTI_INSTANCE_INVALIDATION = 4
        const val EPG_INDICATOR_REVEAL = 5
        const val PORTAL_SEARCH_DEBOUNCED = 6
    }
}
