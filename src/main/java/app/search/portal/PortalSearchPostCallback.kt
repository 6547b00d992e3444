/*
 * Hands each Boolean result, with the PortalSearch and the code 19, to a PinTextWatcher posted on
 * the main looper, so it runs on the UI thread.
 */
package app.search.portal

import android.os.Handler
import android.os.Looper
import app.tasks.PinTextWatcher
import com.tv.qsmart.screen.search.PortalSearch

class PortalSearchPostCallback(
    private val portalSearch: PortalSearch?
) : Function1<Boolean?, Unit?> {
    override operator fun invoke(result: Boolean?) {
        Handler(Looper.getMainLooper()).post(PinTextWatcher(portalSearch, 19, result))
    }
}
