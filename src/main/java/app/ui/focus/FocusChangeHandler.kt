/*
 * Applies focus styling and on-screen keyboard handling for several views through one listener,
 * with kind picking the branch and target cast to the view, fragment or holder that branch needs.
 * A target of the wrong type fails with a ClassCastException on the first focus change. Kinds 0
 * and 1, like any other unmatched kind, fall through to the last branch.
 */
package app.ui.focus

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import app.movie.MovieRunnable
import app.playlist2.ProfileAdapter
import com.stb.qsmart.R
import com.tv.qsmart.screen.movie.Movie
import com.tv.qsmart.screen.search.Search

/**
 * Ayrı anonim OnFocusChangeListener'lar bu tek sınıfta birleşiyor; kind değeri
 * hangi davranışın kullanılacağını seçiyor.
 */
class FocusChangeHandler(

    val kind: Int,

    val target: Any?,

) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            // Kinds 0 and 1 were Material's text-field end-icon focus listeners merged in here; they
            // need package-private Material members and nothing in the program builds them.
            2 -> {
                // Target supplies only the context for the drawables; the icon and background go
                // on v itself, so the listener must be attached to an ImageButton.
                val view = target as ImageButton
                if (hasFocus) {
                    (v as ImageButton).setImageResource(R.drawable.baseline_backspace_24_black)
                    v.background = ContextCompat.getDrawable(
                        view.context, R.drawable.round_corner_selector
                    )
                } else {
                    (v as ImageButton).setImageResource(R.drawable.baseline_backspace_24)
                    v.background = ContextCompat.getDrawable(
                        view.context, R.drawable.background_side
                    )
                }
            }
            3 -> {
                val button = target as Button
                // Text colour goes on the target button but the background goes on v, which must
                // not be null.
                if (hasFocus) {
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.main))
                    v!!.background = ContextCompat.getDrawable(
                        button.context, R.drawable.round_corner_selector
                    )
                } else {
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
                    v!!.background = ContextCompat.getDrawable(
                        button.context, R.drawable.rounded_main_background
                    )
                }
            }
            4 -> {
                val movie = target as Movie
                if (hasFocus) {
                    movie.binding.searchLayout.background = ContextCompat.getDrawable(
                        movie.requireContext(), R.drawable.series_selector
                    )
                    // The MovieRunnable is posted to the root view, so it runs later on the UI
                    // thread, after this focus change has been handled.
                    movie.binding.root.post(MovieRunnable(movie, 1))
                    movie.customKeyboard.show(movie.binding.searchEdit, false)
                } else {
                    movie.binding.searchLayout.background = ContextCompat.getDrawable(
                        movie.requireContext(), R.drawable.rounded_main_vertical
                    )
                    movie.customKeyboard.dismiss()
                }
            }
            5 -> {
                val holder = target as ProfileAdapter.ProfileViewHolder
                // Gaining focus shows the row's buttons; losing it resets them.
                if (hasFocus) holder.setButtonsVisible(true) else holder.resetButtons()
            }
            else -> {
                // Shows the keyboard for the search field when focus arrives; losing focus does
                // nothing here, so this branch never dismisses the keyboard.
                val search = target as Search
                if (hasFocus) {
                    search.customKeyboard.show(search.binding.search, false)
                }
            }
        }
    }
}
