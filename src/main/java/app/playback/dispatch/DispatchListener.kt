/*
 * Routes several unrelated callbacks through one class: player track changes, IJK player errors,
 * navigation-drawer selections and keyboard content commits. Each callback casts the untyped
 * target to the type it needs, so an instance must be built with a target that matches the
 * callback it is registered for, or the cast throws ClassCastException. onError also branches on
 * kind: 6 drives the full-screen retry flow, and any other value updates a portal live screen and
 * releases its player. Navigation picks a screen by menu position, and content commits are turned
 * into a ContentInfoCompat for the target view's receiver.
 */
package app.playback.dispatch

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.media3.common.Player
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.Tracks
import androidx.media3.common.util.ListenerSet
import com.google.android.material.navigation.NavigationView
import com.stb.qsmart.R
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.movie.Movie
import com.tv.qsmart.screen.movie.PortalMovie
import com.tv.qsmart.screen.playlist.PlayListFragment
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.search.Search
import com.tv.qsmart.screen.series.PortalSeries
import com.tv.qsmart.screen.series.Series
import com.tv.qsmart.screen.setting.SettingFragment
import app.helper.DialogHelper
import app.mainscreen.FinishActivityAction
import app.mainscreen.CloseDrawerAction
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * kind is read only by onError; target is cast afresh in every callback, so one instance serves
 * only the callbacks whose cast matches its target.
 */
