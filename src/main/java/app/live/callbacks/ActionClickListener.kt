package app.live.callbacks

import android.app.Dialog
import android.view.View
import androidx.navigation.fragment.findNavController
import app.adapters.SeriesAdapter
import p6.LiveStreamListAdapter
import app.movies.MovieCategoryAdapter
import com.stb.qsmart.R
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.main.MainActivity

/**
 * Shared click listener; [action] selects the handler and the meaning of [host] and [item].
 * Type 0: dismiss a portal dialog and return to the playlist screen
 * Type 1: live stream item click
 * Type 2: category item click
 * Type 3: series item click
 * Other: dismiss a dialog and run its confirm callback
 */
class ActionClickListener(
    val host: Any,
    val action: Int,
    val item: Any
) : View.OnClickListener {
    /**
     * The casts below throw ClassCastException if host and item do not match the types expected
     * for action, so each constructor call must pair them correctly.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val dialog = host as Dialog
                val livePortal = item as PortalLive
                // Handle dialog dismiss and navigation
                dialog.dismiss()
                (livePortal.activity as? MainActivity)?.hideSplash()
                // Navigation runs before the state is posted; postValue delivers on a later
                // main-thread pass, after the navigate call.
                livePortal.findNavController().navigate(R.id.play_list_fragment, null, null)
                livePortal.baseViewModel.creditsLive.postValue(1)
            }
            1 -> {
                val adapter = host as LiveStreamListAdapter
                val stream = item as LiveStream
                adapter.onStreamClick(stream)
            }
            2 -> {
                val holder = host as MovieCategoryAdapter.ViewHolder
                val adapter = item as MovieCategoryAdapter
                // bindingAdapterPosition is -1 (NO_POSITION) while the holder is unbound or its
                // item is being removed, and indexing items with it would throw.
                val position = holder.bindingAdapterPosition
                // Ignore clicks on holders no longer bound to an item
                if (position != -1) {
                    adapter.selectPosition(position)
                    val selected = adapter.items[position]
                    adapter.onItemClick(selected)
                }
            }
            3 -> {
                val adapter = host as SeriesAdapter
                val series = item as SeriesStream
                adapter.onItemClick(series)
            }
            else -> {
                val dialog = host as Dialog
                // The cast is unchecked at runtime; a non-function item only fails when onConfirm
                // is invoked.
                @Suppress("UNCHECKED_CAST")
                val onConfirm = item as () -> Unit
                // The dialog is dismissed before the callback runs, so the callback may open
                // another dialog without overlap.
                dialog.dismiss()
                onConfirm()
            }
        }
    }
}
