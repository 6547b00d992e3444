/*
 * Runs one of several unrelated UI jobs chosen by kind, casting target and payload to whatever
 * that job expects, so one Runnable type serves many posts. Kind is checked only in run, so a
 * target or payload of the wrong type fails there with a ClassCastException. Kinds 5 and 6 start
 * further work on the UI thread or in the view model's scope and return without waiting for it.
 * The last branch takes every kind not matched, including 1 to 3.
 */
package app.screen.tasks

import android.view.View
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.recyclerview.widget.RecyclerView
import app.adapters.LiveStreamAdapter
import app.adapters.MovieAdapter
import app.adapters.SeriesAdapter
import com.google.common.util.concurrent.SettableFuture
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.helper.AppUtils
import app.search.portal.LoadCategoriesContinuation
import app.search.portal.LoadTotalsContinuation
import app.search.portal.SearchFilterListener
import app.search.portal.SearchResultsFilterListener
import app.search.portal.SeriesResultsFilterListener
import app.tasks.PinTextWatcher
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.playlist.PlayListFragment
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.search.Search
import kotlin.jvm.internal.Ref

/**
 * Tek sınıfta birleştirilmiş Runnable'lar; kind hangi işin çalışacağını seçer.
 */
class DispatchTask(
    val target: Any?,
    val kind: Int,
    val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Rethrows a failure carried in as payload, so it surfaces on whichever thread
                // runs this task; a payload that is not a FragmentStateException fails the cast
                // instead.
                val ex = payload as FragmentStateException
                throw ex
            }
            // Kinds 1 to 3 were media3 lambdas merged in here; they need private library members and
            // nothing in the program posts them (see the README).
            4 -> {
                val rv = target as RecyclerView
                val activity = payload as MainActivity
                // Only a row that already has a bound view holder can take focus; if the row at
                // the selected menu index is off screen or not yet laid out, nothing is focused.
                rv.findViewHolderForAdapterPosition(activity.selectedMenuIndex)?.itemView?.requestFocus()
            }
            5 -> {
                val playList = payload as PlayListFragment
                // The QR code is built on the thread running this task, and only the finished
                // result is handed to the UI thread through PinTextWatcher.
                val qr = AppUtils.generateQrCode(target as String)
                playList.requireActivity().runOnUiThread(
                    PinTextWatcher(qr, 18, playList)
                )
            }
            6 -> {
                val searchPortal = target as PortalSearch
                val playList = payload as PlayList
                // preloadAll is called before either launch, so both coroutines start after it
                // returns; the two launches then run independently and neither waits for the
                // other.
                searchPortal.searchViewModel.preloadAll(searchPortal.requireContext(), playList)
                val vm = searchPortal.searchViewModel
                val context = searchPortal.requireContext()
                // Both launches use the view model's scope, so they end with the view model.
                vm.viewModelScope.launch {
                    LoadTotalsContinuation(
                        context,
                        playList,
                        vm
                    )()
                }
                vm.viewModelScope.launch {
                    LoadCategoriesContinuation(
                        context,
                        playList,
                        vm
                    )()
                }
            }
            7 -> {
                val search = target as Search
                val ref = payload as Ref.IntRef
                // The position is read from the IntRef when the task runs, not when it was posted,
                // so the latest value of ref.element is the one applied.
                search.binding.liveStreamList.scrollToPosition(ref.element)
            }
            else -> {
                // Reruns the query against all three result lists: empty-result views are hidden,
                // and each adapter's selection and the shared stream index go back to 0 before its
                // filter runs with its own listener.
                val search = target as Search
                val query = payload as CharSequence
                // Only the list for the active category tab (1 live, 2 series, 3 movies) has
                // layout suppression lifted; other values leave all lists as they are.
                when (search.searchViewModel.categoryIndexState.value) {
                    1 -> search.binding.liveStreamList.suppressLayout(false)
                    2 -> search.binding.seriesStreamList.suppressLayout(false)
                    3 -> search.binding.movieStreamList.suppressLayout(false)
                    else -> {}
                }
                // All three empty-result views are hidden before filtering starts, whatever the
                // query is.
                search.binding.noResultsLiveView.visibility = View.GONE
                search.binding.noResultsSeriesView.visibility = View.GONE
                search.binding.noResultsMovieView.visibility = View.GONE
                (search.binding.liveStreamList.adapter as? LiveStreamAdapter)
                    ?.also { adapter ->
                        adapter.setSelectedPosition(0)
                        // The shared index is reset once per adapter found, so with all three
                        // present it is set to 0 three times; a list whose adapter has another
                        // type is skipped and keeps its old results.
                        search.searchViewModel.setSelectedStreamIndex(0)
                        adapter.filter.filter(
                            query,
                            SeriesResultsFilterListener(search, 1)
                        )
                    }
                (search.binding.seriesStreamList.adapter as? SeriesAdapter)
                    ?.also { adapter ->
                        adapter.setSelectedPosition(0)
                        search.searchViewModel.setSelectedStreamIndex(0)
                        adapter.filter.filter(
                            query,
                            SearchFilterListener(search, 1)
                        )
                    }
                (search.binding.movieStreamList.adapter as? MovieAdapter)
                    ?.also { adapter ->
                        adapter.setSelectedPosition(0)
                        search.searchViewModel.setSelectedStreamIndex(0)
                        adapter.filter.filter(
                            query,
                            SearchResultsFilterListener(search, 1)
                        )
                    }
            }
        }
    }
}
