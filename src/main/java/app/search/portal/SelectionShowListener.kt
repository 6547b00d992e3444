package app.search.portal

import android.os.Handler
import android.os.Looper
import app.screen.tasks.DispatchTask
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalPhpDetector
import com.tv.qsmart.screen.search.PortalSearch

class SelectionShowListener(
    private val search: PortalSearch,
    private val playList: PlayList
) : (Boolean) -> Unit {

    /**
     * Nothing happens for non-portal playlists.
     */
    override fun invoke(isPortalPlaylist: Boolean) {
        if (isPortalPlaylist) {
            val ctx = search.requireContext()
            PortalPhpDetector.detect(ctx, playList.url, ClearAuthAction)
            // The dispatch is delayed 600 ms on the main thread so that the PHP detection started
            // just before has time to run first.
            Handler(Looper.getMainLooper()).postDelayed(
                DispatchTask(search, 6, playList),
                600L
            )
        }
    }
}
