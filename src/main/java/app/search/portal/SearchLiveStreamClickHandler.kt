/*
 * Starts full-screen playback when a live stream is clicked in search. It marks the stream as
 * selected in the adapter and sends a window of streams with a position in the Intent.
 */
package app.search.portal

import android.content.Intent
import app.adapters.LiveStreamAdapter
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.search.Search

class SearchLiveStreamClickHandler(private val search: Search) : Function1<LiveStream, Unit> {
    override operator fun invoke(clickedStream: LiveStream) {
        val binding = search.binding
        val adapter = binding.liveStreamList.adapter as LiveStreamAdapter
        // If the stream is not in adapter.streams, indexOf gives -1, and that value is passed on
        // to both setSelectedPosition and the extra.
        val index = adapter.streams.indexOf(clickedStream)
        adapter.setSelectedPosition(index)
        val intent = Intent(search.requireContext(), FullScreenVideoActivity::class.java)
        val window = adapter.getStreamWindow(50)
        intent.putExtra("streamList", window)
        // Capped at 50, the same number passed to getStreamWindow. For example, index 80 is sent
        // as 50, while index 7 stays 7.
        intent.putExtra("streamIndex", minOf(index, 50))
        search.startActivity(intent)
    }
}
