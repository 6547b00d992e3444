/*
 * Callback that finishes the playlist fragment's hosting activity when given true and does nothing
 * when given false.
 */
package app.playlist

import com.tv.qsmart.screen.playlist.PlayListFragment

class FinishOnTrue(
    private val fragment: PlayListFragment
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            fragment.requireActivity().finish()
        }
    }
}
