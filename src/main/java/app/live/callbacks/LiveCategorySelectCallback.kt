/*
 * Forwards a chosen category to the live screen unless its ignoreCategorySelect flag is set.
 */
package app.live.callbacks

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.live.Live

class LiveCategorySelectCallback(
    private val live: Live
) : (LiveCategory) -> Unit {

    override fun invoke(selectedCategory: LiveCategory) {
        if (!live.ignoreCategorySelect) {
            live.onCategorySelected(selectedCategory)
            val state = live.baseViewModel.creditsLive.value
            // Only a shared credits state of exactly 2 is moved back to 1; null and other values
            // are left alone.
            if (state != null && state == 2) {
                live.baseViewModel.creditsLive.postValue(1)
            }
        }
    }
}
