/*
 * Hosts the TV app's main screen, a navigation host for the feature screens behind a side drawer,
 * and turns remote-control keys into drawer moves, screen switches and list navigation inside
 * those screens. One integer LiveData, baseViewModel.creditsLive, is the shared focus state. A
 * value of 0 means the drawer is open, and 1 and 2 pick the pane that has focus (on the list
 * screens, 1 is the category column and 2 the stream list or grid). dispatchKeyEvent handles
 * OK/ENTER: key-up for the live screens, key-down for the drawer and the other screens. Arrows and
 * BACK reach onKeyDown, which hands them to handleFragmentKey when the drawer is closed. onCreate
 * shows a splash overlay, wires the device info and config observers and schedules delayed setup
 * tasks, while onResume and onPause register and unregister the network callback.
 */
package com.tv.qsmart.screen.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import com.stb.qsmart.R
import com.tv.qsmart.model.DeviceConfig
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.network.PortalAuthState
import com.tv.qsmart.network.PortalClientFactory
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.live.LiveViewModel
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.movie.Movie
import com.tv.qsmart.screen.movie.PortalMovie
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo
import com.tv.qsmart.screen.playlist.PlayListFragment
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.search.Search
import com.tv.qsmart.screen.series.PortalSeries
import com.tv.qsmart.screen.series.Series
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo
import com.tv.qsmart.screen.setting.SettingFragment
import com.tv.qsmart.viewmodel.BaseViewModel
import blur.ActivityBlurTarget
import databinding.ActivityMainBinding
import eightbitlab.com.blurview.BlurView
import app.helper.DialogHelper
import com.tv.qsmart.screen.main.DeviceRegistrationHandler
import p6.CategoryListAdapter
import p6.LiveStreamListAdapter
import p6.CategoryAdapter
import p6.StreamArrayAdapter
import app.live.callbacks.LiveStreamPinCheck
import app.live.callbacks.PortalLiveCategoryPinCheck
import app.base.MainActivityHiltBase
import mainscreen.ConnectivityCallback
import app.mainscreen.ExitDialogClickListener
import app.mainscreen.NavSetupRunnable
import app.mainscreen.macAddressCoroutine
import app.mainscreen.MainActivityTask
import app.mainscreen.NetworkSettingsClickListener
import app.mainscreen.SettingsDialogClickListener
import app.mainscreen.UpdateCheckCallback
import app.adapter.MovieCategoryAdapter
import adapter.MoviePagingAdapter
import app.movie.PortalMovieModelObserver
import app.movie.PortalMovieFinishObserver
import app.net.ServerSetting
import okhttp3.OkHttpClient
import okhttp3.Request
import app.repository.SessionPlayList
import app.series2.SeriesAdapter
import app.series.PortalLoadingHandler
import app.series.PortalFinishHandler
import adapter.SettingAdapter
import settings.FinishActivityHandler as SettingBackCallback
import settings.ConfirmResetHandler as SettingLeftCallback
import settings.ConfirmRefreshHandler as SettingListBackCallback
import settings.ConfirmSyncHandler as SettingListLeftCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.util.Locale

/** MainActivity — Navigation host with the side navigation drawer.
 *
 * Responsibilities:
 *   - Hosts the NavHostFragment for all feature screens
 *   - Manages the side navigation drawer (live, series, movie, search, playlist, setting, exit)
 *   - Handles D-pad key events and routes them to the current fragment
 */
class MainActivity : MainActivityHiltBase() {

    /**
     * Activity-scoped view model that holds creditsLive, the splash signal and the device info and
     * config responses observed in onCreate; fragments reach the same instance through their own
     * baseViewModel references in the key handlers below.
     */
    val baseViewModel: BaseViewModel by viewModels()
    /**
     * Only its isReady signal is observed here, and it is used to drop the splash once a live
     * screen is on top of the nav host.
     */
    private val liveViewModel: LiveViewModel by viewModels()
    companion object {
        // Initial drawer selection; index 0 is the Live entry in the selectedMenuIndex mapping
        // used when OK is pressed with the drawer open.
        const val DEFAULT_INDEX = 0

        /** Returns the fragment currently shown in the nav host. */
        fun getCurrentFragment(fragmentManager: FragmentManager): Fragment? {
            // Prefers the nav host's primary navigation fragment and otherwise takes its first
            // child fragment. It returns null when R.id.nav_host_fragment is missing or is not a
            // NavHostFragment, a case handleFragmentKey covers with a tag lookup.
            val navHostFragment = fragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
            return navHostFragment?.childFragmentManager?.primaryNavigationFragment
                ?: navHostFragment?.childFragmentManager?.fragments?.firstOrNull()
        }

        fun isPortalPlayList(playList: PlayList?): Boolean {
            if (playList == null) return false
            val type = playList.type ?: ""
            val url = playList.url ?: ""
            return type.endsWith("portal") || type.endsWith("mac") || type.endsWith("stalker") || url.contains("/c/", true) || url.startsWith("/c", true)
        }
    }
    /**
     * Assigned first in onCreate; every view helper here (splash, drawer, nav view, dialogs' blur
     * root) reads it, so none of them may run before setContentView.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, which is why
     * onRequestPermissionsResult tests isInitialized before deciding to call checkForUpdate.
     */
    lateinit var navController: NavController
    /**
     * Receives the playlists and device config from the observers and supplies the currentPlayList
     * that isPortalPlayList inspects on every drawer selection; it must be initialized before
     * deviceInfo or deviceConfig emits, since the observers write into it directly.
     */
    lateinit var sessionPlayList: SessionPlayList

    /**
     * Drawer cursor moved by DPAD_UP/DOWN in onKeyDown and read on OK: 0 Live, 1 Series, 2 Movies,
     * 3 Search, 4 PlayList, 5 Setting, 6 Exit.
     */
    var selectedMenuIndex = DEFAULT_INDEX
    var delayMillis = 300
    /**
     * Upper bound for selectedMenuIndex; with 7 entries DPAD_DOWN stops at index 6, the Exit
     * entry.
     */
    private val menuCount = 7
    var drawerState = 1

    // Portal/MAC Login Data
    var portalUrl: String? = null
    /**
     * These four values are copied into the Bundle given to R.id.portalLive when the drawer opens
     * the portal live screen; null values go into the bundle as they are.
     */
    var portalUser: String? = null
    var portalPass: String? = null
    var portalNick: String? = null

    /**
     * Holds the dialog built by showNoInternetDialog, so that method can refuse to stack a second
     * copy while one is showing.
     */
    var loadingDialog: android.app.Dialog? = null

    // No Internet Handling
    private var refreshJob: Job? = null
    // MAC Address Logic
    var resolvedUrl: String? = null

    /**
     * Passes the cached MAC address to [onResolved], or resolves it in the background first.
     */
    private fun resolveUrl(onResolved: (String) -> Unit) {
        // A cached value short-circuits the lookup. Otherwise macAddressCoroutine runs on
        // Dispatchers.IO and is responsible for calling onResolved, so which thread the callback
        // runs on then depends on that function.
        if (!resolvedUrl.isNullOrEmpty()) {
            onResolved(resolvedUrl!!)
            return
        }
        lifecycleScope.launch(Dispatchers.IO) { macAddressCoroutine(onResolved) }
    }


