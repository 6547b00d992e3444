/*
 * Runs one deferred UI step on a screen chosen by an integer code. The target is cast to that
 * code's screen type, and position is used as a side-sheet state, a scroll index, an adapter
 * position to focus, or the centre of a window of live streams whose short EPG is loaded. The cast
 * throws if target does not match action.
 */
package app.ui.actions

import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import com.google.android.material.sidesheet.SideSheetBehavior
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.tortania.TortaNiaActivity
import com.tv.qsmart.screen.movie.PortalMovie
import com.tv.qsmart.screen.playlist.PlayListFragment
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.search.Search
import com.tv.qsmart.screen.series.PortalSeries
import app.playlist2.ProfileAdapter
import app.adapters.LiveStreamAdapter
import app.search.portal.FetchShortEpgJob
import app.search.portal.PlaylistStreamSelection
import app.search.portal.TimestampCallback
import kotlinx.coroutines.launch

// Posted UI work; [action] selects which screen [target] is and what is done at [position].
class ViewActionTask(
    val position: Int,
    val action: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // Here position carries a SideSheetBehavior state constant, not a list index.
                val b = target as SideSheetBehavior<*>
                b.state = position
            }
            1 -> {
                val activity = target as TortaNiaActivity
                activity.binding.epgList.scrollToPosition(position)
            }
            2 -> {
                val activity = target as PortalMovie
                // If the row is not laid out yet, the holder is null and focus goes to the list
                // itself.
                val holder = activity.binding.streamList.findViewHolderForAdapterPosition(position)
                (holder?.itemView ?: activity.binding.streamList).requestFocus()
            }
            3 -> {
                val activity = target as PlayListFragment
                // When no ProfileViewHolder is bound at position, nothing is focused.
                val vh = activity.binding.playListRecycler.findViewHolderForAdapterPosition(position) as? ProfileAdapter.ProfileViewHolder
                (vh?.binding?.containerProfile as LinearLayout?)?.requestFocus()
            }
            4 -> {
                val activity = target as PortalSearch
                val pl = activity.playList
                if (pl != null) {
                    val adapter = activity.binding.liveStreamList.adapter as? LiveStreamAdapter
                    if (adapter != null && adapter.streams.isNotEmpty()) {
                        val maxShortEpg = activity.itemCacheSize
                        // The window holds itemCacheSize streams centred on position. For example,
                        // with 20 streams, a window of 6 and position 18, start is 15 and end is
                        // 19, and the shift below makes the window 14..19.
                        var start = maxOf(0, position - (maxShortEpg / 2))
                        val end = minOf(adapter.streams.size - 1, start + maxShortEpg - 1)
                        // Near the end of the list the window is shifted back to keep its size
                        if (end == adapter.streams.size - 1) {
                            start = maxOf(0, adapter.streams.size - maxShortEpg)
                        }
                        // With a window size of 0, end falls one below start, or start is moved to
                        // the list size, so nothing is fetched.
                        if (start <= end) {
                            val missing = ArrayList<LiveStream>()
                            for (i in start..end) {
                                val s = adapter.streams[i]
                                // Streams already in epgMap are skipped, so only uncached ones go
                                // into a single job launched in the view model's scope.
                                if (!adapter.epgMap.containsKey(s.stream_id)) missing.add(s)
                            }
                            if (missing.isNotEmpty()) {
                                activity.searchViewModel.viewModelScope.launch {
                                    FetchShortEpgJob(missing, activity.searchViewModel, activity.requireContext(), pl).run()
                                }
                            }
                        }
                    }
                }
            }
            5 -> {
                val activity = target as Search
                val adapter = activity.binding.liveStreamList.adapter as? LiveStreamAdapter
                if (adapter != null) {
                    val pl = activity.playList
                    if (pl != null) {
                        // getCurrentTime receives a TimestampCallback that wraps a selection built
                        // from a three-stream window, the view model, the playlist and position.
                        val epgStreams = adapter.getStreamWindow(3)
                        activity.searchViewModel.repository.getCurrentTime(
                            TimestampCallback(
                                PlaylistStreamSelection(epgStreams, activity.searchViewModel, pl, position)
                            )
                        )
                    }
                }
            }
            else -> {
                // Every code other than 0 to 5 lands here and requires a PortalSeries target;
                // focus falls back to the list as in case 2.
                val s = target as PortalSeries
                val holder = s.binding.streamList.findViewHolderForAdapterPosition(position)
                (holder?.itemView ?: s.binding.streamList).requestFocus()
            }
        }
    }
}
