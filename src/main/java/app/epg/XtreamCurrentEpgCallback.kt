/*
 * Picks the first listing airing at the given time after shifting its timestamps by hours, then
 * posts it to epgData, or posts an error when none matches or the request fails.
 */
package app.epg

import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.fullvideo.FullScreenViewModel

/**
 * Finds the entry whose start_timestamp <= time <= stop_timestamp and posts it.
 */
class XtreamCurrentEpgCallback(
    private val hours: Int,
    private val time: Long,
    private val viewModel: FullScreenViewModel
) : ResponseCallback<EpgListing> {

    override fun onError(throwable: Throwable) {
        viewModel.epgData.postValue(ResponseState.Error(throwable))
    }

    override fun onSuccess(response: EpgListing) {
        // Hours become seconds, so 2 gives 7200, which is added to both bounds.
        val offsetSeconds = (hours * 3600).toLong()
        val currentItem = response.epgListings.firstOrNull {
            // A null timestamp is read as 0, and the match includes both ends.
            val stop = (it.stop_timestamp ?: "0").toLong() + offsetSeconds
            val start = (it.start_timestamp ?: "0").toLong() + offsetSeconds
            time <= stop && time >= start
        }
        if (currentItem != null) {
            viewModel.epgData.postValue(ResponseState.Success(currentItem))
        } else {
            viewModel.epgData.postValue(ResponseState.Error(NullPointerException("No current EPG found for Xtream")))
        }
    }
}
