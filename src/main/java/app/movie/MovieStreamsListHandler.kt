/*
 * Rebuilds the movie list each time a new array of movies arrives. It hides the loading shimmer,
 * shows either an empty state or the list, installs a fresh adapter with click handling and a
 * search watcher, then picks the row to select and scroll to. That choice reads shared state in
 * Movie and its view models. On the first call, firstResume forces row 0 and posts credits state
 * 1. On later calls, a credits state of 2, posted when a movie is opened, restores the saved
 * streamIndex and focus.
 */
package app.movie

import android.view.View
import app.adapter.MovieCategoryAdapter
import app.adapter.MovieStreamAdapter
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.screen.movie.Movie

/**
 * Movie ekranındaki film listesi güncellemesini işler.
 * Tüm ağır UI refresh mantığı burada.
 */
internal class MovieStreamsListHandler(private val movie: Movie) : (Array<MovieStream>) -> Unit {
    private var searchWatcher: MovieSearchWatcher? = null

    override fun invoke(movieStreamList: Array<MovieStream>) {
        val b = movie.binding
        b.shimmerContainer.apply { stopShimmer(); visibility = View.GONE }
        b.streamList.visibility = View.VISIBLE

        val categoryAdapter = b.categoryList.adapter as? MovieCategoryAdapter
        val selectedCategory = categoryAdapter?.selectedCategory
        // Category ids -2 and -3 get their own empty-state icons, a star and an update icon; every
        // other id shows the error icon.
        val isFavorites = selectedCategory?.category_id == "-2"
        val isUpdates = selectedCategory?.category_id == "-3"

        if (movieStreamList.isEmpty()) {
            b.emptyLayout.visibility = View.VISIBLE
            b.streamList.visibility = View.GONE
            b.emptyText.text = "No Contents"
            val icon = when {
                isFavorites -> R.drawable.star_white
                isUpdates -> R.drawable.icon_update
                else -> R.drawable.error
            }
            b.emptyIcon.setImageResource(icon)
        } else {
            b.emptyLayout.visibility = View.GONE
            b.streamList.visibility = View.VISIBLE
        }

        val streamAdapter = MovieStreamAdapter(movieStreamList, movieStreamList, MovieStreamClickHandler2(movie))
        // Highlighting is off only while the credits state is exactly 2.
        streamAdapter.highlighted = movie.baseViewModel.creditsLive.value != 2
        b.leftArrow.setOnClickListener(movie)
        b.menuText?.setOnClickListener(movie)
        b.streamList.adapter = streamAdapter
        b.countText.text = "Total Movies: " + movieStreamList.size

        // Replaces the previous watcher, so one keystroke runs the filter once.
        searchWatcher?.let { b.searchEdit.removeTextChangedListener(it) }
        searchWatcher = MovieSearchWatcher(movie).also { b.searchEdit.addTextChangedListener(it) }

        (b.categoryList.adapter as MovieCategoryAdapter?)?.let {
            b.categoryName.text = it.selectedCategory.category_name
        }

        // Example: on the first call row 0 is selected even if streamIndex is 5; on a later call
        // with credits state 2, row 5 is selected and scrolled to.
        val targetPos = if (movie.firstResume) 0 else movie.movieViewModel.streamIndex
        streamAdapter.selectedPosition = targetPos
        streamAdapter.select(targetPos)

        if (movie.firstResume) {
            b.streamList.scrollToPosition(0)
            movie.firstResume = false
            // Posting 1 here means later calls scroll to the top until a movie tap posts 2 again.
            movie.baseViewModel.creditsLive.postValue(1)
        } else {
            val vs = movie.baseViewModel.creditsLive.value
            if (vs == null || vs != 2) {
                b.streamList.scrollToPosition(0)
            } else {
                streamAdapter.setHighlighted(false)
                b.streamList.scrollToPosition(movie.movieViewModel.streamIndex)
                b.streamList.requestFocus()
            }
        }

        movie.categoryChanged = true
    }
}
