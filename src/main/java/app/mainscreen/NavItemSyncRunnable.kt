/*
 * Runnable whose kind chooses between syncing the navigation drawer to selectedMenuIndex (0) and
 * showing the no-internet dialog (any other value). Syncing checks the menu item and scrolls
 * navView's first RecyclerView child to that index. After 50 ms it runs a PinTextWatcher on that
 * list.
 */
package app.mainscreen

import androidx.recyclerview.widget.RecyclerView
import app.tasks.PinTextWatcher
import com.tv.qsmart.screen.main.MainActivity

class NavItemSyncRunnable(
    private val kind: Int,
    private val activity: MainActivity
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // An index at or past the menu size skips the check, but the list is still
                // scrolled to it.
                if (activity.selectedMenuIndex < activity.binding.navView.menu.size()) {
                    activity.binding.navView.menu.getItem(activity.selectedMenuIndex).isChecked = true
                }
                for (i in 0 until activity.binding.navView.childCount) {
                    val child = activity.binding.navView.getChildAt(i)
                    if (child is RecyclerView) {
                        child.scrollToPosition(activity.selectedMenuIndex)
                        child.postDelayed(
                            PinTextWatcher(
                                child,
                                16,
                                activity
                            ), 50
                        )
                        break
                    }
                }
            }
            else -> {
                activity.showNoInternetDialog()
            }
        }
    }
}
