/*
 * Fetches EPG listings for a batch of live streams, but only while the selected index is within 4
 * of a fixed center index. Streams that already have cached EPG are skipped. Each request gets a
 * new Job, which is added to the view model's job list. The request also gets an
 * EpgListingCallback that carries the request number and the stream id.
 */
package app.search.portal

import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.search.SearchViewModel
import app.helper.AppUtils
import kotlinx.coroutines.Job

internal class PlaylistStreamSelection(
    private val streams: Array<LiveStream>,
    private val viewModel: SearchViewModel,
    private val playList: PlayList,
    private val centerIndex: Int,
) : (Long) -> Unit {
    override fun invoke(requestNumber: Long) {
        for (stream in streams) {
            val streamUrl = AppUtils.getLiveStreamEpgUrl(playList, stream)
            val currentIndex =
                viewModel.selectedStreamIndex.value ?: 0
            // The distance does not depend on the stream. For example, center 10 and selection 7
            // give 3, so the row counts as expanded. Center 10 and selection 3 give 7, so no
            // request is made.
            val distance = kotlin.math.abs(centerIndex - currentIndex)
            val isTvExpanded = distance <= 4
            val streamId = stream.stream_id

            // EPG is requested only for streams near the selection that have no EPG yet.
            if (isTvExpanded && streamId != null &&
                viewModel.epgDataState.value?.containsKey(streamId) != true
            ) {
                val currentJob = Job()
                viewModel.jobs.add(currentJob)
                viewModel.repository.getLiveStreamMeta(
                    streamUrl,
                    EpgListingCallback(viewModel, currentJob, requestNumber, streamId)
                )
            } else {
                val job = Job()
                job.cancel()
            }
        }
    }
}
