/*
 * Checks a PIN entered for a locked live category. On a match it hides the lock overlay and shows
 * the category's streams; if there are any, it selects and scrolls to the first and posts 2 to
 * creditsLive. A wrong PIN only shows a toast.
 */
package app.live.callbacks

import android.view.View
import android.widget.Toast
import p6.LiveStreamListAdapter
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.live.Live

/**
 * PIN check listener for locked live categories.
 */
class LiveStreamPinCheck(
    val pin: String,
    val shopLive: Live,
    val category: LiveCategory
) : (String) -> Unit {

    override fun invoke(enteredPin: String) {
        if (enteredPin == pin) {
            val streams = shopLive.liveViewModel.getStreamsByCategory(category.category_id)
            shopLive.binding.lockedCategoryLayout.visibility = View.GONE
            shopLive.showStreams(streams)
            val adapter = shopLive.binding.streamList.adapter as? LiveStreamListAdapter
            // An empty category is still unlocked, but nothing is selected and no state is posted.
            if (streams.isNotEmpty()) {
                adapter?.selectItem(0)
                Live.scrollListTo(shopLive.binding.streamList, 0, false)
                shopLive.baseViewModel.creditsLive.postValue(2)
            }
        } else {
            Toast.makeText(shopLive.requireContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show()
        }
    }
}
