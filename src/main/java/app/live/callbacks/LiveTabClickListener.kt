package app.live.callbacks

import android.view.View
import androidx.navigation.fragment.findNavController
import com.stb.qsmart.R
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.main.MainActivity

/**
 * Click listener for the Live screen.
 * Type 0: post state 0
 * Type 1: no action
 * Other: return to the playlist screen and post state 4
 */
class LiveTabClickListener(
    val shopLive: Live,
    val tabId: Int
) : View.OnClickListener {

    /**
     * tabId 1 is deliberately a no-op so that tab can be clicked without changing state.
     */
    override fun onClick(v: View?) {
        when (tabId) {
            0 -> {
                shopLive.baseViewModel.creditsLive.postValue(0)
            }
            1 -> {
                // No action
            }
            else -> {
                (shopLive.requireActivity() as? MainActivity)?.hideSplash()
                // Navigates first, then posts state 4.
                shopLive.findNavController().navigate(R.id.play_list_fragment, null, null)
                shopLive.baseViewModel.creditsLive.postValue(4)
            }
        }
    }
}
