/*
 * Runnable whose kind picks the work: 0 starts the activity's update check. Any other value
 * dismisses and drops loadingDialog.
 */
package app.mainscreen

import android.app.Dialog
import com.tv.qsmart.screen.main.MainActivity

class MainActivityTask(
    private val kind: Int,
    private val activity: MainActivity
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                activity.checkForUpdate()
            }
            else -> {
                // A dialog that exists but is not showing is left in place.
                if (activity.loadingDialog != null && activity.loadingDialog?.isShowing == true) {
                    activity.loadingDialog?.dismiss()
                    activity.loadingDialog = null
                }
            }
        }
    }
}
