/*
 * Maps an integer layout state from the live screen onto its category and stream lists, toggling
 * layout suppression, hiding of locked categories and stream highlighting. Every branch sets both
 * adapter flags, so the result does not depend on the previous state.
 */
package app.live.callbacks

import p6.CategoryListAdapter
import p6.LiveStreamListAdapter
import com.tv.qsmart.screen.live.Live

class LiveLayoutStateCallback(
    private val live: Live
) : (Int?) -> Unit {

    /**
     * A null or any value other than 1 and 2 leaves layout suppression untouched and only sets the
     * adapter flags.
     */
    override fun invoke(state: Int?) {
        when (state) {
            // State 2 hides locked categories and removes the stream highlight, then posts
            // LiveCategoryRunnable to run later on the category list's message queue.
            2 -> {
                live.binding.categoryList.suppressLayout(false)
                (live.binding.categoryList.adapter as? CategoryListAdapter)?.hideLocked = true
                (live.binding.streamList.adapter as? LiveStreamListAdapter)?.setHighlighted(false)
                live.binding.categoryList.post(LiveCategoryRunnable(live, 2))
                live.binding.streamList.suppressLayout(false)
            }

            // State 1 re-enables layout on both lists and requests fresh layouts before showing
            // locked categories and highlighting streams.
            1 -> {
                live.binding.categoryList.suppressLayout(false)
                live.binding.streamList.suppressLayout(false)
                live.binding.categoryList.requestLayout()
                live.binding.streamList.requestLayout()
                (live.binding.categoryList.adapter as? CategoryListAdapter)?.hideLocked = false
                (live.binding.streamList.adapter as? LiveStreamListAdapter)?.setHighlighted(true)
            }

            else -> {
                (live.binding.categoryList.adapter as? CategoryListAdapter)?.hideLocked = true
                (live.binding.streamList.adapter as? LiveStreamListAdapter)?.setHighlighted(true)
            }
        }
    }
}
