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

        // The details are rebound only when a different stream_id is clicked; re-clicking the
        // shown stream just resets scroll and selection.
        if (movieInfo.currentStream?.stream_id != stream.stream_id) {
            movieInfo.bindMovie(stream)
        }
        
        movieInfo.viewModel.selectedIndex.postValue(0)
        movieInfo.binding.nestedScrollView.scrollTo(0, 0)
        movieInfo.scrollToFocus(movieInfo.binding.browser, null)
    }
}
