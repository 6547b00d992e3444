/*
 * Reacts to focus moving between items on several TV screens, with caseIndex picking one of four
 * branches that cast target, extra and owner to their own types. The EPG branch restyles a row
 * card when it gains or loses focus. The three detail-screen branches mark the item selected and
 * scroll the screen so the focused section sits at least 40px inside the viewport. They also sync
 * the list adapter's selection and, for the media list, schedule a delayed runnable on the
 * screen's handler. The listener keeps no state; shared state lives on the owner screen and its
 * adapters.
 */
package app.tortania

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.stb.qsmart.R
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.screen.movieinfo.CastListAdapter
import com.tv.qsmart.screen.movieinfo.MovieInfo
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo
import com.tv.qsmart.screen.seriesinfo.CastAdapter
import com.tv.qsmart.screen.seriesinfo.SeriesInfo

/**
 * Argument order differs from ClickHandler: caseIndex comes last, and owner is the screen or value
 * the branch reads.
 */
class FocusChangeHandler(
    val target: Any,
    val extra: Any,
    val owner: Any,
    val caseIndex: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (caseIndex) {
            // EPG branch: target is the row's view holder and extra the entry it shows.
            0 -> {
                val b = target as EpgAdapter.EpgViewHolder
                val epg = extra as EpgData
                // In this branch, owner holds the id of the currently selected EPG entry.
                val selection = owner as String
                val b2 = b.binding
                if (hasFocus) {
                    b2.card.foreground = view.context.getDrawable(R.drawable.series_selector)
                    // Grows the item by 5% over 150 ms. The loss branch animates back to an
                    // absolute scale of 1, so repeated focus changes never compound the scale.
                    view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(150).start()
                    b2.titleText.setTextColor(Color.WHITE)
                    b2.descriptionText.setTextColor(Color.WHITE)
                } else {
                    b2.card.foreground = null
                    view.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
                    // The selected entry keeps its white text after losing focus, and only other
                    // entries fade back to gray, so the current selection stays visible.
                    if (epg.id != selection) {
                        b2.titleText.setTextColor(Color.LTGRAY)
                        b2.descriptionText.setTextColor(ContextCompat.getColor(b2.card.context, R.color.light_gray))
                    }
                }
            }
            1 -> {
                // Detail-screen branch: target is the focused item view, extra the RecyclerView
                // holding it, and owner the MovieInfo screen.
                val target2 = target as View
                val rv = extra as RecyclerView
                val info = owner as MovieInfo

                // isSelected follows focus both ways, while all the work below runs only when
                // focus is gained.
                target2.isSelected = hasFocus

                if (hasFocus) {
                    // NO_POSITION means the view is not tied to an adapter item at the moment, so
                    // nothing is scrolled or selected.
                    val position = rv.getChildAdapterPosition(target2)
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }

                    info.scrollToPosition(position, rv)

                    // The whole section holding the list is brought into view rather than the
                    // single item. A list with an unknown id falls back to the item view itself.
                    val wrapper = when (rv.id) {
                        R.id.rv -> info.binding.sectionWatch
                        R.id.rv_cast -> info.binding.sectionCast
                        R.id.rv_media -> info.binding.sectionMedia
                        R.id.rv_trailers -> info.binding.sectionTrailers
                        else -> target2
                    }

                    // Scroll the focused section into view, keeping a 40px margin
                    if (!info.isHorizontalNav) {
                        val scrollView = info.binding.nestedScrollView
                        val full = android.graphics.Rect()
                        wrapper.getDrawingRect(full)
                        // Converts the wrapper's local drawing rect into scrollContent
                        // coordinates, so its top and bottom can be compared with scrollY.
                        info.binding.scrollContent.offsetDescendantRectToMyCoords(wrapper, full)

                        val vis = full.top
                        val vis2 = full.bottom
                        val height = scrollView.height
                        val sy = scrollView.scrollY

                        val key = 40
                        val threshold = sy + key
                        // Example: with scrollY 500 and height 1000, a section whose top is 520 is
                        // below the 540 threshold, so topVis holds. A section whose bottom is 1600
                        // passes 1460, so bottomVis holds.
                        val topVis = vis < threshold
                        val bottomVis = vis2 > sy + height - key
                        if (topVis || bottomVis) {
                            // topVis wins when both hold, so a section taller than the viewport is
                            // aligned by its top. A top of 300 gives a dest of 260, and any top
                            // under 40 clamps to 0. A bottom of 1600 gives 1600 - 1000 + 40 = 640.
                            val dest = if (topVis) {
                                val d = vis - key
                                if (d < 0) 0 else d
                            } else if (bottomVis) {
                                vis2 - height + key
                            } else -1
                            // Moves of 20px or less are skipped. A top of 520 gives a dest of 480,
                            // exactly 20 from 500, so no animation starts.
                            if (dest != -1 && kotlin.math.abs(sy - dest) > 20) {
                                val animator = android.animation.ObjectAnimator.ofInt(scrollView, "scrollY", dest)
                                animator.duration = 400
                                animator.interpolator = android.view.animation.DecelerateInterpolator()
                                animator.start()
                            }
                        }
                    }
                    // Only the adapter type that matches the list id is touched, and as? turns a
                    // mismatched adapter into a no-op. Media and cast adapters get the offset from
                    // their current selection, so selected 2 and focused 5 gives 3. The trailer
                    // adapter gets the absolute position.
                    rv.adapter.let { adapter ->
                        if (rv.id == R.id.rv_media) {
                            (adapter as? com.tv.qsmart.screen.movieinfo.MediaListAdapter)?.let { it.moveSelection(position - it.getSelectedPosition(), rv) }
                        }
                        if (rv.id == R.id.rv_trailers) {
                            (adapter as? com.tv.qsmart.screen.movieinfo.TrailerAdapter)?.selectedPosition = position
                            // trailerIndex records the focused trailer on the screen as well as in
                            // the adapter.
                            info.trailerIndex = position
                        }
                        if (rv.id == R.id.rv_cast) {
                            (adapter as? CastListAdapter)?.let { it.moveSelection(position - it.getSelectedPosition(), rv) }
                        }
                    }

                    // For the media list, the focused position is looked up in info.trailers. Only
                    // a Media entry with a profile sets categoryName and schedules scrollRunnable.
                    if (rv.id == R.id.rv_media) {
                        (info.trailers.getOrNull(position) as? com.tv.qsmart.screen.movieinfo.MediaListAdapter.Media)?.let { item ->
                            item.profile?.let { prof ->
                                info.categoryName = prof
                                val handler = info.handler
                                // Removing before posting debounces: each new focus within 250 ms
                                // cancels the pending run, so scrollRunnable fires once, for the
                                // last media item focused.
                                handler.removeCallbacks(info.scrollRunnable)
                                handler.postDelayed(info.scrollRunnable, 250)
                            }
                        }
                    }
                }
            }
            // Same flow as the MovieInfo branch for a PortalMovieInfo owner, with keyNavigating
            // gating the section scroll.
            2 -> {
                val target2 = target as View
                val rv = extra as RecyclerView
                val info = owner as PortalMovieInfo

                target2.isSelected = hasFocus

                if (hasFocus) {
                    val position = rv.getChildAdapterPosition(target2)
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }

                    info.scrollToPosition(position, rv)

                    val wrapper = when (rv.id) {
                        R.id.rv -> info.binding.sectionWatch
                        R.id.rv_cast -> info.binding.sectionCast
                        R.id.rv_media -> info.binding.sectionMedia
                        R.id.rv_trailers -> info.binding.sectionTrailers
                        else -> target2
                    }

                    // Scroll the focused section into view, keeping a 40px margin
                    if (!info.keyNavigating) {
                        val scrollView = info.binding.nestedScrollView
                        val full = android.graphics.Rect()
                        wrapper.getDrawingRect(full)
                        info.binding.scrollContent.offsetDescendantRectToMyCoords(wrapper, full)

                        val vis = full.top
                        val vis2 = full.bottom
                        val height = scrollView.height
                        val sy = scrollView.scrollY

                        val key = 40
                        val threshold = sy + key
                        val topVis = vis < threshold
                        val bottomVis = vis2 > sy + height - key
                        // Same thresholds as above. With scrollY 0 and height 800, a section
                        // spanning 100 to 900 ends past 760, so it scrolls to 900 - 800 + 40 =
                        // 140.
                        if (topVis || bottomVis) {
                            val dest = if (topVis) {
                                val d = vis - key
                                if (d < 0) 0 else d
                            } else if (bottomVis) {
                                vis2 - height + key
                            } else -1
                            if (dest != -1 && kotlin.math.abs(sy - dest) > 20) {
                                val animator = android.animation.ObjectAnimator.ofInt(scrollView, "scrollY", dest)
                                animator.duration = 400
                                animator.interpolator = android.view.animation.DecelerateInterpolator()
                                animator.start()
                            }
                        }
                    }
                    rv.adapter.let { adapter ->
                        if (rv.id == R.id.rv_media) {
                            (adapter as? com.tv.qsmart.screen.movieinfo.MediaListAdapter)?.let { it.moveSelection(position - it.getSelectedPosition(), rv) }
                        }
                        if (rv.id == R.id.rv_trailers) {
                            (adapter as? com.tv.qsmart.screen.movieinfo.TrailerAdapter)?.selectedPosition = position
                            info.trailerIndex = position
                        }
                        if (rv.id == R.id.rv_cast) {
                            (adapter as? CastListAdapter)?.let { it.moveSelection(position - it.getSelectedPosition(), rv) }
                        }
                    }

                    // The lookup reads castMembers by the media-list position, with getOrNull for
                    // indices out of range. Only Media entries that have a profile update
                    // pendingTitle.
                    if (rv.id == R.id.rv_media) {
                        (info.castMembers.getOrNull(position) as? com.tv.qsmart.screen.movieinfo.MediaListAdapter.Media)?.let { item ->
                            item.profile?.let { prof ->
                                info.pendingTitle = prof
                                val handler = info.handler
                                // Same 250 ms debounce as the MovieInfo branch, here for
                                // resetRunnable after pendingTitle is set.
                                handler.removeCallbacks(info.resetRunnable)
                                handler.postDelayed(info.resetRunnable, 250)
                            }
                        }
                    }
                }
            }
            else -> {
                // SeriesInfo branch: it uses horizontalNavigation, the scrolling container and
                // mainHandler in place of the movie screens' fields.
                val target2 = target as View
                val rv = extra as RecyclerView
                val info = owner as SeriesInfo

                target2.isSelected = hasFocus

                if (hasFocus) {
                    val position = rv.getChildAdapterPosition(target2)
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }

                    // In touch mode, scrollIntoView and the section scroll are skipped, while the
                    // adapter sync below still runs.
                    if (!target2.isInTouchMode) {
                        info.scrollIntoView(position, rv)

                        val wrapper = when (rv.id) {
                            R.id.rv -> info.binding.sectionWatch
                            R.id.rv_cast -> info.binding.sectionCast
                            R.id.rv_media -> info.binding.sectionMedia
                            R.id.rv_trailers -> info.binding.sectionTrailers
                            else -> target2
                        }

                        // Scroll the focused section into view, keeping a 40px margin
                        if (!info.horizontalNavigation) {
                            val scrollView = info.binding.nestedScrollView
                            val full = android.graphics.Rect()
                            wrapper.getDrawingRect(full)
                            info.binding.scrolling.offsetDescendantRectToMyCoords(wrapper, full)

                            val vis = full.top
                            val vis2 = full.bottom
                            val height = scrollView.height
                            val sy = scrollView.scrollY

                            val key = 40
                            val threshold = sy + key
                            val topVis = vis < threshold
                            val bottomVis = vis2 > sy + height - key
                            if (topVis || bottomVis) {
                                val dest = if (topVis) {
                                    val d = vis - key
                                    if (d < 0) 0 else d
                                } else if (bottomVis) {
                                    vis2 - height + key
                                } else -1
                                if (dest != -1 && kotlin.math.abs(sy - dest) > 20) {
                                    val animator = android.animation.ObjectAnimator.ofInt(scrollView, "scrollY", dest)
                                    animator.duration = 400
                                    animator.interpolator = android.view.animation.DecelerateInterpolator()
                                    animator.start()
                                }
                            }
                        }
                    }
                    // Series adapters take the absolute position through setPosition rather than
                    // an offset from the current selection.
                    rv.adapter.let { adapter ->
                        if (rv.id == R.id.rv_media) {
                            (adapter as? com.tv.qsmart.screen.seriesinfo.MediaAdapter)?.setPosition(position)
                        }
                        if (rv.id == R.id.rv_trailers) {
                            (adapter as? com.tv.qsmart.screen.seriesinfo.TrailerAdapter)?.setPosition(position)
                            // trailerPosition keeps the focused trailer index on the screen.
                            info.trailerPosition = position
                        }
                        if (rv.id == R.id.rv_cast) {
                            (adapter as? CastAdapter)?.setPosition(position)
                        }
                    }

                    if (rv.id == R.id.rv_media) {
                        (info.trailers.getOrNull(position) as? com.tv.qsmart.screen.seriesinfo.MediaAdapter.Media)?.let { item ->
                            item.profile?.let { prof ->
                                info.categoryName = prof
                                val handler = info.mainHandler
                                // Debounced like the other branches, so only the last media focus
                                // within 250 ms runs mediaRunnable.
                                handler.removeCallbacks(info.mediaRunnable)
                                handler.postDelayed(info.mediaRunnable, 250)
                            }
                        }
                    }
                }
            }
        }
    }
}
