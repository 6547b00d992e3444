/*
 * Lets the playlist screen switch playlists on a row click by handing the row to the fragment's
 * reload.
 */
package app.playlist

import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.playlist.PlayListFragment

/** Row click: the chosen playlist becomes the current one. */
class ClickedItemHandler(private val fragment: PlayListFragment) : (PlayList) -> Unit {
    override fun invoke(playList: PlayList) {
        fragment.reloadPlayList(playList)
    }
}
