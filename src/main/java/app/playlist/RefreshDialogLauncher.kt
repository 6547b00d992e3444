/*
 * Starts a playlist refresh behind a modal status dialog, handing the dialog and its text view to
 * the refresh job that runs on an IO coroutine.
 */
package app.playlist

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.playlist.PlayListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Refresh button of a row: shows a progress dialog and wipes and reloads the playlist's data
 * ([PlayListRefreshJob]), caches and portal login included.
 */
class RefreshDialogLauncher(private val fragment: PlayListFragment) : (PlayList) -> Unit {
    override fun invoke(playList: PlayList) {
        val context = fragment.requireContext()
        val status = TextView(context).apply { setPadding(48, 32, 48, 32) }
        // Not cancelable, so back or an outside tap cannot close the dialog while the wipe runs.
        val dialog = AlertDialog.Builder(context).setView(status).setCancelable(false).create()
        fragment.activeDialog = dialog
        fragment.refreshInProgress = true
        dialog.show()
        // The coroutine is cancelled when the fragment's view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            PlayListRefreshJob(fragment, playList.url, playList, true, status, dialog).run()
        }
    }
}
