/*
 * Callback that refunds one credit through the base view model when given true.
 */
package app.playlist

import com.tv.qsmart.screen.playlist.PlayListFragment

class ReloadOnTrue(
    private val fragment: PlayListFragment
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            fragment.baseViewModel.refundCredits(1)
        }
    }
}
