/*
 * Dialog button listener that opens a system settings screen for this package, chosen by kind. 0
 * shows the app's details page. Any other value shows the per-app "install unknown apps" page,
 * which UpdateInstallClickListener uses with kind 1.
 */
package app.mainscreen

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.tv.qsmart.screen.main.MainActivity

class SettingsDialogClickListener(
    private val kind: Int,
    private val activity: MainActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:" + activity.packageName)
                }
                activity.startActivity(intent)
            }
            else -> {
                try {
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        data = Uri.parse("package:" + activity.packageName)
                    }
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    // If the per-app screen cannot be started, the security settings screen opens
                    // instead. An exception from this call propagates.
                    activity.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                }
            }
        }
    }
}
