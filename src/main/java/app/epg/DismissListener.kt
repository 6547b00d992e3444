/*
 * Each dismissal sets viewMode to 1. The overlay comes back only if selectedIndex still equals the
 * index captured when the listener was made, so a channel change during the guide skips it.
 */
package app.epg

import android.content.DialogInterface
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity

/**
 * Runs when the EPG guide closes: the guide opens again on the date list, and the overlay of
 * the channel the guide was opened for is shown again.
 */
class DismissListener(private val activity: FullScreenVideoActivity, private val index: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.viewModel.viewMode.value = 1
        if (activity.viewModel.selectedIndex.value == index) {
            activity.showControlsTemporarily()
        }
    }
}
