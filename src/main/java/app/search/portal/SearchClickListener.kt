package app.search.portal

import android.view.View
import com.tv.qsmart.screen.search.Search

// ── SearchClickListener ───────────────────────────────────────────────────────
// mode 0 updates the view-model states, any other mode focuses the search field
// and shows the custom keyboard for it.
class SearchClickListener(private val owner: Search,
                          private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Any mode other than 0 takes the else branch, so mode values above 1 also show
                // the keyboard.
                owner.baseViewModel.creditsLive.value = 2
                owner.searchViewModel.categoryIndexState.value = 1
            }
            else -> {
                owner.binding.search.requestFocus()
                owner.customKeyboard.show(owner.binding.search, false)
            }
        }
    }
}
