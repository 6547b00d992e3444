/*
 * Forwards network loss and regain from ConnectivityManager to MainActivity tasks, posting them
 * with runOnUiThread because these callbacks arrive on a thread other than the UI thread.
 */
package mainscreen

import android.net.ConnectivityManager
import android.net.Network
import app.mainscreen.MainActivityTask
import app.mainscreen.NavSetupRunnable
import com.tv.qsmart.screen.main.MainActivity

/** Shows the no-internet dialog when the network is lost and dismisses it when one is back. */
class ConnectivityCallback(private val activity: MainActivity) : ConnectivityManager.NetworkCallback() {
    override fun onLost(network: Network) {
        activity.runOnUiThread(NavSetupRunnable(2, activity))
    }

    override fun onAvailable(network: Network) {
        activity.runOnUiThread(MainActivityTask(1, activity))
    }
}
