/*
 * Observer for the saved playlist list that drives the fragment's playlist RecyclerView. A null or
 * empty list hides the recycler and drops its adapter. Otherwise the list is stored in the session
 * and an existing ProfileAdapter is refreshed in place. If there is no adapter, a new one is built
 * with focus, click, refresh and info callbacks, the buttons are wired, and the list scrolls to
 * the current playlist. Afterwards, credits become 1 unless they are exactly 0.
 */
package app.playlist

import android.view.View
import app.playlist2.ProfileAdapter
import app.tasks.PinTextWatcher
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.playlist.PlayListFragment
import kotlin.jvm.internal.Ref.IntRef

class PlayListsHandler(private val fragment: PlayListFragment) : (List<PlayList>?) -> Unit {
    override fun invoke(p1: List<PlayList>?) {
        if (p1.isNullOrEmpty()) {

            fragment.binding.playListRecycler.adapter = null
            fragment.binding.playListRecycler.visibility = View.GONE

        } else {

            fragment.binding.playListRecycler.visibility = View.VISIBLE

            fragment.sessionPlayList.playLists = p1

            val adapter = fragment.binding.playListRecycler.adapter as? ProfileAdapter

            // Reusing the adapter keeps adapter creation, button listeners and the initial scroll
            // on a one-time path; later updates only swap the data.
            if (adapter != null) {

                adapter.listOfUser = p1
                adapter.notifyDataSetChanged()

            } else {

                // IntRef lets the posted PinTextWatcher share the selected index; it stays 0 when
                // no playlist matches the current URL.
                val selectedPosition = IntRef()

                val url = fragment.playListViewModel.playListUrl

                val newAdapter = ProfileAdapter(
                    p1,
                    url,
                    FocusedItemHandler(fragment),
                    ClickedItemHandler(fragment),
                    RefreshDialogLauncher(fragment),
                    AccountInfoDialog(fragment)
                )

                fragment.binding.playListRecycler.adapter = newAdapter

                val currentUrl = fragment.playListViewModel.playListUrl

                if (currentUrl != null) {
                    // The loop has no break, so if several entries share the current URL the last
                    // one wins; matches at 1 and 3 select 3.
                    for ((index, playlist) in p1.withIndex()) {
                        if (playlist.url == currentUrl) {
                            selectedPosition.element = index
                        }
                    }
                }

                val listener = PlaylistClickListener(fragment, 0)

                fragment.binding.refreshButton.setOnClickListener(listener)
                // Shows info for the focused playlist and falls back to the session's current one;
                // if both are null, nothing happens.
                fragment.binding.infoButton.setOnClickListener {
                    (fragment.focusedPlayList ?: fragment.sessionPlayList.currentPlayList)?.let { AccountInfoDialog(fragment).invoke(it) }
                }

                fragment.binding.playListRecycler.scrollToPosition(selectedPosition.element)

                // Posting to the recycler's message queue makes this run after the current handler
                // has returned.
                fragment.binding.playListRecycler.post(
                    PinTextWatcher(fragment, 17, selectedPosition)

                )
            }

            val credits = fragment.baseViewModel.creditsLive.value

            // Null or any nonzero value becomes 1 and only an exact 0 is kept, so 5 becomes 1 and
            // 0 stays 0; postValue applies the change later on the main thread.
            if (credits == null || credits != 0) {
                fragment.baseViewModel.creditsLive.postValue(1)
            }
        }
    }
}
