package blur

import android.app.Activity
import android.view.View

/** What BlurView blurs behind a dialog: the activity's window content. */
class ActivityBlurTarget(private val activity: Activity) {
    val view: View get() = activity.window.decorView
}
