/*
 * Runs one deferred UI or player action, chosen by the integer kind, on whatever thread executes
 * this Runnable. Each branch casts target and argument to the types that kind expects, so a
 * mismatched pair throws ClassCastException only when run() is called. The branches cover playback
 * event forwarding, future cancellation, audio track teardown, delayed profile writing, starting a
 * VLC stream, fetching EPG data and restoring focus or visibility in screens. No state is kept
 * beyond the three constructor values, so one instance can be run again with the same effect.
 */
package app.tasks

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ConditionVariable
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.profileinstaller.ProfileInstallerInitializer
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import androidx.profileinstaller.ProfileInstaller
import app.epg.CurrentTimeCallback
import app.epg.PlaybackWatchdog
import app.epg.XtreamCurrentEpgCallback
import app.helper.AppUtils
import app.logging.ErrorReporter
import app.playlist2.ProfileAdapter
import app.repository.NetworkService
import java.util.concurrent.Semaphore
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.playlist.PlayListFragment
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.search.Search
import kotlin.jvm.internal.Ref
import java.util.Random

/**
 * target and argument are untyped on purpose; only kind decides how they are read, and any kind
 * without its own branch falls to the final else branch.
 */
class PinTextWatcher(val target: Any?, val kind: Int, val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            // Kinds 1, 4, 9, 11 and 13 were library lambdas (media3, Room) merged in here; they need
            // private library members and nothing in the program posts them (see the README).
            // The release sits in finally so the guard is freed even when the runnable throws;
            // without it a failed task would keep the guard held.
            0 -> { val m = target as Semaphore; val r = argument as Runnable; try { r.run() } finally { m.release() }; return }
            // Reads the observer's current network type when the task runs, not when it was
            // created, and hands it to the listener on the running thread.
            2 -> { val m = target as NetworkTypeObserver; val r = argument as NetworkTypeObserver.Listener; r.onNetworkTypeChanged(m.getNetworkType()); return }
            // Carries cancellation from the outer future to the inner one; false means a task
            // already running is not interrupted, and an uncancelled outer future leaves the inner
            // one alone.
            3 -> { val m = target as SettableFuture<*>; val r = argument as ListenableFuture<*>; if (m.isCancelled) r.cancel(false); return }
            // Reports the release of the audio decoder whose name is passed as argument.
            5 -> { val m = target as AudioRendererEventListener.EventDispatcher; val r = argument as String; m.decoderReleased(r); return }
            // The condition variable is opened in finally, so a thread waiting on it wakes even
            // when flush or release throws.
            6 -> { val m = target as AudioTrack; val r = argument as ConditionVariable; try { m.flush(); m.release() } finally { r.open() }; return }
            // Reports preparation as finished, passing false as the second argument.
            7 -> { val m = target as DownloadHelper; val r = argument as DownloadHelper.Callback; r.onPrepared(m, false); return }
            8 -> { val m = target as VideoRendererEventListener.EventDispatcher; val r = argument as Exception; m.videoCodecError(r); return }
            10 -> { val m = target as VideoRendererEventListener.EventDispatcher; val r = argument as VideoSize; m.videoSizeChanged(r); return }
            // API 28 and later get an async handler on the main looper. The random part is 0 to
            // 999, so the write starts 5000 to 5999 ms later, for example 5412 ms for a seed of
            // 412. It runs on a new thread so the main looper does not do the disk work.
            12 -> { val m = target as ProfileInstallerInitializer; val r = argument as Context; val handler = if (Build.VERSION.SDK_INT >= 28) Handler.createAsync(Looper.getMainLooper()) else Handler(Looper.getMainLooper()); val seed = Random().nextInt(maxOf(1000, 1)); handler.postDelayed({ Thread { ProfileInstaller.writeProfile(r) }.start() }, (5000 + seed).toLong()); return }
            14 -> {
                val activity = target as FullScreenVideoActivity; val url = argument as String
                val mutedReceiver = FullScreenVideoActivity.initialIndex
                try {
                    // The player is stored on the activity before it is configured, so later calls
                    // through activity.vlcPlayer reach this instance.
                    val vlc = org.videolan.libvlc.MediaPlayer(activity.vlcLibrary)
                    activity.vlcPlayer = vlc
                    vlc.setEventListener(activity.vlcEventListener)
                    // The full display size in pixels becomes the video window size before the
                    // surface view is attached.
                    val metrics = android.util.DisplayMetrics()
                    activity.windowManager.defaultDisplay.getMetrics(metrics)
                    val vout = activity.vlcPlayer?.getVLCVout()
                    vout?.setWindowSize(metrics.widthPixels, metrics.heightPixels)
                    vout?.setVideoView(activity.binding.surfaceView)
                    vout?.attachViews()
                    // All options are added before setMedia, so they apply to this media; network
                    // caching is 800 ms and the file, live and disc caches are 0.
                    val media = org.videolan.libvlc.Media(activity.vlcLibrary, android.net.Uri.parse(url))
                    media.addOption(":http-user-agent=Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG254")
                    media.addOption(":http-reconnect"); media.addOption(":http-forward-cookies")
                    media.addOption(":access=http"); media.addOption(":network-caching=800")
                    media.addOption(":file-caching=0"); media.addOption(":live-caching=0")
                    media.addOption(":disc-caching=0"); media.addOption(":rtsp-tcp")
                    media.addOption(":no-video-title-show"); media.addOption(":clock-jitter=0");
                    media.addOption(":clock-synchro=0"); activity.vlcPlayer?.setMedia(media)
                    media.release(); activity.vlcPlayer?.play()
                    // The watchdog runs 3000 ms after play() is called; any exception above only
                    // logs its text, so no player start and no watchdog follow it.
                    activity.mainHandler.postDelayed(PlaybackWatchdog(activity), 3000)
                } catch (e: Exception) { ErrorReporter.log(e.toString()) }; return
            }
            15 -> {
                val activity = target as FullScreenVideoActivity; val stream = argument as LiveStream
                val mutedReceiver = FullScreenVideoActivity.initialIndex
                val model = activity.viewModel
                // When the current time arrives, the live stream metadata is requested only if the
                // activity has a playlist; an epgTime that is null or not a number, such as "abc",
                // is passed as 0.
                val callback: (Long) -> Unit = { now -> activity.playList?.let { model.repository.getLiveStreamMeta(AppUtils.getLiveStreamInfoUrl(it, stream), XtreamCurrentEpgCallback(model.epgTime?.toIntOrNull() ?: 0, now, model)) } }
                val timeHandler = CurrentTimeCallback(callback)
                (model.repository as NetworkService).getCurrentTime(timeHandler); return
            }
            // A null view holder means the selected row is not laid out yet, so focus goes to the
            // list itself.
            16 -> { val recyclerView = target as android.view.View; val mutedReceiver = argument as MainActivity; val vh = (recyclerView as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(mutedReceiver.selectedMenuIndex); if (vh != null) vh.itemView.requestFocus() else recyclerView.requestFocus(); return }
            17 -> {
                val fragment = target as PlayListFragment; val mutedReceiver = argument as Ref.IntRef
                val savedItemWidth2 = fragment.binding; val viewHolder = savedItemWidth2.playListRecycler.findViewHolderForAdapterPosition(mutedReceiver.element)
                val savedItemPadding: android.view.View
                // Profile rows focus their inner container and other rows focus the whole item
                // view; a row that is not laid out gets no focus change.
                if (viewHolder is ProfileAdapter.ProfileViewHolder) savedItemPadding = viewHolder.binding.containerProfile as LinearLayout
                else if (viewHolder != null) savedItemPadding = viewHolder.itemView ?: return else return
                savedItemPadding.requestFocus(); return
            }
            // A null bitmap leaves the view and the backgroundLoaded flag untouched; otherwise the
            // background is cleared so only the image shows.
            18 -> { val bitmap = target as android.graphics.Bitmap?; val fragment = argument as PlayListFragment; if (bitmap != null) { fragment.binding.backgroundView.setImageBitmap(bitmap); fragment.binding.backgroundView.setBackground(null); fragment.backgroundLoaded = true }; return }
            // While loading, the three empty-result views are hidden and the content is made
            // INVISIBLE, which keeps its layout space. When loading ends, only the progress bar
            // and the content change, so the empty-result views keep whatever state they had.
            19 -> { val fragment = target as PortalSearch; val showLoading = argument as Boolean; fragment.binding!!.progressBar.setVisibility(if (showLoading) android.view.View.VISIBLE else android.view.View.GONE); if (showLoading) { fragment.binding!!.noResultsLiveView.setVisibility(android.view.View.GONE); fragment.binding!!.noResultsSeriesView.setVisibility(android.view.View.GONE); fragment.binding!!.noResultsMovieView.setVisibility(android.view.View.GONE) }; fragment.binding!!.contentLayout.setVisibility(if (showLoading) android.view.View.INVISIBLE else android.view.View.VISIBLE); return }
            else -> { val fragment = target as Search; val mutedReceiver = argument as Ref.IntRef; val savedItemMargin = Search.UNSET_INDEX; val scrollView = fragment.binding.seriesStreamList; scrollView.scrollToPosition(mutedReceiver.element) }
        }
    }
}
