/*
 * Groups a fetched EPG listing into per-day archives and posts them to epgArchives, marking the
 * programme airing now. Listings are walked in order. A new date prefix of start opens a day
 * group, and later listings with the same prefix join the last group. Listings with a null start
 * are skipped, and an empty listing posts an error.
 */
package app.epg

import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.model.EpgTimeArchive
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.network.ResponseCallback
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.fullvideo.FullScreenViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class EpgListingCallback(val viewModel: FullScreenViewModel, val offset: Int) : ResponseCallback<EpgListing> {
    override fun onError(throwable: Throwable) {
        viewModel.epgArchives.postValue(ResponseState.Error(throwable))
    }

    override fun onSuccess(response: EpgListing) {
        var formatDate = ""
        val listOfEpgTimeArchive: ArrayList<EpgTimeArchive> = ArrayList<EpgTimeArchive>()
        val currentEpoch = System.currentTimeMillis() / 1000
        if (response.epgListings.isNotEmpty()) {
            response.epgListings.forEach { epgListing ->
                val start = epgListing.start
                if (start != null) {
                    // Only the text before the first space is compared, so a date that returns
                    // after a different date opens a second group.
                    if (formatDate != start.split(" ")[0]) {
                        formatDate = start.split(" ")[0]
                        val epgData = ArrayList<EpgData>()
                        epgData.add(epgListing)
                        listOfEpgTimeArchive.add(
                            EpgTimeArchive(
                                SimpleDateFormat("EEEE MMMM dd", Locale.ENGLISH).format(
                                    (SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss",
                                        Locale.ENGLISH
                                    ).parse(start))!!
                                ),
                                epgData
                            )
                        )
                    } else {
                        // The last group is the one whose date equals formatDate.
                        listOfEpgTimeArchive.last().listOfEpgData.add(epgListing)
                    }
                    // Both timestamps are shifted by offset seconds, and a missing or non-numeric
                    // value counts as 0 before the shift.
                    val startEpoch =
                        (epgListing.start_timestamp?.toLongOrNull() ?: 0L) + offset.toLong()
                    val endEpoch =
                        (epgListing.stop_timestamp?.toLongOrNull() ?: 0L) + offset.toLong()
                    if (startEpoch <= currentEpoch && currentEpoch <= endEpoch) {
                        epgListing.now_playing = 1
                        // Both indices point at the listing just added, giving its group's
                        // position and its position inside that group; for example, the third
                        // listing of the second day gives 1 and 2.
                        viewModel.currentIndex.postValue(listOfEpgTimeArchive.size - 1)
                        viewModel.nowPlayingIndex.postValue(listOfEpgTimeArchive.last().listOfEpgData.size - 1)
                    }
                }
            }
            viewModel.epgArchives.postValue(ResponseState.Success(listOfEpgTimeArchive))
        } else viewModel.epgArchives.postValue(ResponseState.Error(Exception()))
    }
}
