/*
 * Called with a chosen programme: it plays that programme on the current stream if one is set,
 * hides the EPG list, sets selectedChannel and selectedTab to 1, and focuses the channel list.
 */
package app.tortania

import android.view.View
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.screen.tortania.TortaNiaActivity

class EpgSelectHandler(private val activity: TortaNiaActivity) : (EpgData) -> Unit {
    override fun invoke(selectedEpg: EpgData) {
        activity.liveStream?.let { activity.showEpg(selectedEpg, it, false) }
        activity.binding.epgList.visibility = View.GONE
        activity.viewModel.selectedChannel.value = 1
        activity.viewModel.selectedTab.value = 1
        activity.binding.channelList.requestFocus()
    }
}
