/*
 * Keeps the episode list scrolled to whichever row holds the newly focused view, by turning focus
 * changes anywhere in the window into an adapter position in rvEpisodes.
 */
package app.episodes.ui

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity

class EpisodeFocusChangeListener(private val activity: EpisodePlayerActivity) : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(p0: View?, p1: View?) {
        p1?.let { view ->
            val rows = activity.binding.rvEpisodes.findContainingItemView(view)
            rows?.let {
                val id = activity.binding.rvEpisodes.getChildAdapterPosition(it)
                // A row with no adapter position is skipped.
                if (id != RecyclerView.NO_POSITION)
                    EpisodePlayerActivity.scrollToCenter(activity.binding.rvEpisodes, id)
            }
        }
    }
}
