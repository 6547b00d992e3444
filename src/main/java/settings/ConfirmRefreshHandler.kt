/*
 * On a confirmed dialog, calls refundCredits(1) on the base view model; a refusal does nothing.
 */
package settings

import com.tv.qsmart.screen.setting.SettingFragment

class ConfirmRefreshHandler(val fragment: SettingFragment) : Function1<Boolean, Unit> {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            fragment.baseViewModel.refundCredits(1)
        }
    }
}
