/*
 * Checks a PIN entered for a locked portal category. A match with a non-null category swaps the
 * lock overlay for an unlocking view, hides the stream list, asks portalViewModel to load that
 * category's streams and posts 2. A mismatch shows a toast.
 */
package app.live.callbacks

import android.view.View
import android.widget.Toast
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.live.PortalLive

/**
 * PIN check listener for locked portal categories.
 */
class PortalLiveCategoryPinCheck(
    val pin: String,
    val cat: LiveCategory?,
    val livePortal: PortalLive
) : (String) -> Unit {
    override fun invoke(enteredPin: String) {
        if (enteredPin == pin) {
            // A correct PIN with a null category does nothing.
            cat?.let {
                livePortal.binding.lockedCategoryLayout.visibility = View.GONE
                livePortal.binding.streamList.visibility = View.INVISIBLE
                livePortal.binding.unlockingCategoryLayout.visibility = View.VISIBLE

                val playList = livePortal.currentPlaylist
                playList?.let { list ->
                    livePortal.portalViewModel.loadStreams(livePortal.requireContext(), list, it.category_id)
                }
                livePortal.baseViewModel.creditsLive.postValue(2)
            }
        } else {
            Toast.makeText(livePortal.requireContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show()
        }
    }
}
