/*
 * Handles a click by action code: 0 resets creditsLive to 0, and any other code sets creditsLive
 * to 2 and selects category index 3.
 */
package app.search.portal

import android.view.View
import com.tv.qsmart.screen.search.Search

internal class SearchFilterClickListener(
    private val search: Search,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // postValue applies the change later on the main thread, while the other branch
                // sets its values at once.
                search.baseViewModel.creditsLive.postValue(0)
            }
            else -> {
                search.baseViewModel.creditsLive.value = 2
                search.searchViewModel.categoryIndexState.value = 3
            }
        }
    }
}
