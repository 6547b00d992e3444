/*
 * Keeps the portal search screen's focus across a state change by storing the focused view's id in
 * PortalSearch.savedFocusId for a later restore call.
 */
package app.search.portal

import android.view.View
import com.tv.qsmart.screen.search.PortalSearch

class PortalSearchFocusCallback(
    private val portalSearch: PortalSearch
) : Function1<Int?, Unit?> {
    // 0 remembers the focused view, 1 restores it or falls back to the tab of the current category
    override operator fun invoke(state: Int?) {
        if (state == 0) {
            // With no focused view, savedFocusId keeps its previous value.
            portalSearch.requireActivity().currentFocus?.let { currentFocus ->
                portalSearch.savedFocusId = Integer.valueOf(currentFocus.getId())
            }
        }
        if (state == 1) {
            val b = portalSearch.binding!!
            // The id is looked up under the binding root only, and a null id or a missing view
            // gives null.
            val desired: View? = portalSearch.savedFocusId?.let { b.root.findViewById(it) }
            // A view that is not focusable is skipped. The fallback uses categoryIndex, so 3 picks
            // btnMovies, and null or any value other than 2 or 3 picks btnLive.
            val target = (if (desired != null && desired.isFocusable) desired else when (
                portalSearch.searchViewModel.categoryIndex.value
            ) {
                2 -> b.btnSeries
                3 -> b.btnMovies
                else -> b.btnLive
            })
            target.requestFocus()
        }
    }
}
