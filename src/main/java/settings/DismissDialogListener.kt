/*
 * Dismisses the held dialog on each click, whatever the kind value, because both branches of the
 * check call dismiss.
 */
package settings

import android.app.Dialog
import android.view.View

class DismissDialogListener(
    val dialog: Dialog,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                return
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
