package app.mainscreen

import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.exoplayer.analytics.k_2
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavControllerListener
import app.playback.dispatch.NavItemClickListener
import app.screen.tasks.DispatchTask
import com.stb.qsmart.R
import com.tv.qsmart.screen.main.MainActivity
import java.lang.ref.WeakReference

class NavSetupRunnable(
    private val kind: Int,
    private val activity: MainActivity
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val navHostFragment = activity.supportFragmentManager
                    .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val controller = navHostFragment.navController
                    ?: throw IllegalStateException("NavController is not available before onCreate()")

                activity.navController = controller

                val navView = activity.binding.navView
                navView.setNavigationItemSelectedListener(
                    k_2(controller, 3, navView)
                )

                val navViewRef = WeakReference(navView)
                val listener = NavControllerListener(navViewRef, controller)
                // Registers the listener and immediately reports the current destination
                controller.addOnDestinationChangedListener(listener)

                activity.binding.navView.setNavigationItemSelectedListener(
                    NavItemClickListener(8, activity)
                )

                val contentView = activity.binding.drawerLayout.getChildAt(0)
                activity.binding.drawerLayout.addDrawerListener(
                    DrawerContentScaler(contentView, activity)
                )

                activity.getBaseViewModel().load()
            }
            1 -> {
                if (activity.selectedMenuIndex < activity.binding.navView.menu.size) {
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
