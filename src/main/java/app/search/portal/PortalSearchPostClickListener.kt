/*
 * Mode 0 posts zero to the credits LiveData, which is applied later on the main thread. Any other
 * mode selects tab 1.
 */
package app.search.portal

import android.view.View
import com.tv.qsmart.screen.search.PortalSearch

class PortalSearchPostClickListener(private val search: PortalSearch, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                search.baseViewModel.creditsLive.postValue(0)
            }

            else -> {
                search.selectTab(1)
            }
        }
    }
}
