/*
 * Focus listener for one item view in a PortalSeriesInfo row. It keeps the item's selected state
 * in step with focus and does more work only when focus is gained. On gaining focus it resets
 * scale on the watch row and scrolls the item within its RecyclerView. When not in touch mode and
 * keyNavigating is false, it also animates the outer NestedScrollView so the row's section sits
 * inside a 40-pixel margin. Finally it tells the matching adapter the focused position and, for
 * media items with a profile, updates label and reschedules castRunnable.
 */
package app.seriesinfo.listeners

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.stb.qsmart.R
import com.tv.qsmart.screen.seriesinfo.CastAdapter
import com.tv.qsmart.screen.seriesinfo.MediaAdapter
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo
import com.tv.qsmart.screen.seriesinfo.TrailerAdapter

class RowFocusListener(
    private val rowView: View,
    private val recyclerView: RecyclerView,
    private val info: PortalSeriesInfo
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        info.run {
            // Selected is set both when focus is gained and when it is lost, so losing focus
            // clears it; nothing else runs on loss.
            rowView.isSelected = hasFocus
            if (hasFocus) {
                when (recyclerView.id) {
                    R.id.rv -> {
                        // Cancelling any running scale animation first keeps it from finishing
                        // later and overwriting the 1f values.
                        rowView.animate().cancel()
                        rowView.scaleX = 1f
                        rowView.scaleY = 1f
                    }
                }
                val position = recyclerView.getChildAdapterPosition(rowView)
                // NO_POSITION means the view has no adapter position, so no scrolling or adapter
                // updates happen.
                if (position == RecyclerView.NO_POSITION) return
                // Scrolling runs only outside touch mode; a touch-focused item gets only the
                // adapter updates below.
                if (!rowView.isInTouchMode) {
                    scrollItemIntoView(position, recyclerView)
                    // Known rows scroll their whole section into view; any other row uses the focused item
                    val section = when (recyclerView.id) {
                        R.id.rv -> binding.sectionWatch
                        R.id.rv_cast -> binding.sectionCast
                        R.id.rv_trailers -> binding.sectionTrailers
                        R.id.rv_media -> binding.sectionMedia
                        else -> rowView
                    }
                    if (!keyNavigating) {
                        val sv = binding.nestedScrollView
                        val visibleHeight = sv.height
                        val scrollY = sv.scrollY
                        val r = Rect()
                        section.getDrawingRect(r)
                        // This converts the section's bounds into binding.scrolling coordinates,
                        // which are then compared against the scroll view's scrollY.
                        binding.scrolling.offsetDescendantRectToMyCoords(section, r)
                        val sectionTop = r.top
                        val sectionBottom = r.bottom
                        val padding = 40
                        // Example with height 1000 and scrollY 500. A section at 300..600 has top
                        // 300 < 540, so the target is 260. A section at 1200..1500 has bottom 1500
                        // > 1460, so the target is 1500 - 1000 + 40 = 540.
                        if (sectionTop < scrollY + padding || sectionBottom > scrollY + visibleHeight - padding) {
                            val target = when {
                                // The top check comes first, so a section taller than the visible
                                // area is aligned by its top edge. coerceAtLeast keeps the target
                                // from going below 0.
                                sectionTop < scrollY + padding -> (sectionTop - padding).coerceAtLeast(0)
                                sectionBottom > scrollY + visibleHeight - padding -> (sectionBottom - visibleHeight + padding)
                                else -> -1
                            }
                            // Moves of 20 pixels or less are skipped, so small offsets do not
                            // start an animation.
                            if (target != -1 && kotlin.math.abs(scrollY - target) > 20) {
                                // Animates the scroll view's scrollY property to the target over
                                // 400 ms, slowing toward the end.
                                ObjectAnimator.ofInt(sv, "scrollY", target).apply {
                                    duration = 400
                                    interpolator = DecelerateInterpolator()
                                }.start()
                            }
                        }
                    }
                }
                if (recyclerView.id == R.id.rv_media) (recyclerView.adapter as? MediaAdapter)?.setPosition(position)
                if (recyclerView.id == R.id.rv_trailers) {
                    (recyclerView.adapter as? TrailerAdapter)?.setPosition(position)
                    trailerIndex = position
                }
                if (recyclerView.id == R.id.rv_cast) (recyclerView.adapter as? CastAdapter)?.setPosition(position)
                if (recyclerView.id == R.id.rv_media) {
                    // Only media items with a profile update the label.
                    val item = (mediaItems.getOrNull(position)) as? MediaAdapter.Media
                    val profile = item?.profile
                    if (profile != null) {
                        label = profile
                        // Removing the pending callback before posting restarts the 250 ms delay.
                        // As a result, moving quickly across media items runs castRunnable once,
                        // with the label of the last item that had a profile.
                        handler.removeCallbacks(castRunnable)
                        handler.postDelayed(castRunnable, 250)
                    }
                }
            }
        }
    }
}
