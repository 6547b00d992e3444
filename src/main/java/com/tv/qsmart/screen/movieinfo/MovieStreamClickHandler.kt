/*
 * Click handler for the movie row: it clears isHorizontalNav, selects the clicked stream in the
 * row adapter (index 0 if streams lacks it), calls playSelectedStream and scrolls the scroll view
 * back to the top.
 */
package com.tv.qsmart.screen.movieinfo

import adapter.MovieRowAdapter
import com.tv.qsmart.model.MovieStream

class MovieStreamClickHandler(
        private val movieInfo: MovieInfo,
        private val streams: List<MovieStream>
    ) : (MovieStream) -> Unit {
        override fun invoke(stream: MovieStream) {
            movieInfo.isHorizontalNav = false
            val index = streams.indexOf(stream).let { if (it < 0) 0 else it }
            (movieInfo.binding.rv.adapter as? MovieRowAdapter)?.selectPosition(index)
            movieInfo.playSelectedStream()
            movieInfo.binding.nestedScrollView.scrollTo(0, 0)
        }
    }
