/*
 * Forwards every touch event on the view to the gesture detector, whatever the detector makes of
 * it.
 */
package app.epg

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Hands every touch on the player's root to the gesture detector (tap shows or hides the
 * overlay, a horizontal swipe zaps).
 */
class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Returning true consumes each event, so the view's own touch handling never runs.
        return true
    }
}
