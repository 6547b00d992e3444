/*
 * Stores the selected category ids as one colon-joined string with spaces removed, so ["1 2","5"]
 * gives "12:5" and null gives "". It then reports the category to the screen.
 */
package com.tv.qsmart.screen.live

import com.tv.qsmart.model.LiveCategory

class LockCategoryUpdater(
    private val live: Live,
    private val category: LiveCategory
) : (ArrayList<String>?) -> Unit {
    override fun invoke(selected: ArrayList<String>?) {
        live.liveViewModel.lockCategory =
            selected?.joinToString(":", transform = WhitespaceStripper) ?: ""
        live.onCategorySelected(category)
    }
}
