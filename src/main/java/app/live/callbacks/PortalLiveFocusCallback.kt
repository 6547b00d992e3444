/*
 * Moves focus between the portal screen's category and stream lists according to an integer state,
 * and updates both adapters to match. Each change to the category adapter's enabled flag is
 * followed by notifyDataSetChanged so its rows redraw.
 */
package app.live.callbacks

import p6.CategoryAdapter
import p6.StreamArrayAdapter
import com.tv.qsmart.screen.live.PortalLive

class PortalLiveFocusCallback(
    private val portalLive: PortalLive
) : (Int?) -> Unit {

    /**
     * Null or any other state resets the adapters without moving focus.
     */
    override fun invoke(state: Int?) {
        when (state) {
            // State 1 disables categories, highlights streams and hands focus from the stream list
            // to the category list.
            1 -> {
                (portalLive.binding.categoryList.adapter as? CategoryAdapter)?.let {
                    it.enabled = false
                    it.notifyDataSetChanged()
                }
                (portalLive.binding.streamList.adapter as? StreamArrayAdapter)?.let {
                    it.setHighlighted(true)
                }
                portalLive.binding.streamList.clearFocus()
                portalLive.binding.categoryList.requestFocus()
            }

            // State 2 enables categories, drops the stream highlight, shows the marker and moves
            // focus to the stream list.
            2 -> {
                (portalLive.binding.categoryList.adapter as? CategoryAdapter)?.let {
                    it.enabled = true
                    it.notifyDataSetChanged()
                }
                (portalLive.binding.streamList.adapter as? StreamArrayAdapter)?.let {
                    it.setHighlighted(false)
                    it.setMarkerVisible(true)
                }
                portalLive.binding.categoryList.clearFocus()
                portalLive.binding.streamList.requestFocus()
            }

            else -> {
                (portalLive.binding.categoryList.adapter as? CategoryAdapter)?.let {
                    it.enabled = true
                    it.notifyDataSetChanged()
                }
                (portalLive.binding.streamList.adapter as? StreamArrayAdapter)?.let {
                    it.setHighlighted(true)
                    it.setMarkerVisible(false)
                }
            }
        }
    }
}