    /**
     * Builds a full-screen dialog that the user cannot cancel, from dialog_no_internet. Its button
     * opens network settings through NetworkSettingsClickListener, and the activity content shows
     * blurred behind it.
     */
    fun showNoInternetDialog() {
        // A finishing or destroyed activity can no longer host a dialog window, so the call is
        // dropped.
        if (isFinishing || isDestroyed) return
        // Repeated connectivity losses keep the dialog that is already visible instead of opening
        // another one.
        if (loadingDialog?.isShowing == true) return

        try {
            val dialogView = layoutInflater.inflate(R.layout.dialog_no_internet, null)
            loadingDialog = android.app.Dialog(this, R.style.AnnouncementDialogTheme)
            loadingDialog?.setContentView(dialogView)
            loadingDialog?.setCancelable(false)

            // A transparent window background and MATCH_PARENT size let the BlurView in the layout
            // fill the whole screen instead of sitting inside a framed dialog box.
            loadingDialog?.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            val settingsBtn = dialogView.findViewById<Button>(R.id.btn_settings)
            settingsBtn.setOnClickListener(NetworkSettingsClickListener(0, this))
            
            // The dialog is shown before its BlurView is configured; the blur source is the
            // activity's content view, so it captures the screen beneath the dialog.
            loadingDialog?.show()

            // Blur the current background behind the dialog
            val blurContainer = dialogView.findViewById<BlurView>(R.id.blurView)
            val rootView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            val windowBackground = window.decorView.background
            
            // setupWith blurs rootView, the window background is painted behind each captured
            // frame, radius 20 sets the blur strength, and auto-update keeps re-rendering while
            // the content underneath changes.
            blurContainer.setupWith(rootView, ActivityBlurTarget(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(20f)
                .setBlurAutoUpdate(true)
        } catch (e: Exception) {
            // dialog could not be shown
        }
    }

    /**
     * Shown when the portal cannot be reached.
     */
    fun showConnectionFailedDialog(url: String) {
        // Any AlertDialog held in noInternetDialog is dismissed and released before the failure
        // dialog is built, so the two do not stack.
        if (noInternetDialog?.isShowing == true) {
            noInternetDialog?.dismiss()
            noInternetDialog = null
        }

        // Hiding the splash first makes the blurred backdrop show the screen content rather than
        // the startup overlay, since the blur samples the activity's content view.
        hideSplash()

        try {
            val dialogView = layoutInflater.inflate(R.layout.dialog_no_internet, null)
            
            val blurContainer = dialogView.findViewById<BlurView>(R.id.blurView)
            val rootView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            val windowBackground = window.decorView.background
            
            // Blur the Background only
            blurContainer.setupWith(rootView, ActivityBlurTarget(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(20f)
                .setBlurAutoUpdate(true)
            
            // The layout is reached by position: the BlurView's first child is a ViewGroup whose
            // child 0 is the icon and child 2 the message text. The as? casts mean a changed
            // layout leaves those views untouched instead of throwing.
            val linearLayout = blurContainer.getChildAt(0) as? ViewGroup
            (linearLayout?.getChildAt(0) as? ImageView)?.setImageResource(R.drawable.router_off)
            
            val title = dialogView.findViewById<TextView>(R.id.tv_title)
            title.text = "Connection Failed"
            
            val msg = linearLayout?.getChildAt(2) as? TextView
            // The url argument is printed after the MAC: label in the message.
            msg?.text = "Could not connect to Portal.\nPlease check your URL.\n\nMAC: $url"

            // Unlike showNoInternetDialog, this dialog is a local value and is not stored in
            // loadingDialog; the only reference given away is the one passed to
            // DeviceRegistrationHandler on the button.
            val dialog = android.app.Dialog(this, R.style.AnnouncementDialogTheme)
            dialog.setContentView(dialogView)
            dialog.setCancelable(false)
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            val btnSettings = dialogView.findViewById<Button>(R.id.btn_settings)
            // The button is relabeled and, instead of network settings, gets
            // DeviceRegistrationHandler built with this dialog, the value 1 and this activity.
            btnSettings.text = "Profiles"
            btnSettings.setOnClickListener(DeviceRegistrationHandler(dialog, 1, this))
            dialog.show()

        } catch (_: Exception) {
            // dialog could not be shown
        }
    }

    /**
     * Downloads the update APK through the system DownloadManager into the public Downloads folder
     * under a fixed name, then registers a receiver for the download-complete broadcast.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun downloadUpdate(url: String) {
        // Deleting any earlier copy first keeps the fixed file name free for the new download.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app-latest.apk")
        if (file.exists()) {
            file.delete()
        }
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle("Downloading Update")
        request.setDescription("Downloading latest version...")
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "app-latest.apk")
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setMimeType("application/vnd.android.package-archive")
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns the id of this download, which DownloadCompleteReceiver receives
        // together with the manager and this activity.
        val downloadId = downloadManager.enqueue(request)
        val receiver = DownloadCompleteReceiver(downloadId, downloadManager, this)
        // From API 33, a receiver registered at runtime can be declared not exported; Media3's
        // helper registers it that way, while older versions use the plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= 33) {
            androidx.media3.common.util.Util.registerReceiverNotExported(this, receiver, IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"))
        } else {
            registerReceiver(receiver, IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"))
        }
    }

    /**
     * Inflates the layout, wires the LiveData observers, shows the splash, schedules setup tasks
     * on the main looper and prepares the connectivity callback that onResume registers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any emission of splashVisible shows the overlay and the emitted value is ignored, so
        // this observer never hides it; hiding goes through hideSplash.
        baseViewModel.splashVisible.observe(this) {
            showSplash()
        }
        // When live data becomes ready, the splash is dropped only if the nav host's top fragment
        // is one of the two live screens.
        liveViewModel.isReady.observe(this) { isReady ->
            if (isReady) {
                val topFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    ?.childFragmentManager?.primaryNavigationFragment
                if (topFragment is Live || topFragment is PortalLive) {
                    hideSplash()
                }
            }
        }

        // The overlay starts visible on every creation and covers the UI until a ready signal or
        // the connection-failed dialog hides it.
        binding.portalSplashOverlay.root.visibility = View.VISIBLE

        // Stops the screen from timing out while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Storage permission is only requested below Android 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || checkStoragePermission()) {
            // On API 33 and above, or when write permission is already granted, navigation setup
            // runs after 300 ms. Otherwise the permission prompt is shown and
            // onRequestPermissionsResult continues the flow.
            Handler(Looper.getMainLooper()).postDelayed(NavSetupRunnable(0, this), 300)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkForUpdate()
        } else {
            requestStoragePermission()
        }

        // A second delayed task, MainActivityTask with 0, runs after 100 ms and so starts before
        // the 300 ms navigation setup.
        Handler(Looper.getMainLooper()).postDelayed(MainActivityTask(0, this), 100)


        // Register No Internet Receiver
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The callback is only created here; it is registered in onResume and unregistered in
        // onPause, so both lateinit fields must be set before the first onResume.
        networkCallback = ConnectivityCallback(this)

        // creditsLive drives the drawer: any value above 0 closes it and 0 opens it, so code
        // elsewhere moves the drawer by posting a state rather than calling the drawer directly.
        baseViewModel.creditsLive.observe(this) { index ->
            if (index > 0) {
                binding.drawerLayout.closeDrawers()
            } else {
                // Opening the drawer takes focus off the live stream list so remote keys stop
                // landing in it.
                binding.drawerLayout.openDrawer(GravityCompat.START)

                val fragment = getCurrentFragment(supportFragmentManager)
                // For the plain Live screen, the stream list's layout is also suppressed while the
                // drawer is in front; PortalLive only loses focus.
                if (fragment is Live) {
                    fragment.binding.streamList.clearFocus()
                    fragment.binding.streamList.suppressLayout(true)
                } else if (fragment is PortalLive) {
                    fragment.binding.streamList.clearFocus()
                }

                // MainActivityTask with 1 is posted to the nav view, so it runs on a later
                // main-thread pass after the open request.
                binding.navView.post(MainActivityTask(1, this))
            }
        }
        // On success the payload's playlists replace sessionPlayList.playLists, the address is
        // resolved and handed to MacSubscriptionHandler with the state and a fresh flag; on error
        // the address goes to MacRetryHandler.
        baseViewModel.deviceInfo.observe(this) { state ->
            if (state is ResponseState.Success) {
                Timber.tag("ServerResponse")
                state.response
                sessionPlayList.playLists = (state.response as DeviceInfoPayload).playList
                // A new BooleanRef (the Kotlin runtime's mutable boolean box) per emission means
                // no flag value carries over between responses.
                val resultRef = kotlin.jvm.internal.Ref.BooleanRef()
                resolveUrl(MacSubscriptionHandler(this, state as ResponseState<DeviceInfoPayload>, resultRef))
            } else if (state is ResponseState.Error) {
                resolveUrl(MacRetryHandler(this))
            }
        }


        // On success the DeviceConfig is stored in sessionPlayList before the address is resolved
        // and passed to DeviceRegistrationHandler; on error the address goes to MacInitHandler.
        baseViewModel.deviceConfig.observe(this) { state ->
            if (state is ResponseState.Success) {
                sessionPlayList.deviceConfig = state.response as DeviceConfig
                resolveUrl(DeviceRegistrationHandler(this))
            } else if (state is ResponseState.Error) {
                resolveUrl(MacInitHandler(this))
            }
        }
    }


    /**
     * The splash helpers only toggle the overlay's visibility; GONE also removes it from layout,
     * so it takes no space while hidden.
     */
    fun showSplash() { binding.portalSplashOverlay.root.visibility = View.VISIBLE }

    fun hideSplash() { binding.portalSplashOverlay.root.visibility = View.GONE }

    /**
     * Each time the window regains focus, for instance after a dialog or another activity, content
     * is laid out edge to edge and the system bars are hidden again; a swipe brings them back only
     * briefly.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }


    /**
     * An AppBarConfiguration built from the graph and the drawer makes navigateUp open the drawer
     * at a top-level destination instead of popping the back stack.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = navController
        val drawerLayout: DrawerLayout = binding.drawerLayout
        val appBarConfiguration = AppBarConfiguration(navController.graph, drawerLayout)
        return navController.navigateUp(appBarConfiguration)
    }

    /**
     * Sees keys before focused views and onKeyDown. OK/ENTER key-up on the live screens, OK/ENTER
     * key-down, MENU, and PLAY/PAUSE on Live are consumed here; everything else goes to super and
     * from there to onKeyDown.
     */
    override fun dispatchKeyEvent(event: android.view.KeyEvent): Boolean {

        // Handle UP actions
        if (event.action == android.view.KeyEvent.ACTION_UP) {
            // On key-up, each live screen's long-press flag separates a short press from a held
            // one; the flag is cleared after every release.
            if (event.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
                val fragment = getCurrentFragment(supportFragmentManager)
                // Fallback PIN used when the view model holds no saved PIN.
                var defaultPin = "0000"
                
                if (fragment is Live) {
                    if (event.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
                        if (!fragment.longPressed) {
                            val state = fragment.baseViewModel.creditsLive.value
                            // State 1 means the category column has focus; OK either opens the
                            // category's streams or asks for a PIN.
                            if (state == 1) {
                                val categoryAdapter = fragment.binding.categoryList.adapter as? CategoryListAdapter ?: return true
                                val category = categoryAdapter.selectedCategory ?: return true
                                val name = category.category_name.lowercase(Locale.ROOT)
                                // Adult detection is by name: "Adult Movies" lowercases under
                                // Locale.ROOT to "adult movies" and matches, so mixed-case names
                                // are caught.
                                val isAdult = name.contains("adult") || name.contains("xxx")
                                val isLocked = categoryAdapter.isLocked
                                if (!isAdult && !isLocked) {
                                    val streamAdapter = fragment.binding.streamList.adapter as? LiveStreamListAdapter
                                    val streamCount = streamAdapter?.items?.size ?: 0
                                    // When an unlocked category's stream list has items but no
                                    // selection (-1), row 0 is selected and scrolled to, so focus
                                    // lands on a real item.
                                    if (streamAdapter != null && streamAdapter.selectedPosition == -1 && streamCount > 0) {
                                        streamAdapter.selectItem(0)
                                        Live.scrollListTo(fragment.binding.streamList, 0, true)
                                    }
                                    // postValue moves focus to the stream list asynchronously; the
                                    // creditsLive observer then closes the drawer because 2 is
                                    // above 0.
                                    fragment.baseViewModel.creditsLive.postValue(2)
                                } else {
                                    // Locked or adult categories open a PIN dialog instead.
                                    // LiveStreamPinCheck receives the expected PIN (the saved one,
                                    // else the fallback), the fragment and the category.
                                    val savedPin = fragment.liveViewModel.pin
                                    if (!savedPin.isNullOrEmpty()) {
                                        defaultPin = savedPin
                                    }
                                    DialogHelper.showPinDialog(
                                        fragment.requireActivity(),
                                        if (isAdult) "Adult Category" else "Category Locked",
                                        "Enter PIN to access content",
                                        "Unlock",
                                        LiveStreamPinCheck(defaultPin, fragment, category)
                                    )
                                }
                            } else if (state == 2) {
                                // State 2: OK on the stream already playing goes full screen, and
                                // OK on any other stream plays it in the preview. A stream counts
                                // as playing when its category and stream indices match those
                                // recorded in liveViewModel.
                                val categoryAdapter = fragment.binding.categoryList.adapter
                                if (categoryAdapter != null) {
                                    categoryAdapter as CategoryListAdapter
                                    val streamAdapter = fragment.binding.streamList.adapter
                                    if (streamAdapter != null) {
                                        streamAdapter as LiveStreamListAdapter
                                        if (fragment.liveViewModel.categoryIndex == categoryAdapter.selectedIndex && fragment.liveViewModel.streamIndex == streamAdapter.selectedPosition) {
                                            // With the IJK player in use, its display is detached
                                            // and the player released before the full-screen
                                            // activity takes over playback.
                                            if (fragment.useIjk) {
                                                fragment.ijkPlayer?.setDisplay(null)
                                                fragment.releaseIjk()
                                            }
                                            // The whole item list and the selected position travel
                                            // as intent extras to the full-screen player.
                                            fragment.startActivity(
                                                Intent(fragment.requireContext(), FullScreenVideoActivity::class.java)
                                                    .putExtra("streamList", streamAdapter.items)
                                                    .putExtra("streamIndex", streamAdapter.selectedPosition)
                                            )
                                        } else {
                                            // Example: with category 3 and stream 5 recorded,
                                            // selecting stream 6 lands here; stream 6 plays and
                                            // index 6 is stored, so a second OK on it opens full
                                            // screen.
                                            streamAdapter.setMarkerVisible(true)
                                            streamAdapter.getSelectedStream()?.let { fragment.playStream(it) }
                                            fragment.liveViewModel.categoryIndex = categoryAdapter.selectedIndex
                                            fragment.liveViewModel.streamIndex = streamAdapter.selectedPosition
                                        }
                                    }
                                }
                            }
                        }
                        // The long-press flag is reset on every OK release and the event consumed,
                        // so the release never reaches super.dispatchKeyEvent.
                        fragment.longPressed = false
                        return true
                    }
                }
                // Same two-step OK flow for the portal live screen, reading creditsLive directly
                // and using longPressHandled as its long-press flag.
                if (fragment is PortalLive) {
                    // Premium Portal TV (MAC Portal / Stalker)

                    if (event.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
                        if (!fragment.longPressHandled) {
                            if (fragment.baseViewModel.creditsLive.value != 2) {
                                if (fragment.baseViewModel.creditsLive.value == 1) {
                                    val categoryAdapter = fragment.binding.categoryList.adapter as? CategoryAdapter
                                    val category = categoryAdapter?.getSelectedCategory()

                                    // Protected category ids are stored as a ':' separated list
                                    val lockedIds = fragment.portalViewModel.lockCategory
                                    // A lockCategory of "12:40" gives ["12", "40"]; a null value
                                    // means no ids are protected, and the name keywords (adult,
                                    // xxx, porn) still apply.
                                    val protectedCategories = if (lockedIds != null) lockedIds.split(":") else emptyList()
                                    val categoryName = category?.category_name?.lowercase(Locale.ROOT) ?: ""
                                    val isAdultByKeyword = categoryName.contains("adult") || categoryName.contains("xxx") || categoryName.contains("porn")
                                    if (category != null && (protectedCategories.contains(category.category_id) || isAdultByKeyword)) {
                                        val savedPin = fragment.portalViewModel.pin
                                        // A null or empty saved PIN falls back to the default one.
                                        val capturedPin = if (savedPin != null && savedPin.length != 0) savedPin else defaultPin

                                        DialogHelper.showPinDialog(
                                            fragment.requireActivity(),
                                            "Category Locked",
                                            "Enter PIN to unlock",
                                            "Unlock",
                                            PortalLiveCategoryPinCheck(capturedPin, category, fragment)
                                        )
                                    } else {
                                        // Favorites only open when there is something in them
                                        if (category != null && (category.category_id == "favorites" || category.category_id == "-2")) {
                                            // The favorites category (id "favorites" or "-2")
                                            // keeps focus in the category column when there are no
                                            // favorites, and also when currentPlaylist is null.
                                            val playList = fragment.currentPlaylist
                                            if (playList != null && fragment.portalViewModel.getFavoriteStreams(fragment.requireContext(), playList).isNotEmpty()) {
                                                fragment.baseViewModel.creditsLive.postValue(2)
                                            }
                                        } else {
                                            fragment.baseViewModel.creditsLive.postValue(2)
                                        }
                                    }
                                }
                            } else {
                                // State 2: the adapter tracks selectedPosition (cursor) and
                                // playingPosition (preview); OK on the playing row opens full
                                // screen and OK anywhere else plays the selected stream.
                                val streamAdapter = fragment.binding.streamList.adapter as? StreamArrayAdapter
                                if (streamAdapter != null) {
                                    val stream = streamAdapter.getSelectedStream()
                                    if (stream != null) {
                                        if (streamAdapter.selectedPosition == streamAdapter.playingPosition) {
                                            if (fragment.currentPlaylist != null) {
                                                // The stream list goes to FullScreenVideoActivity
                                                // through its static field, not an extra, and a null
                                                // currentPlaylist skips full screen entirely.
                                                FullScreenVideoActivity.streamList = streamAdapter.listOfUser

                                                val intent = Intent(fragment.requireContext(), FullScreenVideoActivity::class.java)
                                                intent.putExtra("streamIndex", streamAdapter.selectedPosition)
                                                intent.putExtra("playList", fragment.currentPlaylist)
                                                intent.putExtra("fromPortal", true)
                                                fragment.startActivity(intent)
                                            }
                                        } else {
                                            // Sync tracked indices from current adapters before playing
                                            val categoryAdapter = fragment.binding.categoryList.adapter as? CategoryAdapter
                                            // When the category adapter is missing, the previously
                                            // tracked category index is kept.
                                            fragment.selectedCategoryIndex = categoryAdapter?.selectedPosition ?: fragment.selectedCategoryIndex
                                            fragment.selectedStreamIndex = streamAdapter.selectedPosition
                                            streamAdapter.selectItem(fragment.selectedStreamIndex)
                                            streamAdapter.setPlayingPosition(fragment.selectedStreamIndex)

                                            // The same indices are mirrored into portalViewModel
                                            // before playback starts.
                                            fragment.portalViewModel.categoryIndex = fragment.selectedCategoryIndex
                                            fragment.portalViewModel.streamIndex = fragment.selectedStreamIndex
                                            fragment.playStream(stream)
                                        }
                                    }
                                }
                            }
                        }
                        // Cleared after each OK release, matching how Live.longPressed is handled
                        // above.
                        fragment.longPressHandled = false
                        return true
                    }
                }
            }
        }



        // OK/ENTER key-down is always consumed, whatever the state; a null creditsLive value makes
        // it do nothing.
        if (event.action == android.view.KeyEvent.ACTION_DOWN) {
            val keyCode = event.keyCode
            if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_ENTER) {

                val currentIndex = baseViewModel.creditsLive.value
                if (currentIndex != null) {
                    // State 0 means the drawer is open, so OK opens the entry under
                    // selectedMenuIndex.
                    if (currentIndex == 0) {
                        // Drawer is open: open the selected menu entry
                        when (selectedMenuIndex) {
                            0 -> { // Live
                                // Live, Series, Movies and Search each choose the portal or the
                                // plain destination from the current playlist. They navigate only
                                // when that screen is not already current, so OK on the open
                                // screen's entry adds no duplicate to the back stack.
                                if (isPortalPlayList(sessionPlayList.currentPlayList)) {
                                    if (getCurrentFragment(supportFragmentManager) !is PortalLive) {
                                        // Only the portal live destination receives the login
                                        // values as arguments.
                                        val bundle = Bundle()
                                        bundle.putString("portalUrl", portalUrl)
                                        bundle.putString("portalUser", portalUser)
                                        bundle.putString("portalPass", portalPass)
                                        bundle.putString("portalNick", portalNick)
                                        navController.navigate(R.id.portalLive, bundle, null)
                                    }
                                } else {
                                    if (getCurrentFragment(supportFragmentManager) !is Live) {
                                        navController.navigate(R.id.live_fragment, null, null)
                                    }
                                }
                            }
                            1 -> { // Series
                                if (isPortalPlayList(sessionPlayList.currentPlayList)) {
                                    if (getCurrentFragment(supportFragmentManager) !is PortalSeries) {
                                        navController.navigate(R.id.portalSeries, null, null)
                                    }
                                } else {
                                    if (getCurrentFragment(supportFragmentManager) !is Series) {
                                        navController.navigate(R.id.series_fragment, null, null)
                                    }
                                }
                            }
                            2 -> { // Movies
                                if (isPortalPlayList(sessionPlayList.currentPlayList)) {
                                    if (getCurrentFragment(supportFragmentManager) !is PortalMovie) {
                                        navController.navigate(R.id.portalMovie, null, null)
                                    }
                                } else {
                                    if (getCurrentFragment(supportFragmentManager) !is Movie) {
                                        navController.navigate(R.id.movie_fragment, null, null)
                                    }
                                }
                            }
                            3 -> { // Search
                                if (isPortalPlayList(sessionPlayList.currentPlayList)) {
                                    if (getCurrentFragment(supportFragmentManager) !is PortalSearch) {
                                        navController.navigate(R.id.portalSearch, null, null)
                                    }
                                } else {
                                    if (getCurrentFragment(supportFragmentManager) !is Search) {
                                        navController.navigate(R.id.search_fragment, null, null)
                                    }
                                }
                            }
                            4 -> { // PlayList
                                if (getCurrentFragment(supportFragmentManager) !is PlayListFragment) {
                                    navController.navigate(R.id.play_list_fragment, null, null)
                                }
                            }
                            5 -> { // Setting
                                if (getCurrentFragment(supportFragmentManager) !is SettingFragment) {
                                    navController.navigate(R.id.setting_fragment, null, null)
                                }
                            }
                            // Exit asks for confirmation: confirming finishes the activity, and
                            // cancelling opens the drawer again.
                            6 -> { // Exit
                                DialogHelper.showConfirmDialog(
                                    this,
                                    getString(R.string.exit),
                                    getString(R.string.are_you_sure_want_to_exit),
                                    R.drawable.icon_exit,
                                    getString(R.string.okay),
                                    getString(R.string.cancel),
                                    true,
                                    { finish() },
                                    { binding.drawerLayout.openDrawer(GravityCompat.START) }
                                )
                            }
                        }
                        
                        // Runs for every entry, Exit included, right after the navigation call or
                        // dialog: the drawer closes and focus state becomes 1.
                        binding.drawerLayout.closeDrawers()
                        baseViewModel.creditsLive.postValue(1)
                        
                    } else {
                        // Drawer is closed: dispatch to the fragment
                        handleFragmentKey(event.keyCode, event)
                    }
                }
                return true
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // MENU opens or closes the drawer directly and leaves creditsLive unchanged.
                toggleDrawer()
                return true
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                // PLAY/PAUSE on the plain Live screen jumps to the playlist screen; on other
                // screens the key falls through to super.
                val currentFragment = getCurrentFragment(supportFragmentManager)
                if (currentFragment != null && currentFragment is Live) {
                     val navController = navController
                     navController.navigate(R.id.play_list_fragment, null, null)
                     return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /** Routes a key press to the fragment currently shown in the nav host. */
    fun handleFragmentKey(keyCode: Int, event: KeyEvent?): Boolean {
        // The return value tells callers whether the key was consumed. Portal grids and settings
        // return true for almost every key, the plain screens' own results are discarded and true
        // returned, and any other fragment returns false.
        val currentFragment = getCurrentFragment(supportFragmentManager)
        if (currentFragment != null) {
            // PortalLive handles its own keys and its result is passed back unchanged.
            if (currentFragment is PortalLive) {
                return currentFragment.onKeyDown(keyCode, event)
            } else if (currentFragment is PortalSeries) {
                // Portal series screen: a category column (state 1) beside a paged grid spanCount
                // cells wide (state 2), with a search field above the grid and a custom on-screen
                // keyboard.
                val series = currentFragment
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // BACK first closes the custom keyboard if it is open and restores focus,
                        // without touching the focus state.
                        if (series.keyboardShown) {
                            series.hideKeyboard()
                            series.binding.searchEdit.clearFocus()
                            series.resetFocus()
                            return true
                        }
                        val state = series.baseViewModel.creditsLive.value
                        // In the grid, BACK clears the selection to -1, unfreezes the category
                        // list, freezes the grid and returns to state 1 at once through value
                        // rather than postValue.
                        if (state == 2) {
                            (series.binding.streamList.adapter as? SeriesAdapter)?.setSelectedPosition(-1)
                            series.binding.categoryList.suppressLayout(false)
                            series.binding.streamList.suppressLayout(true)
                            series.baseViewModel.creditsLive.value = 1
                            return true
                        }
                        // From state 1, BACK hands PortalFinishHandler to consumeCredits, and from
                        // any other state PortalLoadingHandler; the key then ends at the final
                        // return true.
                        val callback: (Boolean) -> Unit = if (state == 1) PortalFinishHandler(series) else PortalLoadingHandler(series)
                        series.baseViewModel.consumeCredits(1, alert = callback)
                    }
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                        // OK only acts in the grid; a missing adapter or an empty grid makes it a
                        // no-op.
                        if (series.baseViewModel.creditsLive.value != 2) return true
                        val adapter = series.binding.streamList.adapter ?: return true
                        adapter as SeriesAdapter
                        if (adapter.itemCount == 0) return true
                        // peek reads the paged item without triggering a page load; the current
                        // snapshot and the chosen item's index in it are sent along.
                        val stream = adapter.peek(adapter.selectedPosition) as SeriesStream?
                        if (stream != null) {
                            val list = ArrayList(adapter.snapshot().items)
                            val index = list.indexOf(stream)
                            val intent = Intent(series.requireContext(), PortalSeriesInfo::class.java)
                            intent.putExtra("seriesList", list)
                            intent.putExtra("seriesData", stream)
                            intent.putExtra("seriesIndex", index)
                            // The current portal session values are copied from PortalAuthState
                            // and PortalClientFactory into the extras.
                            intent.putExtra("portalBaseUrl", PortalAuthState.baseUrl)
                            intent.putExtra("portalPhp", PortalClientFactory.currentPortalPath)
                            intent.putExtra("portalToken", PortalAuthState.token)
                            intent.putExtra("portalCookies", PortalAuthState.cookies)
                            series.startActivity(intent)
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        series.binding.searchEdit.clearFocus()
                        when (series.baseViewModel.creditsLive.value) {
                            // UP in the category column moves one category up and updates the
                            // header; when the key is held (repeatCount > 0) scrollListTo receives
                            // false as its last argument.
                            1 -> {
                                val categoryAdapter = series.binding.categoryList.adapter as? app.series2.CategoryAdapter ?: return true
                                if (categoryAdapter.selectedIndex > 0) {
                                    series.firstLoad = false
                                    // The view model's categoryIndex is what gets decremented,
                                    // while the bound check reads the adapter's selectedIndex, so
                                    // the two must stay equal.
                                    series.portalSeriesViewModel.categoryIndex = series.portalSeriesViewModel.categoryIndex - 1
                                    categoryAdapter.setSelectedIndex(series.portalSeriesViewModel.categoryIndex)
                                    series.binding.categoryName.text = categoryAdapter.getSelectedCategory().category_name
                                    val isRepeat = event != null && event.repeatCount > 0
                                    PortalSeries.scrollListTo(series.binding.categoryList, series.portalSeriesViewModel.categoryIndex, !isRepeat)

                                    // Debounce Fetch
                                    series.handler.removeCallbacks(series.scrollRunnable)
                                    // Each move cancels the pending scrollRunnable and reposts it
                                    // 500 ms later; holding UP through ten categories runs it
                                    // once, 500 ms after the last step.
                                    series.handler.postDelayed(series.scrollRunnable, 500L)
                                }
                            }
                            2 -> {
                                series.binding.categoryList.suppressLayout(true)
                                series.binding.streamList.suppressLayout(false)
                                val adapter = series.binding.streamList.adapter as? SeriesAdapter ?: return true
                                val pos = adapter.selectedPosition
                                // In the grid, UP moves one row: with spanCount 5, position 7 goes
                                // to 2, while positions 0 to 4 leave the grid for the search
                                // field.
                                if (pos >= series.spanCount) {
                                    val newPos = pos - series.spanCount
                                    adapter.setSelectedPosition(newPos)
                                    series.binding.streamList.scrollToPosition(newPos)
                                } else {
                                    // Top row: move up into the search field
                                    series.binding.categoryList.suppressLayout(false)
                                    series.binding.streamList.suppressLayout(false)
                                    series.binding.searchEdit.isEnabled = true
                                    if (!series.binding.searchEdit.hasFocus()) {
                                        series.binding.searchEdit.requestFocus()
                                    }
                                    // Turning off showSoftInputOnFocus keeps the system keyboard
                                    // away so only the custom one appears; keyboardShown lets BACK
                                    // close it later.
                                    series.binding.searchEdit.showSoftInputOnFocus = false
                                    series.keyboardShown = true
                                    series.customKeyboard.show(series.binding.searchEdit, false)
                                }
                            }
                            else -> return true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        series.binding.searchEdit.clearFocus()
                        when (series.baseViewModel.creditsLive.value) {
                            1 -> {
                                val categoryAdapter = series.binding.categoryList.adapter as? app.series2.CategoryAdapter ?: return true
                                // DOWN stops at the last category; like UP, it clears firstLoad on
                                // every category move.
                                if (categoryAdapter.selectedIndex < categoryAdapter.categories.size - 1) {
                                    series.portalSeriesViewModel.categoryIndex = series.portalSeriesViewModel.categoryIndex + 1
                                    categoryAdapter.setSelectedIndex(series.portalSeriesViewModel.categoryIndex)
                                    series.binding.categoryName.text = categoryAdapter.getSelectedCategory().category_name
                                    series.firstLoad = false
                                    val isRepeat = event != null && event.repeatCount > 0
                                    PortalSeries.scrollListTo(series.binding.categoryList, series.portalSeriesViewModel.categoryIndex, !isRepeat)

                                    // Debounce Fetch
                                    series.handler.removeCallbacks(series.scrollRunnable)
                                    series.handler.postDelayed(series.scrollRunnable, 500L)
                                }
                            }
                            2 -> {
                                series.binding.categoryList.suppressLayout(true)
                                series.binding.streamList.suppressLayout(false)
                                val adapter = series.binding.streamList.adapter as? SeriesAdapter ?: return true
                                // DOWN adds one row: with spanCount 5 and 12 items, position 6
                                // goes to 11, while position 8 stays because 13 is out of range.
                                val newPos = adapter.selectedPosition + series.spanCount
                                if (newPos < adapter.itemCount) {
                                    adapter.setSelectedPosition(newPos)
                                    series.binding.streamList.scrollToPosition(newPos)
                                }
                            }
                            else -> return true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (event != null && event.repeatCount > 0) return true // Ignore held keys
                        series.binding.searchEdit.clearFocus()
                        // Outside the grid, LEFT only calls consumeCredits with
                        // PortalLoadingHandler.
                        if (series.baseViewModel.creditsLive.value != 2) {
                            series.baseViewModel.consumeCredits(1, alert = PortalLoadingHandler(series))
                            return true
                        }
                        series.binding.categoryList.suppressLayout(true)
                        series.binding.streamList.suppressLayout(false)
                        val adapter = series.binding.streamList.adapter as? SeriesAdapter ?: return true
                        val pos = adapter.selectedPosition
                        // Inside the grid, LEFT moves one cell unless the cursor is in column 0.
                        // With spanCount 4, position 5 goes to 4, while 4 and 0 leave the grid
                        // through PortalFinishHandler.
                        if (pos % series.spanCount != 0 && pos > 0) {
                            // Move selection left
                            adapter.setSelectedPosition(pos - 1)
                            series.binding.streamList.scrollToPosition(pos - 1)
                        } else {
                            // At left edge (Col 0), go to Category
                            series.binding.categoryList.suppressLayout(false)
                            series.binding.streamList.suppressLayout(false)
                            series.baseViewModel.consumeCredits(1, alert = PortalFinishHandler(series))
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // RIGHT does nothing at all while firstLoad is false, and the category
                        // moves above set it false.
                        if (!series.firstLoad) return true
                        series.binding.searchEdit.clearFocus()
                        if (series.baseViewModel.creditsLive.value != 2) {
                            // Outside the grid, RIGHT calls refundCredits(1) and stops there.
                            series.baseViewModel.refundCredits(1)
                            return true
                        }
                        series.binding.categoryList.suppressLayout(true)
                        series.binding.streamList.suppressLayout(false)
                        val adapter = series.binding.streamList.adapter as? SeriesAdapter ?: return true
                        // RIGHT steps to the next position, wrapping into the next row at the end
                        // of a row, and stops at the last item.
                        val newPos = adapter.selectedPosition + 1
                        if (newPos < adapter.itemCount) {
                            adapter.setSelectedPosition(newPos)
                            series.binding.streamList.scrollToPosition(newPos)
                        }
                    }
                    else -> return true
                }
                // Every key, handled or not, is consumed while PortalSeries is on top.
                return true
            } else if (currentFragment is PortalMovie) {
                // The portal movie screen follows the same key rules as PortalSeries, using
                // MovieCategoryAdapter, MoviePagingAdapter.selectPosition and movieViewModel in
                // place of the series types.
                val movie = currentFragment
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (movie.keyboardShown) {
                            movie.hideKeyboard()
                            movie.binding.searchEdit.clearFocus()
                            movie.resetFocus()
                            return true
                        }
                        val state = movie.baseViewModel.creditsLive.value
                        if (state == 2) {
                            (movie.binding.streamList.adapter as? MoviePagingAdapter)?.selectPosition(-1)
                            movie.binding.categoryList.suppressLayout(false)
                            movie.binding.streamList.suppressLayout(true)
                            movie.baseViewModel.creditsLive.value = 1
                            return true
                        }
                        // BACK from state 1 passes PortalMovieFinishObserver to consumeCredits,
                        // and from other states PortalMovieModelObserver.
                        val callback: (Boolean) -> Unit = if (state == 1) PortalMovieFinishObserver(movie) else PortalMovieModelObserver(movie)
                        movie.baseViewModel.consumeCredits(1, callback)
                    }
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                        if (movie.baseViewModel.creditsLive.value != 2) return true
                        val categoryAdapter = movie.binding.categoryList.adapter ?: return true
                        categoryAdapter as MovieCategoryAdapter
                        val adapter = movie.binding.streamList.adapter as? MoviePagingAdapter
                        if (adapter != null) {
                            // Here the item comes from snapshot().getOrNull, so an out-of-range
                            // position such as -1 yields null and nothing opens.
                            val stream = adapter.snapshot().getOrNull(adapter.selectedPosition) as MovieStream?
                            if (stream != null) {
                                // Category and stream positions are recorded in movieViewModel
                                // before leaving, and the full snapshot plus the item's index in
                                // it go into the intent.
                                movie.movieViewModel.categoryIndex = categoryAdapter.selectedIndex
                                movie.movieViewModel.streamIndex = adapter.selectedPosition
                                val list = ArrayList(movie.moviePagingAdapter.snapshot().items)
                                val index = list.indexOf(stream)
                                movie.playList?.url
                                val intent = Intent(movie.requireContext(), PortalMovieInfo::class.java)
                                intent.putExtra("movieList", list)
                                intent.putExtra("movieData", stream)
                                intent.putExtra("movieIndex", index)
                                val repository = movie.movieViewModel.movieRepository
                                // PortalAuthState.baseUrl takes precedence and the repository's
                                // baseUrl is used when it is null; a missing category name becomes
                                // "Related Movies".
                                intent.putExtra("portalBaseUrl", PortalAuthState.baseUrl ?: repository.baseUrl)
                                intent.putExtra("portalPhp", movie.movieViewModel.movieRepository.portalPath)
                                intent.putExtra("portalToken", PortalAuthState.token)
                                intent.putExtra("portalCookies", PortalAuthState.cookies)
                                intent.putExtra("categoryName", movie.selectedCategory?.category_name ?: "Related Movies")
                                movie.startActivity(intent)
                            }
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        movie.binding.searchEdit.clearFocus()
                        when (movie.baseViewModel.creditsLive.value) {
                            1 -> {
                                val categoryAdapter = movie.binding.categoryList.adapter as? MovieCategoryAdapter ?: return true
                                if (categoryAdapter.selectedIndex > 0) {
                                    movie.firstLoad = false
                                    movie.movieViewModel.categoryIndex = movie.movieViewModel.categoryIndex - 1
                                    categoryAdapter.setSelectedPosition(movie.movieViewModel.categoryIndex)
                                    movie.binding.categoryName.text = categoryAdapter.selectedCategory.category_name
                                    val isRepeat = event != null && event.repeatCount > 0
                                    PortalMovie.scrollListTo(movie.binding.categoryList, movie.movieViewModel.categoryIndex, !isRepeat)

                                    // Debounce Fetch
                                    movie.handler.removeCallbacks(movie.scrollRunnable)
                                    movie.handler.postDelayed(movie.scrollRunnable, 500L)
                                }
                            }
                            // In the movie grid, UP and DOWN do not touch suppressLayout on either
                            // list, unlike the series grid.
                            2 -> {
                                val adapter = movie.binding.streamList.adapter as? MoviePagingAdapter ?: return true
                                val pos = adapter.selectedPosition
                                if (pos >= movie.spanCount) {
                                    val newPos = pos - movie.spanCount
                                    adapter.selectPosition(newPos)
                                    movie.binding.streamList.scrollToPosition(newPos)
                                } else {
                                    // Top row: move up into the search field
                                    movie.binding.categoryList.suppressLayout(false)
                                    movie.binding.streamList.suppressLayout(false)
                                    movie.binding.searchEdit.isEnabled = true
                                    if (!movie.binding.searchEdit.hasFocus()) {
                                        movie.binding.searchEdit.requestFocus()
                                    }
                                    movie.binding.searchEdit.showSoftInputOnFocus = false
                                    movie.keyboardShown = true
                                    movie.customKeyboard.show(movie.binding.searchEdit, false)
                                }
                            }
                            else -> return true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        movie.binding.searchEdit.clearFocus()
                        when (movie.baseViewModel.creditsLive.value) {
                            1 -> {
                                val categoryAdapter = movie.binding.categoryList.adapter as? MovieCategoryAdapter ?: return true
                                if (categoryAdapter.selectedIndex < categoryAdapter.categories.size - 1) {
                                    movie.movieViewModel.categoryIndex = movie.movieViewModel.categoryIndex + 1
                                    categoryAdapter.setSelectedPosition(movie.movieViewModel.categoryIndex)
                                    movie.binding.categoryName.text = categoryAdapter.selectedCategory.category_name
                                    movie.firstLoad = false
                                    val isRepeat = event != null && event.repeatCount > 0
                                    PortalMovie.scrollListTo(movie.binding.categoryList, movie.movieViewModel.categoryIndex, !isRepeat)

                                    // Debounce Fetch
                                    movie.handler.removeCallbacks(movie.scrollRunnable)
                                    movie.handler.postDelayed(movie.scrollRunnable, 500L)
                                }
                            }
                            2 -> {
                                val adapter = movie.binding.streamList.adapter as? MoviePagingAdapter ?: return true
                                val newPos = adapter.selectedPosition + movie.spanCount
                                if (newPos < adapter.itemCount) {
                                    adapter.selectPosition(newPos)
                                    movie.binding.streamList.scrollToPosition(newPos)
                                }
                            }
                            else -> return true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (event != null && event.repeatCount > 0) return true // Ignore held keys
                        movie.binding.searchEdit.clearFocus()
                        if (movie.baseViewModel.creditsLive.value != 2) {
                            movie.baseViewModel.consumeCredits(1, PortalMovieModelObserver(movie))
                            return true
                        }
                        movie.binding.categoryList.suppressLayout(true)
                        movie.binding.streamList.suppressLayout(false)
                        val adapter = movie.binding.streamList.adapter as? MoviePagingAdapter ?: return true
                        val pos = adapter.selectedPosition
                        if (pos % movie.spanCount != 0 && pos > 0) {
                            // Move selection left
                            adapter.selectPosition(pos - 1)
                            movie.binding.streamList.scrollToPosition(pos - 1)
                        } else {
                            // At left edge (Col 0), go to Category
                            movie.binding.categoryList.suppressLayout(false)
                            movie.binding.streamList.suppressLayout(false)
                            movie.baseViewModel.consumeCredits(1, PortalMovieFinishObserver(movie))
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Same gate as the series screen: RIGHT is dropped while firstLoad is
                        // false.
                        if (!movie.firstLoad) return true
                        movie.binding.searchEdit.clearFocus()
                        if (movie.baseViewModel.creditsLive.value != 2) {
                            movie.baseViewModel.refundCredits(1)
                            return true
                        }
                        movie.binding.categoryList.suppressLayout(true)
                        movie.binding.streamList.suppressLayout(false)
                        val adapter = movie.binding.streamList.adapter as? MoviePagingAdapter ?: return true
                        val newPos = adapter.selectedPosition + 1
                        if (newPos < adapter.itemCount) {
                            adapter.selectPosition(newPos)
                            movie.binding.streamList.scrollToPosition(newPos)
                        }
                    }
                    else -> return true
                }
                return true
            } else if (currentFragment is Live) {
                // The plain screens handle their own keys; their return values are discarded and
                // the key counts as consumed through the final return true.
                currentFragment.handleKey(keyCode, event)
            } else if (currentFragment is Series) {
                currentFragment.handleKeyEvent(keyCode, event)
            } else if (currentFragment is Movie) {
                currentFragment.handleKeyDown(keyCode, event)
            } else if (currentFragment is Search) {
                currentFragment.handleKeyEvent(keyCode)
            } else if (currentFragment is PlayListFragment) {
                currentFragment.handleKey(keyCode)
            } else if (currentFragment is SettingFragment) {
                // Settings screen: state 1 is its grid of items, gridSpan wide. In any other
                // state, LEFT goes to SettingLeftCallback and RIGHT to refundCredits.
                val setting = currentFragment
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // BACK passes SettingListBackCallback in state 1 and SettingBackCallback
                        // otherwise; both are import aliases of handler classes in the settings
                        // package.
                        val callback: (Boolean) -> Unit = if (setting.baseViewModel.creditsLive.value == 1) SettingListBackCallback(setting) else SettingBackCallback(setting)
                        setting.baseViewModel.consumeCredits(alert = callback)
                    }
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                        if (setting.baseViewModel.creditsLive.value != 1) return true
                        val adapter = setting.binding.lvSetting.adapter
                        if (adapter != null) {
                            // OK acts on the selected item index, and only in state 1.
                            setting.handleSettingItem((adapter as SettingAdapter).selectedIndex)
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (setting.baseViewModel.creditsLive.value != 1) return true
                        val adapter = setting.binding.lvSetting.adapter
                        if (adapter != null) {
                            adapter as SettingAdapter
                            val index = adapter.selectedIndex
                            // Grid moves redraw the whole adapter with notifyDataSetChanged and
                            // scroll to the new cell; with gridSpan 3, UP from 4 goes to 1 and
                            // from 2 stays put.
                            if (index >= setting.gridSpan) {
                                val newIndex = index - setting.gridSpan
                                adapter.selectedIndex = newIndex
                                adapter.notifyDataSetChanged()
                                setting.binding.lvSetting.scrollToPosition(newIndex)
                            }
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (setting.baseViewModel.creditsLive.value != 1) return true
                        val adapter = setting.binding.lvSetting.adapter
                        if (adapter != null) {
                            adapter as SettingAdapter
                            val newIndex = adapter.selectedIndex + setting.gridSpan
                            // DOWN moves only when the target exists: with 8 items and gridSpan 3,
                            // index 4 goes to 7, while index 5 stays because 8 exceeds the last
                            // index 7.
                            if (newIndex <= adapter.items.size - 1) {
                                adapter.selectedIndex = newIndex
                                adapter.notifyDataSetChanged()
                                setting.binding.lvSetting.scrollToPosition(newIndex)
                            }
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (setting.baseViewModel.creditsLive.value != 1) {
                            setting.baseViewModel.consumeCredits(alert = SettingLeftCallback(setting))
                            return true
                        }
                        val adapter = setting.binding.lvSetting.adapter ?: return true
                        adapter as SettingAdapter
                        val index = adapter.selectedIndex
                        // LEFT moves linearly and wraps across rows; from index 0 it leaves the
                        // grid through SettingListLeftCallback.
                        if (index > 0) {
                            val newIndex = index - 1
                            adapter.selectedIndex = newIndex
                            adapter.notifyDataSetChanged()
                            setting.binding.lvSetting.scrollToPosition(newIndex)
                            return true
                        }
                        setting.baseViewModel.consumeCredits(alert = SettingListLeftCallback(setting))
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (setting.baseViewModel.creditsLive.value != 1) {
                            setting.baseViewModel.refundCredits()
                            return true
                        }
                        val adapter = setting.binding.lvSetting.adapter
                        if (adapter != null) {
                            adapter as SettingAdapter
                            val index = adapter.selectedIndex
                            // RIGHT stops at the last item.
                            if (index < adapter.items.size - 1) {
                                val newIndex = index + 1
                                adapter.selectedIndex = newIndex
                                adapter.notifyDataSetChanged()
                                setting.binding.lvSetting.scrollToPosition(newIndex)
                            }
                        }
                    }
                    else -> return true
                }
            } else if (currentFragment is PortalSearch) {
                // OK/ENTER come here from dispatchKeyEvent only; onKeyDown has already handed the other keys to it
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                    currentFragment.handleKeyDown(keyCode)
                return true
            } else {
                // Any other screen leaves the key to the caller's default handling.
                return false
            }
            return true
        }

        // Fallback while the nav host has no current fragment yet
        supportFragmentManager.findFragmentByTag("PortalLive")?.let { 
             // A fragment tagged "PortalLive" in the activity's own manager receives the key;
             // without one, the key is reported as unhandled.
             return (it as PortalLive).onKeyDown(keyCode, event)
        }
        return false
    }
    /**
     * Works from the drawer's actual open state rather than creditsLive, which this method leaves
     * unchanged.
     */
    fun toggleDrawer() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    /** Dispatches global D-Pad events (UP/DOWN/LEFT/RIGHT/BACK) to either the side navigation drawer or the active fragment. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // PortalSearch gets the first chance at every key; only keys it does not consume go on to
        // the drawer logic below.
        val currentFragment = getCurrentFragment(supportFragmentManager)
        if (currentFragment is PortalSearch) {
            if (currentFragment.handleKeyDown(keyCode)) return true
        }
        // A null focus state counts as 1, so keys reach the fragment before creditsLive is first
        // set.
        val currentState = baseViewModel.creditsLive.value ?: 1

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // With the drawer open, UP and DOWN move the checked menu item within 0 to
                // menuCount-1, and the key is consumed even at either end.
                if (currentState == 0) { // Drawer open -> Move selection up
                     if (selectedMenuIndex > 0) {
                         selectedMenuIndex--
                         binding.navView.menu.getItem(selectedMenuIndex).isChecked = true
                     }
                     return true
                } else { // Drawer closed -> Dispatch to fragment
                     if (handleFragmentKey(keyCode, event)) return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (currentState == 0) { // Drawer open -> Move selection down
                    if ((menuCount - 1) > selectedMenuIndex) {
                        selectedMenuIndex++
                        binding.navView.menu.getItem(selectedMenuIndex).isChecked = true
                    }
                    return true
                } else { // Drawer closed -> Dispatch to fragment
                    if (handleFragmentKey(keyCode, event)) return true
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (currentState == 0) {
                    // Drawer open: consume the Left key
                    return true
                } else {
                    if (handleFragmentKey(keyCode, event)) {
                        return true // Event was handled by the fragment.
                    }
                }
            }
            // RIGHT and BACK close the drawer only indirectly: posting 1 makes the creditsLive
            // observer call closeDrawers.
            KeyEvent.KEYCODE_DPAD_RIGHT -> {

                if (currentState == 0) {
                    // Close drawer
                    baseViewModel.creditsLive.postValue(1)
                    return true
                } else { // Drawer closed -> Dispatch to fragment
                    if (handleFragmentKey(keyCode, event)) return true
                }
            }

            KeyEvent.KEYCODE_BACK -> {
                // Close drawer if open, otherwise dispatch to the fragment
                if (currentState == 0) {
                     baseViewModel.creditsLive.postValue(1)
                     return true
                } else { // Drawer closed -> Dispatch to fragment
                    if (handleFragmentKey(keyCode, event)) return true
                }
            }
        }
        // Keys not consumed above, including those the current fragment did not handle, go to the
        // default Activity handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        
        // Register Network Callback
        try {
            // Watches only networks with the internet capability. The try absorbs registration
            // failures, such as registering the same callback twice.
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (_: Exception) {
            // callback could not be registered
        }
        
        refreshJob?.cancel()
        refreshJob = null
        refreshJob = lifecycleScope.launch {
            while (true) {
                kotlinx.coroutines.delay(300000)
                kotlinx.coroutines.delay(java.lang.Long.MAX_VALUE)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        
        // Unregister Network Callback
        try {
            // Unregistering on every pause pairs with the registration in onResume; an exception
            // for a callback that was never registered is ignored.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (_: Exception) {}

        refreshJob?.cancel()
        refreshJob = null
    }

    /**
     * Requests storage permission; only used below Android 13.
     */
    private fun requestStoragePermission() {
        // Request code 100 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            100,
        )
    }

    private fun checkStoragePermission(): Boolean {
        // The grant state of WRITE_EXTERNAL_STORAGE alone decides the startup branch taken in
        // onCreate.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            // Only the first result, WRITE_EXTERNAL_STORAGE since it comes first in the requested
            // array, decides; an empty array, as when the request is interrupted, counts as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                    this,
                    "Storage permission granted",
                    Toast.LENGTH_SHORT
                ).show()
                // After a grant, checkForUpdate runs only while navController has not been set.
                if (!this::navController.isInitialized) {
                checkForUpdate()
            }
            } else {
                // On denial, the dialog offers Settings through SettingsDialogClickListener or
                // Cancel through ExitDialogClickListener.
                AlertDialog.Builder(this, R.style.DialogThemeSetting)
                    .setTitle("Permission Required")
                    .setMessage("Storage access is required. Please enable.")
                    .setPositiveButton("Settings", SettingsDialogClickListener(0, this))
                    .setNegativeButton("Cancel", ExitDialogClickListener(this))
                    .create()
                    .show()
            }
        }
    }

    /**
     * Starts an asynchronous request for the update manifest, whose result goes to
     * UpdateCheckCallback on OkHttp's worker thread. It also asks the view model for the device
     * config that the deviceConfig observer handles.
     */
    fun checkForUpdate() {
        val client = OkHttpClient()

        // The update address is passed through ServerSetting.resolve before the request is built.
        val request = Request.Builder()
            .url(ServerSetting.resolve("https://updates.example/update.json"))
            .build()

        client.newCall(request).enqueue(UpdateCheckCallback(this))
        baseViewModel.fetchDeviceConfig()
    }

    /**
     * Not calling super stops the default BACK behavior of finishing the activity; the
     * missing-super lint check is suppressed for that.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Intentionally empty: back is handled in onKeyDown.
    }

    /**
     * Read, dismissed and cleared by showConnectionFailedDialog.
     */
    var noInternetDialog: AlertDialog? = null

    /**
     * Main-looper handler; any retryRunnable still pending on it is removed in onDestroy so it
     * does not run after the activity is gone.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var retryRunnable: Runnable? = null

    override fun onDestroy() {
        super.onDestroy()
        retryRunnable?.let { mainHandler.removeCallbacks(it) }
    }

    /**
     * Both fields are set in onCreate and used in onResume and onPause.
     */
    private lateinit var networkCallback: ConnectivityCallback
    private lateinit var connectivityManager: ConnectivityManager

}
