/*
 * Passes each change in the search text to the stream list adapter's filter, so the shown movies
 * narrow as the user types; nothing happens while no adapter is set.
 */
package app.movie

import android.text.Editable
import android.text.TextWatcher
import app.adapter.MovieStreamAdapter
import com.tv.qsmart.screen.movie.Movie

class MovieSearchWatcher(private val movie: Movie) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (movie.binding.streamList.adapter as MovieStreamAdapter?)?.filter?.filter(s)
    }

    override fun afterTextChanged(s: Editable?) {}
}
