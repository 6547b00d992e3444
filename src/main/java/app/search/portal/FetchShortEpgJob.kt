/*
 * Loads the current programme for at most the first 12 live streams and merges the results into
 * the view model's EPG state. Channels are requested one after another on the IO dispatcher. A
 * channel that throws is skipped, so the rest still load.
 */
package app.search.portal

import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.search.PortalSearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchShortEpgJob(
    private val liveStreams: List<LiveStream>,
    private val viewModel: PortalSearchViewModel,
    private val context: android.content.Context,
    private val playList: com.tv.qsmart.model.PlayList
) {

    suspend fun run() {
        val epgMap = mutableMapOf<String, EpgData>()
        // With 20 streams, only the first 12 are queried and the last 8 get no entry here.
        liveStreams.take(12).forEach { channel ->
            try {
                // The portal's short EPG is asked by the channel's id (ch_id), which also keys
                // the live adapter's EPG map.
                val epgChannelId = channel.stream_id
                val epgList = withContext(Dispatchers.IO) {
                    getShortEpg(context, viewModel.searchRepository, playList, epgChannelId)
                }
                if (epgList.isNotEmpty()) {
                    val currentEpg = epgList[0]
                    epgMap[epgChannelId] = currentEpg
                }
            } catch (e: Exception) {
                // Skip this channel
            }
        }

        // postValue allows this to run off the main thread. A new id overwrites the older entry
        // under the same key.
        val currentEpgMap = viewModel.epgDataState.value ?: mutableMapOf()
        currentEpgMap.putAll(epgMap)
        viewModel.epgDataState.postValue(currentEpgMap)
    }
}
