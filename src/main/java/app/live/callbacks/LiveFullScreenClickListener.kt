/*
 * Handles clicks on the Live screen. Type 0 hands the current stream list and index to a
 * fullscreen video activity, releasing the IJK player first when it is in use. Other types go back
 * to the playlist screen and post 4 to creditsLive.
 */
package app.live.callbacks

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import p6.LiveStreamListAdapter
import com.stb.qsmart.R
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.main.MainActivity

/**
 * Click listener for live stream actions.
 * Type 0: Play in fullscreen.
 * Other: return to the playlist screen.
 */
class LiveFullScreenClickListener(
    val shopLive: Live,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val streamListAdapter = shopLive.binding.streamList.adapter as? LiveStreamListAdapter
                val list = streamListAdapter?.items
                val index = shopLive.liveViewModel.streamIndex
                
                // Fullscreen opens only with a non-empty list and a non-negative index; otherwise
                // the click does nothing.
                if (list != null && list.isNotEmpty() && index >= 0) {
                    // Release the IJK player before leaving the screen
                    if (shopLive.useIjk) {
                        shopLive.ijkPlayer?.setDisplay(null)
                        shopLive.releaseIjk()
                    }

                    // The list and index are sent as extras under the keys streamList and
                    // streamIndex.
                    val intent = Intent(shopLive.requireContext(), FullScreenVideoActivity::class.java)
                        .putExtra("streamList", list)
                        .putExtra("streamIndex", index)
                    shopLive.startActivity(intent)
                }
            }
            else -> {
                (shopLive.activity as? MainActivity)?.hideSplash()
                // This listener posts 4 before navigating, whereas LiveTabClickListener navigates
                // first and then posts 4.
                shopLive.baseViewModel.creditsLive.postValue(4)
                shopLive.findNavController().navigate(R.id.play_list_fragment, null, null)
            }
        }
    }
}
