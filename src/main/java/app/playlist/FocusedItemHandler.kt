/*
 * Keeps the fragment's focus target current as rows gain focus, so later actions work on the last
 * focused row.
 */
package app.playlist

import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.playlist.PlayListFragment

/** Row focus: remembers the focused playlist, whose account the info button shows. */
class FocusedItemHandler(private val fragment: PlayListFragment) : (PlayList) -> Unit {
    override fun invoke(playList: PlayList) {
        fragment.focusedPlayList = playList
    }
}
