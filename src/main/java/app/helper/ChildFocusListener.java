/*
 * When a dialog is shown, focuses the container's child at the stored index, or the stored button
 * when the container has too few children.
 */
package app.helper;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class ChildFocusListener implements DialogInterface.OnShowListener {
    public final int index;
    public final Button button;
    public final LinearLayout container;

    public ChildFocusListener(int index, LinearLayout container, Button button) {
        this.index = index;
        this.container = container;
        this.button = button;
    }

    public final void onShow(DialogInterface dialogInterface) {
        int i = index;
        // -1 is read as index 0, so with three children the first child gets focus.
        if (i == -1) {
            i = 0;
        }
        View view = button;
        LinearLayout linearLayout = container;
        // With index 2 and only two children, no child exists at that index, so the button keeps
        // the focus request.
        if (linearLayout.getChildCount() > i) {
            view = linearLayout.getChildAt(i);
        }
        view.requestFocus();
    }
}
