/*
 * Handles a tap on a movie by saving the tapped position and the current category index in the
 * view model, sharing the adapter's stream list through StreamHolder, and posting credits state 2.
 * It then opens MovieInfo with the movie, its index and the category name. The list handler uses
 * state 2 and the saved index to restore this position on return.
 */
package app.movie

import android.content.Intent
import app.adapter.MovieCategoryAdapter
import app.adapter.MovieStreamAdapter
import app.helper.StreamHolder
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.screen.movie.Movie
import com.tv.qsmart.screen.movieinfo.MovieInfo

internal class MovieStreamClickHandler2(private val movie: Movie) : (MovieStream) -> Unit {
    override fun invoke(clickedStream: MovieStream) {
        val binding = movie.binding
        binding.searchEdit.clearFocus()
        val adapter2 = binding.streamList.adapter as? MovieStreamAdapter
        val adapter = binding.categoryList.adapter as? MovieCategoryAdapter
        // indexOf gives -1 for a stream not in the list; 0 is used only when there is no adapter.
        val index = adapter2?.streams?.indexOf(clickedStream) ?: 0
        adapter2?.select(index)
        movie.movieViewModel.streamIndex = index
        movie.movieViewModel.categoryIndex = adapter?.selectedIndex ?: 0
        StreamHolder.streams = adapter2?.streams
        movie.baseViewModel.creditsLive.postValue(2)
        val categoryName = adapter?.selectedCategory?.category_name ?: ""
        val intent = Intent(movie.requireContext(), MovieInfo::class.java)
        intent.putExtra("movieStream", clickedStream)
        intent.putExtra("MOVIE_STREAM_INDEX", index)
        intent.putExtra("categoryName", categoryName)
        movie.startActivity(intent)
    }
}
