package app.tasks2

import androidx.core.provider.FontsContractCompat
import app.playlist2.ProfileAdapter
import com.tv.qsmart.screen.playlist.PlayListFragment

/**
 * Either reports a failed font request or moves focus to the row at [position]
 * of the playlist screen, depending on [kind].
 */
class FocusRunnable(
    val position: Int,
    val kind: Int,
    val target: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            // Here position carries the failure reason passed to the callback, not a list row.
            FONT_RETRIEVAL_FAILED -> (target as FontsContractCompat.FontRequestCallback).onTypefaceRequestFailed(position)

            else -> {
                val fragment = target as PlayListFragment
                // Returns null when the row is not laid out or is some other holder type, and then
                // no focus moves.
                val holder = fragment.binding.playListRecycler.findViewHolderForAdapterPosition(position) as? ProfileAdapter.ProfileViewHolder
                val focusTarget = holder?.binding?.containerProfile
                focusTarget?.requestFocus()
            }
        }
    }

    companion object {
        const val FONT_RETRIEVAL_FAILED = 0
    }
}
