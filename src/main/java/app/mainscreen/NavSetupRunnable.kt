/*
 * Runnable with three modes chosen by kind. Mode 0 wires navigation after layout: it finds the
 * NavController, stores it on the activity and binds navView to it. It then replaces the item
 * listener with DispatchListener, attaches DrawerContentScaler to the content view and starts
 * baseViewModel loading. Mode 1 repeats the drawer highlight-and-scroll sync, but posts a
 * DispatchTask at once instead of a delayed PinTextWatcher. Any other kind shows the no-internet
 * dialog.
 */
package app.mainscreen

import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.ui.NavigationUI
import app.playback.dispatch.DispatchListener
import app.screen.tasks.DispatchTask
import com.stb.qsmart.R
import com.tv.qsmart.screen.main.MainActivity

class NavSetupRunnable(
    private val kind: Int,
    private val activity: MainActivity
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // The cast throws if nav_host_fragment is missing or is not a NavHostFragment.
                val navHostFragment = activity.supportFragmentManager
                    .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val controller = navHostFragment.navController
                    ?: throw IllegalStateException("NavController is not available before onCreate()")

                activity.navController = controller

                val navView = activity.binding.navView
                // Also registers the listener that checks the destination's item, and reports the current one
                NavigationUI.setupWithNavController(navView, controller)

                // This must come after setupWithNavController, because that call installs its own
                // selection listener. Set afterwards, DispatchListener replaces it; in the reverse
                // order NavigationUI's listener would win.
                activity.binding.navView.setNavigationItemSelectedListener(
                    DispatchListener(8, activity)
                )

                // Child 0 of the DrawerLayout is taken as the main content that gets scaled and
                // shifted.
                val contentView = activity.binding.drawerLayout.getChildAt(0)
                activity.binding.drawerLayout.addDrawerListener(
                    DrawerContentScaler(contentView, activity)
                )

                activity.baseViewModel.load()
            }
            1 -> {
                if (activity.selectedMenuIndex < activity.binding.navView.menu.size()) {
                    activity.binding.navView.menu.getItem(activity.selectedMenuIndex).isChecked = true
                }
                for (i in 0 until activity.binding.navView.childCount) {
                    val child = activity.binding.navView.getChildAt(i)
                    if (child is RecyclerView) {
                        child.scrollToPosition(activity.selectedMenuIndex)
                        child.post(
                            DispatchTask(
                                child,
                                4,
                                activity
                            )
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
