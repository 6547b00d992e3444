/*
 * Drawer listener that moves the main content with the drawer. It also swaps creditsLive while the
 * drawer is open: opening saves a nonzero value in drawerState and posts 0. Closing restores the
 * saved value only if creditsLive still reads 0.
 */
package app.mainscreen

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.tv.qsmart.screen.main.MainActivity

class DrawerContentScaler(
    private val contentView: View,
    private val activity: MainActivity
) : DrawerLayout.DrawerListener {

    // Shrinks the content and shifts it along with the opening drawer
    override fun onDrawerSlide(drawerView: View, offset: Float) {
        // Offset 0 gives scale 1, and fully open (offset 1) gives 0.9. translationX then equals
        // the drawer's whole width.
        val scale = 1f - 0.1f * offset
        contentView.scaleX       = scale
        contentView.scaleY       = scale
        contentView.translationX = drawerView.width * offset
    }

    override fun onDrawerOpened(drawerView: View) {
        // A null value counts as 1, so it is saved and then replaced by 0.
        val currentState = activity.baseViewModel.creditsLive.value ?: 1
        if (currentState != 0) {
            activity.drawerState = currentState
            activity.baseViewModel.creditsLive.postValue(0)
        }
        activity.binding.navView.post(NavItemSyncRunnable(0, activity))
    }

    override fun onDrawerClosed(drawerView: View) {
        val currentMenu = activity.baseViewModel.creditsLive.value
        if (currentMenu == 0) {
            activity.baseViewModel.creditsLive.postValue(activity.drawerState)
        }
    }

    override fun onDrawerStateChanged(newState: Int) {}
}
