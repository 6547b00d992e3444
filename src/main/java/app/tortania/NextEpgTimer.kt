/*
 * A ten-second countdown that ticks every 100 ms and updates the next-event text and progress bar.
 * When it finishes, it hides the panel, plays the given programme and scrolls the EPG list to it.
 * Cancelling it before it finishes skips onFinish.
 */
package app.tortania

import android.os.CountDownTimer
import android.view.View
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.screen.tortania.TortaNiaActivity

class NextEpgTimer(private val activity: TortaNiaActivity, private val data: EpgData) : CountDownTimer(10000, 100) {
    override fun onTick(millisUntilFinished: Long) {
        val seconds = (millisUntilFinished - 1) / 1000
        // Progress falls from 100 toward 0 as time runs out; for example, 4500 ms left gives 45.
        val progress = (millisUntilFinished / 10000f) * 100
        // Whole seconds rounded up: 10000 and 9900 ms show "Playing in 10s", the last second "1s".
        activity.binding.countdownText.text = "Playing in ${seconds + 1}s..."
        activity.binding.countdownBar.progress = progress.toInt()
    }
    override fun onFinish() {
        activity.binding.nextEventPanel.visibility = View.GONE
        activity.liveStream?.let { activity.showEpg(data, it, false) }
        // indexOf uses equals and returns -1 when the programme is not in the current list, in
        // which case the list is not scrolled.
        val index = activity.epgAdapter.currentList.indexOf(data)
        if (index != -1) activity.binding.epgList.scrollToPosition(index)
    }
}
