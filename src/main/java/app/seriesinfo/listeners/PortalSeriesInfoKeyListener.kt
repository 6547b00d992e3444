/*
 * Click listener for the portal series screen. By kind, it either sends a D-pad up press (down,
 * then up) to the activity, or forwards the click to the favourite button so that button's own
 * listener runs.
 */
package app.seriesinfo.listeners

import android.view.KeyEvent
import android.view.View
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class PortalSeriesInfoKeyListener(private val portalSeriesInfo: PortalSeriesInfo,private val kind: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0->{
                portalSeriesInfo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
                portalSeriesInfo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP))

            }

            else->{
                portalSeriesInfo.binding.btnFavourite.performClick()
            }

        }
    }
}
