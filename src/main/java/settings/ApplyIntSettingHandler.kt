/*
 * Passes each chosen setting action number straight to the fragment's handleSettingItem.
 */
package settings

import com.tv.qsmart.screen.setting.SettingFragment

class ApplyIntSettingHandler(val fragment: SettingFragment) : Function1<Int, Unit> {

    override fun invoke(action: Int) {
        fragment.handleSettingItem(action)
    }
}
