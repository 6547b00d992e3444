/*
 * Handles a category being picked on the portal live screen: records its position, resets the
 * channel count label, debounces the category scroll, and reloads streams for that category unless
 * the adapter marks it locked.
 */
package app.live.callbacks

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.live.PortalLive
import p6.CategoryAdapter

class CategorySelectListener(private val portalLive: PortalLive, private val categories: List<LiveCategory>) : Function1<LiveCategory, Unit> {
    override fun invoke(selectedCategory: LiveCategory) {
        portalLive.selectedCategoryIndex = categories.indexOf(selectedCategory)
        portalLive.binding.totalChannels.text = "Total Channels: "

        val runnable = portalLive.scrollCategoryRunnable
        portalLive.mainHandler.removeCallbacks(runnable)
        // Removing before posting means a burst of selections within 400 ms runs the scroll only
        // once, for the last pick.
        portalLive.mainHandler.postDelayed(runnable, 400)

        val currentGridState = portalLive.baseViewModel.creditsLive.value
        if (currentGridState != null && currentGridState == 2) {
            portalLive.baseViewModel.creditsLive.postValue(1)
        }

        // The new category's channels load; a locked one shows its lock until the PIN opens it.
        val locked = (portalLive.binding.categoryList.adapter as? CategoryAdapter)?.lockedCategoryIds?.contains(selectedCategory.category_id) == true
        portalLive.portalViewModel.streamsCategory = selectedCategory.category_id
        portalLive.setLoadingState(locked, false)
        val playList = portalLive.currentPlaylist
        // A locked category or a missing playlist skips the load, but streamsCategory has already
        // been set.
        if (!locked && playList != null) portalLive.portalViewModel.loadStreams(portalLive.requireContext(), playList, selectedCategory.category_id)
    }
}
