/*
 * Routes a click to the right callback. Each instance fixes its branch and its two arguments at
 * construction, and each click runs only that branch, with no state kept between clicks. target
 * and extra must be the types the chosen branch casts them to, or the click throws
 * ClassCastException.
 */
package app.tortania

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.stb.qsmart.R
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.main.MainActivity
import app.adapters.LiveStreamAdapter
import app.playlist2.ProfileAdapter
import app.series3.SeriesAdapter
import app.episodes.ui.EpisodeListAdapter
import app.adapter.MovieStreamAdapter
import app.adapters.MovieAdapter
import androidx.navigation.fragment.findNavController

/**
 * One click listener covers several adapters and a dialog. caseIndex picks the casts, and the else
 * branch handles EpisodeListAdapter.
 */
class ClickHandler(
    val target: Any,
    val caseIndex: Int,
    val extra: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> { val holder = target; (holder as EpgAdapter).onItemClick.invoke(extra as EpgData) }
            // Dismisses the dialog before navigating. hideSplash runs only when the fragment's
            // activity is a MainActivity. The value 4 is posted with postValue, so it may be sent
            // from any thread and observers receive it later on the main thread.
            1 -> { val dialog = target as Dialog; val live = extra as PortalLive; dialog.dismiss(); (live.activity as? MainActivity)?.hideSplash(); live.baseViewModel.creditsLive.postValue(4); live.findNavController().navigate(R.id.play_list_fragment, null, null) }
            // Reads the position at click time and ignores NO_POSITION, which is what a holder
            // being removed or rebound reports. select runs before onItemClick so the callback
            // sees the new selection.
            2 -> { val holder = target as MovieStreamAdapter.ViewHolder; val adapter = extra as MovieStreamAdapter; val pos = holder.bindingAdapterPosition; if (pos != RecyclerView.NO_POSITION) { adapter.select(pos); val item = adapter.streams[pos]; adapter.onItemClick.invoke(item) } }
            3 -> { val adapter = target as MovieAdapter; val item = extra as MovieStream; adapter.onItemClick.invoke(item) }
            // A click on a holder with no bound profile does nothing.
            4 -> { val holder = target as ProfileAdapter.ProfileViewHolder; val adapter = extra as ProfileAdapter; val p = holder.profile; if (p != null) adapter.onRefresh.invoke(p) }
            5 -> { val adapter = target as LiveStreamAdapter; adapter.onStreamClick.invoke(extra as LiveStream) }
            6 -> { val adapter = target as SeriesAdapter; adapter.onItemClick.invoke(extra as SeriesStream) }
            else -> { val holder = target as EpisodeListAdapter.EpisodeViewHolder; val adapter = extra as EpisodeListAdapter; val pos = holder.bindingAdapterPosition; if (pos != RecyclerView.NO_POSITION) { adapter.selectedPosition = pos; adapter.notifyDataSetChanged(); adapter.onEpisodeSelected.invoke(adapter.episodes[pos], pos) } }
        }
    }
}
