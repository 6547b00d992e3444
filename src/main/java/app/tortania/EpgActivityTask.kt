/*
 * A Runnable that, for action 0, hides the channel info panel unless selectedChannel is 2, and for
 * any other action shows the next event.
 */
package app.tortania

import android.view.View
import com.tv.qsmart.screen.tortania.TortaNiaActivity

class EpgActivityTask(private val activity: TortaNiaActivity, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                if (activity.viewModel.selectedChannel.value != 2) {
                    activity.binding.channelInfo.visibility = View.GONE
                }
            }            else -> {
                activity.showNextEvent()
            }
        }
    }
}
