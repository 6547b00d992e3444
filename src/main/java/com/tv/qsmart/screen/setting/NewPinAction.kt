/*
 * Checks the new PIN's length, then opens the confirm dialog with a ChangePinAction that carries
 * that PIN.
 */
package com.tv.qsmart.screen.setting

import app.helper.DialogHelper
import utils.ToastUtils.showToast

class NewPinAction(private val fragment: SettingFragment) : (String) -> Unit {
    override fun invoke(newPin: String) {
        // Any other length, such as 3 or 5 characters, stops here with a toast and opens no
        // dialog.
        if (newPin.length == 4)
            DialogHelper.showPinDialog(
                fragment.requireActivity(),
                "Confirm New PIN",
                null,
                "SAVE",
                ChangePinAction(newPin, fragment)
            )
        else
            showToast(fragment.requireContext(), "PIN must be 4 digits")
    }
}
