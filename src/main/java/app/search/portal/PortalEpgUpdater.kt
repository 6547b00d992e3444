/*
 * Replaces the live adapter's EPG map with the given map and redraws the whole list. Any exception
 * is logged, not thrown.
 */
package app.search.portal

import androidx.media3.common.util.Log
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.screen.search.PortalSearch

class PortalEpgUpdater(private val search: PortalSearch) : (MutableMap<String, EpgData>) -> Unit {

    override fun invoke(epgMap: MutableMap<String, EpgData>) {
        try {
            search.liveAdapter.epgMap.apply {
                clear()
                putAll(epgMap)
            }
            search.liveAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.e(search.logTag, "\u274c Failed to update adapter EPG: ${e.message}")
        }
    }
}
