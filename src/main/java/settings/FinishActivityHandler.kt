/*
 * Finishes the fragment's host activity when passed true; requireActivity throws if the fragment
 * is not attached.
 */
package settings

import com.tv.qsmart.screen.setting.SettingFragment

class FinishActivityHandler(val fragment: SettingFragment) : Function1<Boolean, Unit> {

    override fun invoke(shouldFinish: Boolean) {
        if (shouldFinish) {
            fragment.requireActivity().finish()
        }
    }
}
