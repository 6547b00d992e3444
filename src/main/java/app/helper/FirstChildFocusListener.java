/*
 * When a dialog is shown, gives focus to the container's first child; an empty container leaves
 * focus where it was and touches no view.
 */
package app.helper;

import android.content.DialogInterface;
import android.widget.LinearLayout;

public final class FirstChildFocusListener implements DialogInterface.OnShowListener {
    public final LinearLayout container;

    public FirstChildFocusListener(LinearLayout linearLayout) {
        this.container = linearLayout;
    }

    public final void onShow(DialogInterface dialogInterface) {
        LinearLayout linearLayout = this.container;
        if (linearLayout.getChildCount() > 0) {
            linearLayout.getChildAt(0).requestFocus();
        }
    }
}
