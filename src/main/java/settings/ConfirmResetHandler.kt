/*
 * Calls refundCredits(1) on the base view model only when confirmed; false leaves everything
 * unchanged.
 */
package settings

import com.tv.qsmart.screen.setting.SettingFragment

class ConfirmResetHandler(val fragment: SettingFragment) : Function1<Boolean, Unit> {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            fragment.baseViewModel.refundCredits(1)
        }
    }
}
