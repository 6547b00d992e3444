/*
 * Lets code that takes a no-argument function call drawerLayout.close() on the given MainActivity.
 */
package app.mainscreen

import com.tv.qsmart.screen.main.MainActivity

/** Close the navigation drawer */
class CloseDrawerAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.binding.drawerLayout.close()
    }
}
