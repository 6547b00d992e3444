/*
 * Whichever button uses this listener, the dialog is dismissed first and then the MainActivity is
 * finished.
 */
package app.mainscreen

import android.content.DialogInterface
import com.tv.qsmart.screen.main.MainActivity

/** Exit confirmation — finish activity */
class ExitDialogClickListener(
    private val activity: MainActivity,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        activity.finish()
    }
}
