/*
 * When a dialog is shown, requests focus for the stored view, treating it as a Button when the
 * type is 0 and as a PinView for any other type.
 */
package app.helper;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.chaos.view.PinView;

public final class ButtonFocusListener implements DialogInterface.OnShowListener {
    public final int buttonType;
    public final TextView view;

    public ButtonFocusListener(TextView textView, int i) {
        this.buttonType = i;
        this.view = textView;
    }

    public final void onShow(DialogInterface dialogInterface) {
        int i = buttonType;
        TextView textView = view;

        // The type must match the view's real class: type 0 with a PinView, or another type with a
        // plain Button, makes the cast throw ClassCastException.
        switch (i) {
            case 0:
                ((Button) textView).requestFocus();
                return;
            default:
                ((PinView) textView).requestFocus();
                return;
        }
    }
}
