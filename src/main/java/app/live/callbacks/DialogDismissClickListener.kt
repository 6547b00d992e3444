/*
 * Closes a dialog on click; the type value picks a branch, and every branch dismisses the same
 * dialog.
 */
package app.live.callbacks

import android.app.Dialog
import android.view.View

/**
 * Click listener that dismisses [dialog].
 */
class DialogDismissClickListener(
    val dialog: Dialog,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
