/*
 * Handles a tap on an episode row: it moves the adapter's selection there, redraws both rows and
 * reports the episode, while a tap on the selected row does nothing.
 */
package app.episodes.ui

import android.view.View
import android.widget.FrameLayout

class EpisodeClickListener(
    val adapter: EpisodeListAdapter,
    val position: Int,
    val holder: EpisodeListAdapter.EpisodeViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (adapter.selectedPosition != position) {
            (holder.binding.view as FrameLayout).requestFocus()
            val oldPos = adapter.selectedPosition
            adapter.selectedPosition = position
            // The old position is read before it is overwritten, so the old row is rebound in
            // white.
            adapter.notifyItemChanged(oldPos)
            adapter.notifyItemChanged(position)
            adapter.onEpisodeSelected(adapter.episodes[position], position)
        }
    }
}
