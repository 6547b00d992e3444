/*
 * Implements h_2's a(View). When the swipe behavior's w accepts the view, it moves the view
 * sideways by its full width, makes it fully transparent and tells the behavior's listener, then
 * returns true. Otherwise it returns false and leaves the view unchanged.
 */
package app.ui;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import app.playback.dispatch.i0_2;
import app.playback.dispatch.u0_2;

import o0.h_2;

public final class SwipeDismissAccessibilityCommand implements h_2 {
    public final SwipeDismissBehavior swipeBehavior;

    public SwipeDismissAccessibilityCommand(SwipeDismissBehavior swipeBehavior) {
        this.swipeBehavior = swipeBehavior;
    }

    @Override
    public boolean a(View view) {
        if (swipeBehavior.w(view)) {
            WeakHashMap<View, u0_2> animatorMap = i0_2.a;
            boolean rtl = view.getLayoutDirection() == 1;
            // Layout direction 1 is right-to-left. The offset is negative when g is 0 in RTL or 1
            // in LTR; for example, a 300 px view moves by -300.
            boolean is_left = (swipeBehavior.g == 0 && rtl) || (swipeBehavior.g == 1 && !rtl);
            int width = view.getWidth();
            if (is_left) {
                width = -width;
            }
            view.offsetLeftAndRight(width);
            view.setAlpha(0f);
            // The owner's listener is told, as after a swipe, so it finishes the dismissal.
            if (swipeBehavior.getListener() != null) {
                swipeBehavior.getListener().onDismiss(view);
            }
            return true;
        }
        return false;
    }
}
