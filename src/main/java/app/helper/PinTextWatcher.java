/*
 * Watches PIN entry. Once the text holds exactly four characters, it posts a DelayedRunnable built
 * with code 18 and the submit button, which runs on the PinView 200 ms later.
 */
package app.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.chaos.view.PinView;

import app.tasks3.DelayedRunnable;

public final class PinTextWatcher implements TextWatcher {
    public final PinView pinView;
    public final Button submitButton;

    public PinTextWatcher(PinView pinView, Button button) {
        this.pinView = pinView;
        this.submitButton = button;
    }

    public final void afterTextChanged(Editable editable) {
        // Only a length of exactly 4 triggers the post; a fifth character, or deleting back to
        // three, posts nothing.
        if (editable != null && editable.length() == 4) {
            pinView.postDelayed(new DelayedRunnable(18, submitButton), 200L);
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
