package app.live.callbacks

import p6.CategoryListAdapter
import com.tv.qsmart.screen.live.Live

/**
 * Runnable for category actions.
 * Type 0: Apply the category list's selected category
 * Type 1: Restart playback
 * Other: call p0() on the category list
 */
class LiveCategoryRunnable(
    val shopLive: Live,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // A null adapter or no selected category does nothing.
                val adapter = shopLive.binding.categoryList.adapter as CategoryListAdapter?
                val category = adapter?.selectedCategory
                if (category != null) {
                    shopLive.onCategorySelected(category)
                }
            }
            
            1 -> {
                shopLive.restartPlayback()
            }

            else -> {
                // Any type other than 0 or 1 reaches this branch.
                shopLive.binding.categoryList.requestLayout()
            }
        }
    }
}
