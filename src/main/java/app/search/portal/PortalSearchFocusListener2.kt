package app.search.portal

import android.view.View
import androidx.core.content.ContextCompat
import com.stb.qsmart.R
import com.tv.qsmart.screen.search.PortalSearch

// Focus-change listener for the portal search screen.
// 'mode' distinguishes two behaviours:
//   0 = selects tab 1 on focus, resets the view's style on focus loss, then applies the tab style.
//   any other value = tints the arrow icon black/white based on focus state.
internal class PortalSearchFocusListener2(private val portalSearch: PortalSearch, private val mode: Int) : View.OnFocusChangeListener {
    /**
     * The view is force-unwrapped in mode 0, so a null view throws there.
     */
    override fun onFocusChange(p0: View?, p1: Boolean) {
        val view = p0
        val hasFocus = p1
        when (mode) {
            0 -> {
                if (hasFocus) {
                    portalSearch.selectTab(1)
                } else {
                    // The reset runs before setTabStyle, so the unfocused style is applied over a
                    // reset view.
                    portalSearch.resetTabStyle(view!!)
                }
                // Runs for both focus gain and loss.
                portalSearch.setTabStyle(view!!, hasFocus)
            }
            else -> {
                // Tint the arrow icon: black when focused, white when not
                val binding = portalSearch.binding!!
                val ctx = portalSearch.requireContext()
                val colorRes = if (hasFocus) R.color.black else R.color.white
                val tintColor = ContextCompat.getColor(ctx, colorRes)
                binding.leftArrow.setColorFilter(tintColor)
            }
        }
    }
}
