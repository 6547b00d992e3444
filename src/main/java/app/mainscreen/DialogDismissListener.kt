/*
 * On dismissal, clears the activity's no-internet state by removing the pending retryRunnable from
 * mainHandler and nulling noInternetDialog.
 */
package app.mainscreen

import android.content.DialogInterface
import com.tv.qsmart.screen.main.MainActivity

class DialogDismissListener(
    private val activity: MainActivity,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // A late dismissal of an earlier dialog leaves the one showing now, and its countdown, alone.
        if (activity.noInternetDialog.let { it != null && it !== dialog }) return
        // The safe call lets cleanup run even when no retry was ever scheduled.
        activity.retryRunnable?.let { activity.mainHandler.removeCallbacks(it) }
        activity.noInternetDialog = null
    }
}
