/*
 * Routes header clicks of the series screens, by the kind given at construction, into side-menu or
 * back-to-playlists actions through the shared view model.
 */
package app.series

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.stb.qsmart.R
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.viewmodel.BaseViewModel

/**
 * Header clicks of the series browsers, as on the live screen. Kind 0 (the menu text) opens the
 * side menu (focus state 0); kind 1 (the left arrow) returns to the playlist screen (state 4).
 */
class SeriesMenuClickListener(
    private val fragment: Fragment,
    private val baseViewModel: BaseViewModel,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every kind other than 0 takes the back path.
        when (kind) {
            0 -> baseViewModel.creditsLive.postValue(0)
            else -> {
                (fragment.requireActivity() as? MainActivity)?.hideSplash()
                fragment.findNavController().navigate(R.id.play_list_fragment, null, null)
                // postValue delivers on the main thread later, after navigation has been asked
                // for.
                baseViewModel.creditsLive.postValue(4)
            }
        }
    }
}
