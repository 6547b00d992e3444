package app.mainscreen

import android.content.DialogInterface
import com.tv.qsmart.screen.main.MainActivity

class DialogDismissListener(
    private val activity: MainActivity,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.retryRunnable?.let { activity.mainHandler.removeCallbacks(it) }
        activity.noInternetDialog = null
    }
}
