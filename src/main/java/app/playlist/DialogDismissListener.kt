package app.playlist

import android.view.View

/**
 * OnClickListener that dismisses a dialog.
 * action = 0 -> used by PlayListFragment
 * action = 1 -> used by SettingFragment
 * any other action -> dismisses the dialog as well
 */
class DialogDismissListener(
    @JvmField val dialog: android.app.Dialog,
    @JvmField val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // All branches call dismiss, so the action value never changes the outcome.
        when (action) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
