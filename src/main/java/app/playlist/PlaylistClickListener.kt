package app.playlist

import android.view.View
import com.tv.qsmart.screen.playlist.PlayListFragment

/**
 * Click handler for [PlayListFragment]: action 0 posts 0 to the shared focus area (the menu),
 * any other action dismisses the fragment's active dialog.
 */
class PlaylistClickListener(
    @JvmField val fragment: PlayListFragment,
    @JvmField val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Every action other than 0 dismisses, and a null activeDialog makes that a no-op.
        when (action) {
            0 -> fragment.baseViewModel.creditsLive.postValue(0)
            else -> fragment.activeDialog?.dismiss()
        }
    }
}
