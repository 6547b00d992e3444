/*
 * On focus gain, asks the parents to scroll so the whole row is shown.
 */
package app.episodes.ui

import android.graphics.Rect
import android.view.View

/** Brings an episode row fully into view in its list when it gains focus. */
class ScrollShowListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // The rectangle is in the view's own coordinates, so 0, 0, width, height covers the row.
        // false allows an animated scroll instead of an immediate one.
        if (hasFocus) v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), false)
    }
}
