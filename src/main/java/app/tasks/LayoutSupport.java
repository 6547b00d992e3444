/*
 * Groups a one-method event callback and a margin layout-params subclass that carries an extra
 * integer, inside an abstract holder.
 */
package app.tasks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class LayoutSupport {

    public interface Listener {
        void onEvent();
    }

    public static class ExtendedLayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Only the copy constructor from another ExtendedLayoutParams carries this over, and every
         * other constructor leaves it at 0.
         */
        public int extraValue = 0;

        public ExtendedLayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        public ExtendedLayoutParams(ExtendedLayoutParams params) {
            super(params);
            this.extraValue = params.extraValue;
        }

        public ExtendedLayoutParams(int width, int height) {
            super(width, height);
        }

        public ExtendedLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
