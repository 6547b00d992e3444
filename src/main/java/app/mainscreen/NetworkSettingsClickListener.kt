/*
 * Click listener whose kind selects the action. 0 opens Wi-Fi settings, falls back to the general
 * settings screen, and does nothing if neither can be started. Any other kind re-runs
 * baseViewModel.load().
 */
package app.mainscreen

import android.content.Intent
import android.view.View
import com.tv.qsmart.screen.main.MainActivity

class NetworkSettingsClickListener(
    private val kind: Int,
    private val activity: MainActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                try {
                    activity.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
                } catch (e: Exception) {
                    try {
                        activity.startActivity(Intent(android.provider.Settings.ACTION_SETTINGS))
                    } catch (ignored: Exception) {}
                }
            }
            else -> {
                activity.baseViewModel.load()
            }
        }
    }
}
