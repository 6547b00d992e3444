/*
 * No-argument function object that finishes the given MainActivity when invoked.
 */
package app.mainscreen

import com.tv.qsmart.screen.main.MainActivity

class FinishActivityAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
