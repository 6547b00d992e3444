/*
 * Reacts to status messages from the portal screen. The exact text "Done" hides the main
 * activity's splash, and two content-update texts appear as a short toast. A null message matches
 * neither check.
 */
package app.live.callbacks

import android.widget.Toast
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.main.MainActivity

class PortalLiveMessageCallback(
    private val portalLive: PortalLive
) : (String?) -> Unit {

    override fun invoke(message: String?) {
        val tag = portalLive.logTag

        if (message == "Done") {
            (portalLive.activity as? MainActivity)?.hideSplash()
        }

        if (message == "New content detected..." || message == "Content Updated") {
            Toast.makeText(portalLive.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
