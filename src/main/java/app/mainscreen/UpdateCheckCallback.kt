/*
 * OkHttp callback for the update check. It parses the body as JSON with versionCode and
 * downloadUrl. When versionCode exceeds the built-in value, it posts UpdateDialogRunnable to the
 * UI thread. Network failures and parse errors are only logged, and an absent body ends silently.
 */
package app.mainscreen

import app.logging.ErrorReporter
import com.tv.qsmart.screen.main.MainActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class UpdateCheckCallback(
    private val activity: MainActivity
) : Callback {

    private val currentVersionCode = 9

    override fun onFailure(call: Call, e: IOException) {
        ErrorReporter.log("${UpdateCheckCallback::class.java.simpleName}: Update check failed: ${e.message}")
    }

    override fun onResponse(call: Call, response: Response) {
        val body = response.body?.string() ?: return
        try {
            val json       = JSONObject(body)
            val newVersion = json.getInt("versionCode")
            val downloadUrl = json.getString("downloadUrl")
            // downloadUrl is read before this test, so a missing URL is logged even for an old
            // version. For example, a server versionCode of 9 returns here, while 10 shows the
            // dialog.
            if (newVersion <= currentVersionCode) return

            activity.runOnUiThread(UpdateDialogRunnable(activity, downloadUrl, json))
        } catch (e: Exception) {
            ErrorReporter.log("${UpdateCheckCallback::class.java.simpleName}: Update check parse failed: ${e.message}")
        }
    }
}
