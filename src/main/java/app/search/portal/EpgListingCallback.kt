/*
 * Handles an EPG listing response for one stream. It finds the programme airing at the request
 * time, decodes its base64 title and description, and stores the result under streamId in a copy
 * of the view model's per-stream EPG map. Success and error both remove the tracking job from the
 * view model's jobs.
 */
package app.search.portal

import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.screen.search.SearchViewModel
import kotlinx.coroutines.Job

class EpgListingCallback(
    private val viewModel: SearchViewModel,
    private val job: Job,
    private val requestTime: Long,
    private val streamId: String,
) : ResponseCallback<EpgListing> {
    override fun onSuccess(response: EpgListing) {
        response.let { listing ->
            val hasListings = listing.epgListings.isNotEmpty()
            if (hasListings) {
                // The existing map is copied so entries for other streams are kept and the current
                // value is not changed in place.
                val cachedData = viewModel.epgDataState.value?.toMutableMap() ?: mutableMapOf()
                // Picks the programme running at requestTime, with timestamps shifted by the hour offset preference
                listing.epgListings.firstOrNull { epg ->
                    val offsetSec = (viewModel.epgTime ?: "0").toInt() * 3600
                    // Example: epgTime "2" gives offsetSec 7200, so a stop of 1000 becomes 8200. A
                    // missing timestamp counts as 0 before the shift.
                    val stop = (epg.stop_timestamp ?: "0").toLong() + offsetSec
                    val start = (epg.start_timestamp ?: "0").toLong() + offsetSec
                    // Both bounds are inclusive, so a requestTime equal to one stop and the next
                    // start matches the earlier entry.
                    start <= requestTime && requestTime <= stop
                }?.let { data ->
                    cachedData[streamId] = data.copy(
                        title = viewModel.decodeBase64(data.title),
                        description = viewModel.decodeBase64(data.description),
                    )
                    // Nothing is posted when no programme covers requestTime or the listing is
                    // empty.
                    viewModel.epgDataState.postValue(cachedData)
                }
            }
            // This runs whether or not a programme matched.
            viewModel.jobs.remove(job)
        }
    }
    override fun onError(error: Throwable) {
        viewModel.jobs.remove(job)
    }
}
