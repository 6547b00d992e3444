/*
 * Second step of a PIN change: NewPinAction hands this to the confirm dialog, and it saves the
 * first PIN only if the confirmation matches exactly.
 */
package com.tv.qsmart.screen.setting

import utils.ToastUtils.showToast

class ChangePinAction(private val pin: String, private val fragment: SettingFragment) :
    (String) -> Unit {
    override fun invoke(confirmPin: String) {
        if (pin == confirmPin) {
            fragment.settingViewModel.pin = pin
            showToast(fragment.requireContext(), "PIN Changed Successfully")
        } else
            showToast(fragment.requireContext(), "PINs do not match. Try again.")
    }
}
