package app.tasks3

import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.recyclerview.widget.RecyclerView
import androidx.room.AutoCloser
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.RoomTrackingLiveData
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.tv.qsmart.screen.tortania.TortaNiaActivity
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.season.PortalEpisodeActivity
import episodes.EpisodeAdapter
import app.series2.SeriesAdapter

/**
 * Runnable that performs the action selected by [checkType] on [data].
 */
class DelayedRunnable(
  @JvmField val checkType: Int,
  @JvmField val data: Any?,
) : Runnable {

  override fun run() {
    // data must have the type that each case casts to, or the cast throws ClassCastException.
    // Value 10 and any unlisted value fall through to the Button click.
    when (this.checkType) {
        0 -> (this.data as Toolbar).p()
        1 -> (this.data as y0_2).c(false)
        2 -> recreateActivity(this.data as Activity)
        3 -> DefaultAnalyticsCollector.k(this.data as DefaultAnalyticsCollector)
        4 -> androidx.profileinstaller.c_2.b(this.data as Context, n.b_2(2), androidx.profileinstaller.c_2.a, false)
        5 -> AutoCloser.a(this.data as AutoCloser)
        6 -> MultiInstanceInvalidationClient.a(this.data as MultiInstanceInvalidationClient)
        7 -> RoomTrackingLiveData.b(this.data as RoomTrackingLiveData)
        8 -> (this.data as CarouselLayoutManager).n1()
        9 -> (this.data as s4.d_2).a(true)
        11 -> {
            val tracker = this.data as SideSheetBehavior.d_2
            tracker.b = false
            val behavior = tracker.`this$0`
            val helper = behavior.l
            if (helper != null && helper.g()) {
                tracker.a(tracker.a)
            } else if (behavior.k == 2) {
                behavior.x(tracker.a)
            }
        }
        12 -> {
            val delegate = this.data as e5.k_2
            val popupShowing = delegate.h.isPopupShowing
            // The popup state is read once, so t() and m get the same value.
            delegate.t(popupShowing)
            delegate.m = popupShowing
        }
        13 -> {
            val activity = this.data as TortaNiaActivity
            // The list gets focus first, so focus stays in the list when no matching row view is
            // found.
            activity.binding.epgList.requestFocus()
            val currentEpg = activity.currentEpg
            if (currentEpg != null) {
                val position = activity.epgAdapter.currentList.indexOfFirst { it.id == currentEpg.id }
                // indexOfFirst returns -1 when the current entry is not in the adapter list.
                if (position != -1) {
                    activity.binding.epgList.H(position)?.itemView?.requestFocus()
                }
            }
        }
        14 -> (this.data as Live).viewModel.state.value = 2
        15 -> {
            val activity = this.data as PortalEpisodeActivity
            val adapter = activity.binding.episodeList.adapter
            (adapter as? EpisodeAdapter)?.notifyDataSetChanged()
        }
        16 -> {
            val binding = (this.data as SeriesAdapter.SeriesViewHolder).binding
            binding.title.requestFocus()
            binding.title.isSelected = true
        }
        17 -> {
            val view = this.data as RecyclerView
            if (view.childCount > 0) {
                val child = view.getChildAt(0)
                if (child != null) {
                    // measuredWidth is preferred, and width is used when the child has not been
                    // measured yet.
                    val itemWidth = if (child.measuredWidth > 0) child.measuredWidth else child.width
                    if (itemWidth > 0) {
                        // This end padding lets the last item reach the centre. For a view 1000
                        // wide with 300-wide items it is 350, and it is clamped to 0 when an item
                        // is wider than the view.
                        val endPadding = ((view.width - itemWidth) / 2).coerceAtLeast(0)
                        view.setPaddingRelative(view.paddingStart, view.paddingTop, endPadding, view.paddingBottom)
                        // Turning clipping off lets items draw inside the padding area.
                        view.clipToPadding = false
                        view.clipChildren = false
                    }
                }
            }
        }
        else -> (this.data as Button).performClick()
    }
  }

    private fun recreateActivity(activity: Activity) {
        // A finishing activity is left alone.
        if (!activity.isFinishing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                activity.recreate()
            } else if (!legacyRecreate(activity, Build.VERSION.SDK_INT)) {
                activity.recreate()
            }
        }
    }

    /**
     * Recreates the activity through the framework's hidden relaunch hooks.
     * Returns false when those hooks are missing or fail, so the caller can fall back to a plain recreate.
     */
    private fun legacyRecreate(activity: Activity, apiVersion: Int): Boolean {
        val needsRelaunch = apiVersion == Build.VERSION_CODES.O || apiVersion == Build.VERSION_CODES.O_MR1
        val relaunchMethod = d0.e_2.f
        return when {
            needsRelaunch && relaunchMethod == null -> false
            // Without either hook there is nothing to relaunch through, so the caller falls back.
            d0.e_2.e == null && d0.e_2.d == null -> false
            else -> try {
                val token = d0.e_2.c.get(activity) ?: return false
                val activityThread = d0.e_2.b.get(activity) ?: return false
                val application = activity.application
                val callbacks = d0.e_2.a_2(activity)
                // The callbacks are registered before the relaunch, so they also see the lifecycle
                // events it causes.
                application.registerActivityLifecycleCallbacks(callbacks)

                val mainHandler = d0.e_2.g
                mainHandler.post(d0.b_2(callbacks, token))

                try {
                    when (apiVersion) {
                        // On these versions the relaunch goes through the reflected method. On
                        // earlier versions a plain recreate runs, and the result is still true.
                        Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1 -> relaunchMethod!!.invoke(
                                activityThread,
                                token,
                                null,
                                null,
                                0,
                                false,
                                null,
                                null,
                                false,
                                false
                        )
                        else -> activity.recreate()
                    }
                } finally {
                    // Removal is posted even when invoke throws. In that case the catch returns
                    // false, and the caller then recreates the activity too.
                    mainHandler.post(d0.c_2(application, callbacks))
                }
                true
            } catch (ignore: Throwable) {
                false
            }
        }
    }
}
