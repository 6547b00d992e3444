package app.search.portal

import android.view.View
import com.tv.qsmart.screen.search.PortalSearch

/**
 * Mode 0 resets credits, mode 1 goes back, and any other mode switches to tab 2.
 */
class PortalSearchActionClickListener(private val search: PortalSearch, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                search.baseViewModel.creditsLive.postValue(0)
            }

            1 -> {
                search.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            else -> {
                search.selectTab(2)
            }
        }
    }
}
