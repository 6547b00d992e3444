/*
 * Routes clicks to the shared view model. Kinds 0 and 1 only post a number to creditsLive for its
 * observers. Any other kind hides the splash when the host is a MainActivity, navigates to the
 * playlist fragment, then posts 4.
 */
package app.live.callbacks

import android.view.View
import androidx.navigation.fragment.findNavController
import com.stb.qsmart.R
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.main.MainActivity

/**
 * Click listener for the portal live screen's views, as LiveTabClickListener is for the Live screen.
 * Kind 0 (menu text): post state 0, the drawer.
 * Kind 1 (video surfaces): post state 1, focus back to the category list.
 * Other (left arrow): return to the playlist screen and post state 4.
 */
class PortalLiveClickListener(
    private val kind: Int,
    private val portalLive: PortalLive
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> portalLive.baseViewModel.creditsLive.postValue(0)
            1 -> portalLive.baseViewModel.creditsLive.postValue(1)
            else -> {
                (portalLive.activity as? MainActivity)?.hideSplash()
                portalLive.findNavController().navigate(R.id.play_list_fragment, null, null)
                portalLive.baseViewModel.creditsLive.postValue(4)
            }
        }
    }
}
