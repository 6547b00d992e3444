/*
 * Dialog button listener for installing an update. If the app may not request package installs, it
 * shows a dialog whose Settings button opens the per-app unknown-sources screen. Otherwise it
 * starts downloadUpdate with the stored URL.
 */
package app.mainscreen

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import com.stb.qsmart.R
import com.tv.qsmart.screen.main.MainActivity

class UpdateInstallClickListener(
    private val activity: MainActivity,
    private val downloadUrl: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // canRequestPackageInstalls exists only from API 26, so the version check must come first.
        // Below API 26 the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.packageManager.canRequestPackageInstalls()) {
            AlertDialog.Builder(activity, R.style.DialogThemeSetting)
                .setTitle("Permission Required")
                .setMessage("To install this update, you must allow 'Install Unknown Apps' for this app in Settings.\n\n1. Click Settings.\n2. Find 'BEN TV'.\n3. Switch it ON.\n4. Press Back to retry update.")
                .setPositiveButton("Settings", SettingsDialogClickListener(1, activity))
                .setNegativeButton("Cancel", null)
                .show()
        } else {
            activity.downloadUpdate(downloadUrl)
        }
    }
}
