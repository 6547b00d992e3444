/*
 * Copies the non-null EPG entries into the live list's adapter and redraws it. If that adapter is
 * not a LiveStreamAdapter, nothing changes.
 */
package app.search.portal

import androidx.lifecycle.Observer

import app.adapters.LiveStreamAdapter
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.screen.search.Search

class SearchEpgUpdater(private val search: Search) : Observer<Map<String, EpgData?>> {

    override fun onChanged(epgMap: Map<String, EpgData?>) {
        val adapter = search.binding.liveStreamList.adapter as? LiveStreamAdapter
        adapter?.epgMap?.apply {
            clear()
            epgMap.forEach { (id, epg) -> if (epg != null) put(id, epg) }
        }
        adapter?.notifyDataSetChanged()
    }
}
