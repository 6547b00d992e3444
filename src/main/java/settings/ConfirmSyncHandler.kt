/*
 * When confirmed is true, calls refundCredits(1) on the base view model; otherwise nothing
 * happens.
 */
package settings

import com.tv.qsmart.screen.setting.SettingFragment

class ConfirmSyncHandler(val fragment: SettingFragment) : Function1<Boolean, Unit> {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            fragment.baseViewModel.refundCredits(1)
        }
    }
}