class DispatchListener(
    val kind: Int,
    val target: Any,
) :
    InputConnectionCompat.OnCommitContentListener,
    ListenerSet.Event<Player.Listener>,
    IMediaPlayer.OnErrorListener,
    NavigationView.OnNavigationItemSelectedListener {
    // Tells a player listener of the tracks held as target.
    override fun invoke(listener: Player.Listener) =
        listener.onTracksChanged(target as Tracks)

    override fun onError(
        iMediaPlayer: IMediaPlayer,
        what: Int,
        extra: Int,
    ): Boolean {
        // Only kind 6 returns inside the when; every other kind falls through to the PortalLive
        // handling below.
        when (kind) {
            6 -> {
                target as FullScreenVideoActivity
                target.setErrorMessage(
                    if (what == -10000) {
                        "Connection lost. Trying to reconnect..."
                    } else {
                        "Stream Error. Please try another channel."
                    },
                    true,
                )
                // Only these two codes schedule a retry; any other code just shows the
                // stream-error message and returns.
                if (what == -10000 || what == 0) {
                    // retryCount is compared against target.retryDelayMs as the limit; once it
                    // reaches that value, the final failure message is shown instead.
                    if (target.retryCount < target.retryDelayMs) {
                        val handler = target.delayHandler
                        // Clearing the handler first leaves at most one retry queued, even when
                        // errors arrive back to back.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(
                            {
                                target.retryStream()
                            },
                            RETRY_DELAY,
                        )
                        // The count rises when the retry is scheduled, not when it runs. Two
                        // errors before a retry fires therefore use up two attempts, even though
                        // only one retry stays queued.
                        target.retryCount++
                    } else {
                        target.setErrorMessage(
                            "Failed to reload stream. Please try another.",
                            true,
                        )
                    }
                }
                return true
            }
        }
        // Reached for every kind except 6; a target that is not a PortalLive throws here.
        target as PortalLive
        target.binding.apply {
            playError.text = "Stream Offline"
            playError.visibility = View.VISIBLE

            progress.visibility = View.INVISIBLE
        }
        // Runs after the UI shows the offline state, so the screen never keeps a spinner for a
        // player that is already gone.
        target.releaseIjkPlayer()
        return true
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        with(target as MainActivity) {
            // Finds the clicked item's position by id. If no item matches, selectedMenuIndex keeps
            // its previous value and that screen's branch runs again, where the fragment-type
            // guard usually makes it a no-op.
            val size = binding.navView.menu.size()
            for (index in 0 until size) {
                if (binding.navView.menu.getItem(index).itemId == menuItem.itemId) {
                    selectedMenuIndex = index
                    break
                }
            }
            // Indexes follow menu order: live, series, movies, search, playlist, settings, exit.
            // Portal playlists use the portal destinations. Each one is navigated to only when
            // the nav host's current fragment is not already that screen's type.
            when (selectedMenuIndex) {
                0 -> {
                    if (MainActivity.isPortalPlayList(sessionPlayList.currentPlayList)) {
                        if (MainActivity.getCurrentFragment(supportFragmentManager) !is PortalLive) {
                            navController.navigate(
                                R.id.portalLive,
                                Bundle().apply {
                                    // The portal live screen takes the session's portal
                                    // credentials and nickname from MainActivity fields as
                                    // navigation arguments.
                                    putString("portalUrl", portalUrl)
                                    putString("portalUser", portalUser)
                                    putString("portalPass", portalPass)
                                    putString("portalNick", portalNick)
                                },
                                null,
                            )
                        }
                    } else {
                        if (MainActivity.getCurrentFragment(supportFragmentManager) !is Live) {
                            navController.navigate(R.id.live_fragment, null, null)
                        }
                    }
                }

                1 -> {
                    if (MainActivity.isPortalPlayList(sessionPlayList.currentPlayList)) {
                        if (MainActivity.getCurrentFragment(supportFragmentManager) !is PortalSeries) {
                            navController.navigate(R.id.portalSeries, null, null)
                        }
                    } else {
                        if (MainActivity.getCurrentFragment(supportFragmentManager) !is Series) {
                            navController.navigate(R.id.series_fragment, null, null)
                        }
                    }
                }

                2 -> {
                    if (MainActivity.isPortalPlayList(sessionPlayList.currentPlayList)) {
                        if (MainActivity.getCurrentFragment(supportFragmentManager) !is PortalMovie) {
                            navController.navigate(R.id.portalMovie, null, null)
                        }
                    } else {
                        if (MainActivity.getCurrentFragment(supportFragmentManager) !is Movie) {
                            navController.navigate(R.id.movie_fragment, null, null)
                        }
                    }
                }

                3 -> {
                    if (MainActivity.isPortalPlayList(sessionPlayList.currentPlayList)) {
                        if (MainActivity.getCurrentFragment(supportFragmentManager) !is PortalSearch) {
                            navController.navigate(R.id.portalSearch, null, null)
                        }
                    } else {
                        if (MainActivity.getCurrentFragment(supportFragmentManager) !is Search) {
                            navController.navigate(R.id.search_fragment, null, null)
                        }
                    }
                }

                4 -> {
                    if (MainActivity.getCurrentFragment(supportFragmentManager) !is PlayListFragment) {
                        navController.navigate(R.id.play_list_fragment, null, null)
                    }
                }

                5 -> {
                    if (MainActivity.getCurrentFragment(supportFragmentManager) !is SettingFragment) {
                        navController.navigate(R.id.setting_fragment, null, null)
                    }
                }

                6 -> {
                    // The dialog only asks; finishing or closing the drawer happens in the two
                    // actions passed last, depending on the user's choice.
                    DialogHelper.showConfirmDialog(
                        this,
                        getString(R.string.exit),
                        getString(R.string.are_you_sure_want_to_exit),
                        R.drawable.icon_exit,
                        getString(R.string.okay),
                        getString(R.string.cancel),
                        true,
                        FinishActivityAction(this),
                        CloseDrawerAction(this),
                    )
                }
            }
            // Runs for every selection, including exit, so the drawer closes even while the
            // confirm dialog is open.
            binding.drawerLayout.closeDrawers()
            // Every selection posts 1 to creditsLive, whether or not navigation happened.
            baseViewModel.creditsLive.postValue(1)
        }
        return true
    }

    override fun onCommitContent(
        content: InputContentInfoCompat,
        flags: Int,
        extras: Bundle?,
    ): Boolean {
        val view = target as View
        val sdk = Build.VERSION.SDK_INT
        // opts starts as the caller's extras and is replaced by a copy only when content info must
        // be added.
        var opts = extras
        // When the permission flag is set, the permission is requested first and the content info is passed along in the extras
        if (sdk >= 25 && (flags and 1) != 0) {
            // If the permission request fails, returning false reports the content as not accepted
            // and stops before any view receives it.
            try {
                content.requestPermission()
            } catch (e: Exception) {
                return false
            }
            // On API 25 and up, unwrap gives the platform object, which is Parcelable and can be
            // stored in the Bundle.
            val info = content.unwrap() as android.os.Parcelable?
            opts = if (opts == null) Bundle() else Bundle(opts)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val impl = content
        val data = ClipData(content.description, ClipData.Item(impl.contentUri))
        // The builder picks the platform payload on API 31 and up, the compat one before; source
        // 2 is the keyboard.
        val builder = ContentInfoCompat.Builder(data, ContentInfoCompat.SOURCE_INPUT_METHOD)
        builder.setLinkUri(impl.linkUri)
        builder.setExtras(opts)
        // performReceiveContent returns the part of the payload the view did not consume, so null
        // means everything was taken and the commit reports success.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    companion object {
        /**
         * Wait in milliseconds before retryStream runs, for example 2500 ms after a lost
         * connection.
         */
        private const val RETRY_DELAY = 2500L
    }
}
