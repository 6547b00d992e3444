/*
 * Reacts to focus changes on the portal search screen, and mode decides what the view is. In mode
 * 0 the view is the search field: gaining focus highlights the input layout, enables live-list
 * selection, hides series and movie selection, and opens the custom keyboard. Losing focus
 * restores the plain background. In any other mode the view is a tab.
 */
package app.search.portal

import android.view.View
import com.stb.qsmart.R
import com.tv.qsmart.screen.search.PortalSearch

class PortalSearchFocusListener(private val search: PortalSearch, private val mode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                if (hasFocus) {
                    // binding must be non-null here, because the !! throws a NullPointerException
                    // when the screen has no binding.
                    val binding = search.binding!!
                    binding.searchInputLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(search.requireContext(), R.drawable.series_selector))
                    search.liveAdapter.setSelectionEnabled(true)
                    search.seriesAdapter.setSelectionHidden(true)
                    search.movieAdapter.setSelectionHidden(true)
                    search.customKeyboardDialog.show(search.binding!!.search, false)
                } else {
                    search.binding!!.searchInputLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(search.requireContext(), R.drawable.rounded_main_vertical))
                }
            }

            else -> {
                if (hasFocus) {
                    search.selectTab(2)
                } else {
                    search.resetTabStyle(view)
                }
                // This runs after either branch, so the tab's style always matches its current
                // focus state.
                search.setTabStyle(view, hasFocus)
            }
        }
    }
}
