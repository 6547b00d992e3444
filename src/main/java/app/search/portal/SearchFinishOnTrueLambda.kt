/*
 * Closes the host activity only on a true result. A false result leaves it open.
 */
package app.search.portal

import com.tv.qsmart.screen.search.Search

internal class SearchFinishOnTrueLambda(private val searchScreen: Search) : (Boolean) -> Unit {
    override fun invoke(isApplied: Boolean) {
        if (isApplied) {
            searchScreen.requireActivity().finish()
        }
    }
}
