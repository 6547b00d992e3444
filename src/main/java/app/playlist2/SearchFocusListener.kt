/*
 * Handles focus changes for three targets, and kind chooses which. Kind 0 shows a profile row's
 * buttons on gain and defers hiding them on loss. Kind 1 selects or resets a PortalSearch tab and
 * then restyles it either way. Any other kind highlights a Search screen's input on gain, updates
 * the selection flags of its live, series and movie result adapters, and opens the custom
 * keyboard. On loss, the Search input only gets its rounded background back.
 */
package app.playlist2

import android.view.View
import app.adapters.LiveStreamAdapter
import app.adapters.MovieAdapter
import app.adapters.SeriesAdapter
import com.stb.qsmart.R
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.search.Search

class SearchFocusListener(
    val kind: Int,
    val target: Any
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val holder = this.target as ProfileAdapter.ProfileViewHolder
                if (hasFocus) {
                    holder.setButtonsVisible(true)
                } else {
                    holder.resetButtons()
                }
            }
            1 -> {
                val portalSearch = this.target as PortalSearch
                if (hasFocus) {
                    portalSearch.selectTab(3)
                } else {
                    // view!! expects the framework to pass the view whose focus changed; a null
                    // view throws here.
                    portalSearch.resetTabStyle(view!!)
                }
                // Runs for both gain and loss, after the tab choice or reset above.
                portalSearch.setTabStyle(view!!, hasFocus)
            }
            else -> {
                val search = this.target as Search
                if (hasFocus) {
                    val searchInputLayout = search.binding.searchInputLayout
                    val context = search.requireContext()
                    val seriesSelectorDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.series_selector)
                    searchInputLayout.background = seriesSelectorDrawable
                    // as? skips any list whose adapter is missing or of another type.
                    val liveStreamAdapter = search.binding.liveStreamList.adapter as? LiveStreamAdapter
                    if (liveStreamAdapter != null) {
                        liveStreamAdapter.setSelectionEnabled(true)
                        // Rebinding every row makes the new flag visible in rows already on
                        // screen.
                        liveStreamAdapter.notifyDataSetChanged()
                    }
                    val seriesAdapter = search.binding.seriesStreamList.adapter as? SeriesAdapter
                    if (seriesAdapter != null) {
                        seriesAdapter.setSelectionHidden(true)
                        seriesAdapter.notifyDataSetChanged()
                    }
                    val movieAdapter = search.binding.movieStreamList.adapter as? MovieAdapter
                    if (movieAdapter != null) {
                        movieAdapter.setSelectionHidden(true)
                        movieAdapter.notifyDataSetChanged()
                    }
                    search.customKeyboard.show(search.binding.search, false)
                } else {
                    val searchInputLayout = search.binding.searchInputLayout
                    // Only the background is restored on loss; the adapter flags set on gain stay
                    // as they are.
                    val defaultLayoutBackground = androidx.core.content.ContextCompat.getDrawable(search.requireContext(), R.drawable.rounded_main_vertical)
                    searchInputLayout.background = defaultLayoutBackground
                }
            }
        }
    }
}
