/*
 * Shows a dialog with Download and Later buttons over the main activity. Later just closes it.
 */
package app.mainscreen

import android.app.AlertDialog
import com.stb.qsmart.R
import com.tv.qsmart.screen.main.MainActivity
import org.json.JSONObject

/** Offers the newer version that update.json names; Download fetches and installs it. */
class UpdateDialogRunnable(
    private val activity: MainActivity,
    private val downloadUrl: String,
    private val json: JSONObject
) : Runnable {
    override fun run() {
        // Skips the dialog when the activity is finishing, since it would be shown over a closing
        // window.
        if (activity.isFinishing) return
        // The label prefers versionName and falls back to versionCode as text; with versionCode 12
        // and no name it reads "(12)".
        AlertDialog.Builder(activity, R.style.DialogThemeSetting)
            .setTitle("Update Available")
            .setMessage("A new version (${json.optString("versionName", json.optInt("versionCode").toString())}) is available.")
            .setPositiveButton("Download", UpdateInstallClickListener(activity, downloadUrl))
            .setNegativeButton("Later", null)
            .show()
    }
}
