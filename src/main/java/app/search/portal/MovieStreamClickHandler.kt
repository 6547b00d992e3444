package app.search.portal

import android.content.Intent
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.screen.movieinfo.MovieInfo
import com.tv.qsmart.screen.search.Search
import app.adapters.MovieAdapter

internal class MovieStreamClickHandler(private val search: Search) :
    (MovieStream) -> Unit {
    override fun invoke(stream: MovieStream) {
        val adapter = search.binding.movieStreamList.adapter as MovieAdapter
        // Only a slice of the adapter's list around the selection is sent, not the whole list. The
        // cast requires the movie list to hold a MovieAdapter.
        val streamsForContext = adapter.itemsAroundSelection()
        val intent =
            Intent(search.requireContext(), MovieInfo::class.java).apply {
                putExtra("movieStreamList", streamsForContext)
                putExtra("movieStream", stream)
            }
        search.startActivity(intent)
    }
}
