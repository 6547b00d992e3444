/*
 * Suspend job that wipes one playlist's stored data and then reloads it, reporting progress
 * through an optional status TextView. It clears stored categories, streams, series and movies.
 * When showProgress is set, it also drops in-memory cache entries and portal auth for the
 * playlist. It then removes movie and series categories, and on the main thread dismisses the
 * dialog and asks the fragment to reload. DAO calls run on whatever dispatcher calls run(), while
 * status text changes switch to Dispatchers.Main.
 */
package app.playlist

import android.app.Dialog
import android.widget.TextView
import app.repository.PlayListCache
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalPhpDetector
import com.tv.qsmart.screen.playlist.PlayListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayListRefreshJob(
    private val fragment: PlayListFragment,
    private val playlistUrl: String,
    private val playList: PlayList,
    private val showProgress: Boolean,
    private val statusView: TextView?,
    private val dialog: Dialog
) {

    suspend fun run() {
        // Step 1: Delete old data
        try {
            withContext(Dispatchers.Main) {
                statusView?.text = "Cleaning old data..."
            }

            // Categories and streams are keyed by playlist URL, series and movies by playlist id.
            // A failure in any delete skips the rest of this step, but the job goes on.
            fragment.tvDao.deleteCategoriesByPlaylist(playlistUrl)
            fragment.tvDao.deleteStreamsByPlaylist(playlistUrl)
            fragment.tvDao.deleteSeriesByPlaylist(playList.id)
            fragment.tvDao.deleteMoviesByPlaylist(playList.id)

            withContext(Dispatchers.Main) {
                statusView?.text = "Optimizing..."
            }
        } catch (e: Exception) {
            // ignored
        }

        // Step 2: Optionally clear caches
        if (showProgress) {
            withContext(Dispatchers.Main) {
                statusView?.text = "Resetting cache..."
            }

            // playlist cache
            PlayListCache.entries.remove(playlistUrl)

            // entries whose key starts with the playlist url
            PlayListCache.relatedEntries.keys.filter {
                // This is a prefix match, so any key made of the URL plus a suffix is also
                // removed. The keys are filtered into a list first so the map is not changed while
                // its key set is being iterated.
                it.startsWith(playlistUrl)
            }.forEach {
                PlayListCache.relatedEntries.remove(it)
            }

            // portal auth reset
            val portalBase = PortalPhpDetector.getPortalRootBase(playlistUrl)

            // Token and cookies are reset only when the stored auth belongs to this playlist's
            // portal root, which leaves another portal's session intact.
            if (PortalAuthState.baseUrl == portalBase) {
                PortalAuthState.token = null
                PortalAuthState.cookies = ""
            }
        }

        // Step 3: Remove the movie and series categories
        fragment.tvDao.deleteMovieCategoriesByPlaylist(playlistUrl)
        fragment.tvDao.deleteSeriesCategoriesByPlaylist(playlistUrl)

        // Step 4: Reload playlist
        withContext(Dispatchers.Main) {
            dialog.dismiss()
            fragment.reloadPlayList(playList)
        }
    }
}
