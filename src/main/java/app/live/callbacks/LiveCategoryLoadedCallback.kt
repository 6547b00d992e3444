/*
 * When loading reports success, re-applies the category adapter's current selection to the live
 * screen; a false result or a missing adapter or selection does nothing.
 */
package app.live.callbacks

import p6.CategoryListAdapter
import com.tv.qsmart.screen.live.Live

class LiveCategoryLoadedCallback(
    private val live: Live
) : (Boolean) -> Unit {

    override fun invoke(loaded: Boolean) {
        if (loaded) {
            (live.binding.categoryList.adapter as? CategoryListAdapter)
                ?.selectedCategory
                ?.let { categoryData -> live.onCategorySelected(categoryData) }
        }
    }
}
