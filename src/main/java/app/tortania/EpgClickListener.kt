/*
 * A click handler with two modes. In mode 0 it cancels the activity's pending next-event timer,
 * hides the next-event panel, plays the given programme on the current stream and scrolls the EPG
 * list to the row after position. In any other mode it dismisses the dialog and reports position
 * to the callback.
 */
package app.tortania

import android.app.Dialog
import android.view.View
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.screen.tortania.TortaNiaActivity
import java.io.Serializable

/**
 * Mode 0 expects an TortaNiaActivity target and EpgData payload; any other mode expects a Dialog
 * and an (Int) -> Unit callback.
 */
class EpgClickListener(private val target: Any, private val payload: Serializable, private val position: Int, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val activity = target as TortaNiaActivity
                val data = payload as EpgData
                activity.nextTimer?.cancel()
                activity.binding.nextEventPanel.visibility = View.GONE
                // Requires liveStream to be set; the !! throws otherwise.
                activity.showEpg(data, activity.liveStream!!, false)
                activity.binding.epgList.scrollToPosition(position + 1)
            }            else -> {
                val dialog = target as Dialog
                val onItemSelected = payload as (Int) -> Unit
                dialog.dismiss()
                onItemSelected(position)
            }
        }
    }
}
