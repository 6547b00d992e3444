package com.tv.qsmart.screen.movieinfo

import com.tv.qsmart.model.MovieStream

// StreamClickHandler — handles a click on a stream in the PortalMovieInfo stream list.
class StreamClickHandler(
    private val movieInfo: PortalMovieInfo,
    private val streams: List<MovieStream>,
) : (MovieStream) -> Unit {

    override fun invoke(stream: MovieStream) {
        movieInfo.keyNavigating = false
        
        // A stream not found in the list keeps the current movieIndex instead of storing -1.
        val clickedIndex = streams.indexOf(stream).takeIf { it >= 0 } ?: movieInfo.movieIndex
        movieInfo.movieIndex = clickedIndex

        // Playback restarts only when a different stream_id is clicked; re-clicking the playing
        // stream just resets scroll and selection.
        if (movieInfo.currentStream?.stream_id != stream.stream_id) {
            movieInfo.playStream(stream)
        }
        
        movieInfo.viewModel.selectedIndex.postValue(0)
        movieInfo.binding.scrollView.scrollTo(0, 0)
        movieInfo.scrollToFocus(movieInfo.binding.browser, null)
    }
}
