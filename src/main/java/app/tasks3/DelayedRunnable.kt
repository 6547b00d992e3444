/*
 * Runs one of several deferred UI actions chosen by an integer kind, against an untyped payload,
 * so a single Runnable class can be posted for many different jobs. Each branch casts the payload
 * to the type it expects, so a caller must pair every kind with a matching object, or run() throws
 * ClassCastException. Any kind with no branch of its own, including negative values, falls through
 * to clicking a Button.
 */
package app.tasks3

import android.app.Activity
import android.content.Context
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.tortania.TortaNiaActivity
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.season.PortalEpisodeActivity
import episodes.EpisodeAdapter
import app.series2.SeriesAdapter

/**
 * Runnable that performs the action selected by [checkType] on [data].
 */
class DelayedRunnable(
  @JvmField val checkType: Int,
  @JvmField val data: Any?,
) : Runnable {

  override fun run() {
    when (this.checkType) {
        // Kinds 1, 3 and 5 to 12 were library runnables merged in here (AppCompat, media3, Room,
        // Material); their libraries run their own copies, and no caller here posts those kinds.
        0 -> (this.data as Toolbar).showOverflowMenu()
        2 -> recreateActivity(this.data as Activity)
        4 -> ProfileInstaller.writeProfile(this.data as Context)
        13 -> {
            val activity = this.data as TortaNiaActivity
            // Focus moves to the list first. It then moves to the row whose id matches the current
            // entry. If there is no current entry, or its id is not in the adapter's list (index
            // -1), the list itself keeps focus.
            activity.binding.epgList.requestFocus()
            val currentEpg = activity.currentEpg
            if (currentEpg != null) {
                val position = activity.epgAdapter.currentList.indexOfFirst { it.id == currentEpg.id }
                if (position != -1) {
                    // findViewHolderForAdapterPosition returns null for a row that is not laid
                    // out, and the safe calls then leave focus on the list.
                    activity.binding.epgList.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
                }
            }
        }
        14 -> (this.data as Live).baseViewModel.creditsLive.value = 2
        15 -> {
            val activity = this.data as PortalEpisodeActivity
            val adapter = activity.binding.rvEpisode.adapter
            (adapter as? EpisodeAdapter)?.notifyDataSetChanged()
        }
        16 -> {
            val binding = (this.data as SeriesAdapter.SeriesViewHolder).binding
            binding.textTitle.requestFocus()
            binding.textTitle.isSelected = true
        }
        17 -> {
            val view = this.data as RecyclerView
            if (view.childCount > 0) {
                val child = view.getChildAt(0)
                if (child != null) {
                    // measuredWidth can still be 0 before a measure pass, so the laid-out width is
                    // the fallback. If both are 0, the padding is left unchanged.
                    val itemWidth = if (child.measuredWidth > 0) child.measuredWidth else child.width
                    if (itemWidth > 0) {
                        // Example: a 1000 px wide list with 300 px items gets (1000 - 300) / 2 =
                        // 350 px of end padding. Integer division rounds down, and an item wider
                        // than the list clamps the padding to 0.
                        val endPadding = ((view.width - itemWidth) / 2).coerceAtLeast(0)
                        view.setPaddingRelative(view.paddingStart, view.paddingTop, endPadding, view.paddingBottom)
                        // With clipping off, children are still drawn across the padding area
                        // instead of being cut at it.
                        view.clipToPadding = false
                        view.clipChildren = false
                    }
                }
            }
        }
        else -> (this.data as Button).performClick()
    }
  }

    /**
     * Skipping a finishing activity means a runnable that fires after finish() does nothing.
     */
    private fun recreateActivity(activity: Activity) {
        if (!activity.isFinishing) {
            ActivityCompat.recreate(activity)
        }
    }
}
