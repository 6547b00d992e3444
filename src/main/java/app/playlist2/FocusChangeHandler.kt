/*
 * Reacts to focus changes on two kinds of view, and kind chooses which. Kind 0 treats target as a
 * profile row holder and extra as its ProfileAdapter. When the row gains focus, the name turns
 * yellow, the row's buttons show, the row position is stored as selectedIndex and the bound
 * profile goes to onFocus. When it loses focus, the name turns grey and resetButtons hides the
 * buttons later. Any other kind treats target as a PortalSeries screen and extra as the drawable
 * to restore, swapping the search layout background, toggling keyboardShown and posting a task on
 * the root view.
 */
package app.playlist2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.series.PortalSeriesAction
import app.series.PortalSeriesTask
import com.stb.qsmart.R
import com.tv.qsmart.screen.series.PortalSeries

class FocusChangeHandler(
    val target: Any,
    val kind: Int,
    val extra: Any
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                // A kind that does not match the target's real type fails here with a
                // ClassCastException.
                val holder = this.target as ProfileAdapter.ProfileViewHolder
                val adapter = this.extra as ProfileAdapter
                val nameView = holder.binding.tvProfileName
                if (hasFocus) {
                    nameView.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, R.color.yellow))
                    holder.setButtonsVisible(true)
                    // bindingAdapterPosition is -1 while the holder is detached or its item is
                    // pending removal, so onFocus only fires for a bound row.
                    adapter.selectedIndex = holder.bindingAdapterPosition
                    if (adapter.selectedIndex != -1) {
                        val profile = holder.profile
                        if (profile != null) {
                            adapter.onFocus.invoke(profile)
                        }
                    }
                } else {
                    nameView.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, R.color.light_gray))
                    // Hiding is deferred by resetButtons, so focus moving to this row's refresh or
                    // info button keeps the buttons shown.
                    holder.resetButtons()
                }
            }
            else -> {
                val portalSeries = this.target as PortalSeries
                val defaultLayoutBackground = this.extra as Drawable
                if (hasFocus) {
                    val searchLayout = portalSeries.binding.searchLayout
                    val context = portalSeries.requireContext()
                    val seriesSelectorDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.series_selector)
                    searchLayout.background = seriesSelectorDrawable
                    // Posted to the root view's queue, so it runs only after this focus callback
                    // has returned.
                    portalSeries.binding.root.post(PortalSeriesAction(portalSeries, 1))
                    portalSeries.keyboardShown = true
                    portalSeries.customKeyboard.show(portalSeries.binding.searchEdit, false)
                } else {
                    portalSeries.binding.searchLayout.background = defaultLayoutBackground
                    portalSeries.keyboardShown = false
                    portalSeries.binding.root.post(PortalSeriesTask(portalSeries, 1))
                }
            }
        }
    }
}
