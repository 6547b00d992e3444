/*
 * Shows the settings screen: a list of setting rows, device details, and the current playlist's
 * live, movie and series categories with the ids the user has hidden. onViewCreated wires the list
 * and exit controls, starts category loading along one of two paths chosen from the playlist's
 * type and URL, and registers observers on the view models. handleSettingItem turns a row position
 * into a dialog; the selection and PIN dialogs hand the user's choice back to SettingViewModel.
 * Category lists and hidden ids sit in fragment fields that start null or empty, so the category
 * dialogs do nothing until data has arrived. inject must run before onViewCreated, which reads
 * sessionPlayList.
 */
package com.tv.qsmart.screen.setting

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import adapter.SettingAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import binding.SettingFragmentBinding
import blur.ActivityBlurTarget
import com.stb.qsmart.R
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.viewmodel.BaseViewModel
import app.helper.AppUtils
import app.helper.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.repository.SessionPlayList
import app.playlist.DialogDismissListener
import app.settings.SettingInjector
import settings.ApplyIntSettingHandler
import settings.ApplyAppKeyHandler
import ui.BaseFragment
import settings.loadPlaylistCategories
import settings.StoreListHandlerA
import settings.StoreListHandlerB
import settings.StoreListHandlerC
import settings.StoreListHandlerD
import settings.StoreListHandlerE
import settings.StoreListHandlerF
import settings.UpdateMacAddressHandler
import utils.ToastUtils

class SettingFragment : BaseFragment() {
    lateinit var binding: SettingFragmentBinding
    /**
     * Both view models are scoped to the host activity, so they outlive this fragment's view and
     * are shared with other fragments of that activity.
     */
    val settingViewModel by activityViewModels<SettingViewModel>()
    val baseViewModel by activityViewModels<BaseViewModel>()
    /**
     * Both lateinit fields must be set before use; reading sessionPlayList in onViewCreated throws
     * if inject has not run first.
     */
    lateinit var sessionPlayList: SessionPlayList
    lateinit var tvDao: TvDao
    val gridSpan = 6

    /**
     * Null means the list has not been loaded yet; handleSettingItem returns without showing a
     * dialog while its list is null.
     */
    var liveCategories: List<LiveCategory>? = null
    var movieCategories: List<MovieCategory>? = null
    var seriesCategories: List<SeriesCategory>? = null
    /**
     * Empty until the hidden-id observers deliver, so a category dialog opened before then shows
     * every category unchecked.
     */
    var hiddenLiveCategoryIds: List<String> = emptyList()
    var hiddenMovieCategoryIds: List<String> = emptyList()
    var hiddenSeriesCategoryIds: List<String> = emptyList()
    /**
     * Read once from the session in onViewCreated; the category dialogs save against this
     * playlist's id and skip saving when it is null.
     */
    var currentPlayList: PlayList? = null


    /**
     * The cast throws ClassCastException if the component passed in is not a SettingInjector.
     */
    override fun inject(component: Any) {
        (component as SettingInjector).injectSettingFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and attachToRoot false; the fragment attaches the returned root
        // itself.
        val root = inflater.inflate(R.layout.fragment_setting, null, false)
        binding = SettingFragmentBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.headerLinearLay.setOnClickListener {
            requireActivity().finish()
        }
        // leftArrow is nullable in the binding, so the safe call skips the listener when this
        // layout has no such view.
        binding.leftArrow?.setOnClickListener {

            requireActivity().finish()


        }
        val settingItems = AppUtils.getSettingDetails()
        // Row positions in this list are the positions that handleSettingItem switches on, from 0
        // to 11.
        binding.lvSetting.adapter = SettingAdapter(settingItems, ApplyIntSettingHandler(this))

        // Forces the view model to be created
        settingViewModel

        val application = requireActivity().application
        if (application != null) {
            AppUtils.withUpperCaseMacAddress(application, UpdateMacAddressHandler(this))
        }

        settingViewModel.deviceInfo.observe(viewLifecycleOwner, ApplyAppKeyHandler(this))


        binding.tvVersion.text = "Version: 1.0.9"

        // postValue delivers the value on the main thread later, not immediately.
        baseViewModel.creditsLive.postValue(1)

        currentPlayList = sessionPlayList.currentPlayList

        // Copied into a local val so the null check below smart-casts; the mutable property itself
        // cannot be smart-cast.
        val playlist = currentPlayList

        if (playlist != null) {
            settingViewModel.loadSettings(playlist.id)

            // Any one match picks the portal path, matched without regard to case: a playlist of
            // type "m3u" whose URL contains "/c/" still takes it.
            if (playlist.type.equals("portal", ignoreCase = true) ||
                playlist.type.equals("mac", ignoreCase = true) ||
                playlist.url.contains("/c/", ignoreCase = true) ||
                playlist.url.contains("stalker", ignoreCase = true)
            ) {
                // Taken on the main thread before launching, so the background work never calls
                // requireContext after the fragment may have detached.
                val applicationContext = requireContext().applicationContext
                // Runs on the IO dispatcher in the view's lifecycle scope, so the load is
                // cancelled when the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    loadPlaylistCategories(
                        this@SettingFragment,
                        playlist,
                        applicationContext
                    )
                }
            } else {
                // Non-portal playlists request each category kind from its own URL built from the
                // playlist.
                settingViewModel.getLiveCategories(AppUtils.getLiveCategoriesUrl(playlist))
                settingViewModel.getVodCategories(AppUtils.getVodCategoriesUrl(playlist))
                settingViewModel.getSeriesCategories(AppUtils.getSeriesCategoriesUrl(playlist))
            }
        }

        // Registered after the loads start; LiveData hands each observer the latest value once the
        // view is active, so results that arrive early are not lost.
        settingViewModel.liveCategories.observe(viewLifecycleOwner, StoreListHandlerE(this))
        settingViewModel.movieCategories.observe(viewLifecycleOwner, StoreListHandlerF(this))
        settingViewModel.seriesCategories.observe(viewLifecycleOwner, StoreListHandlerA(this))

        settingViewModel.hiddenLiveCategoryIds.observe(viewLifecycleOwner, StoreListHandlerB(this))
        settingViewModel.hiddenMovieCategoryIds.observe(viewLifecycleOwner, StoreListHandlerC(this))
        settingViewModel.hiddenSeriesCategoryIds.observe(viewLifecycleOwner, StoreListHandlerD(this))
    }

    /**
     * Maps a setting row position to its action; positions outside 0 to 11 do nothing.
     */
    fun handleSettingItem(position: Int) {
        when (position) {
            0 -> {
                // Returns silently while the live list is still null.
                val categories = liveCategories ?: return
                val names = categories.map { it.category_name }
                // Turns hidden ids into row indices: for categories with ids 5, 7, 9 and hidden
                // ids ["7"], the checked set is {1}.
                val currentlyHiddenIndices = categories.withIndex()
                    .filter { hiddenLiveCategoryIds.contains(it.value.category_id) }
                    .map { it.index }.toSet()

                DialogHelper.showMultiSelectionDialog(
                    requireActivity(),
                    "Hide Live Categories",
                    names,
                    currentlyHiddenIndices
                ) { selectedIndices ->
                    val selectedIds = selectedIndices.map { categories[it].category_id }
                    // The lambda keeps its own reference to categories, so indices map to ids from
                    // the same list the dialog showed; local hidden fields are not changed here.
                    currentPlayList?.let { settingViewModel.saveItems(it.id, "live", selectedIds) }
                }
            }
            1 -> {
                // Same flow as the live case, saved under the "movie" tag.
                val categories = movieCategories ?: return
                val names = categories.map { it.category_name }
                val currentlyHiddenIndices = categories.withIndex()
                    .filter { hiddenMovieCategoryIds.contains(it.value.category_id) }
                    .map { it.index }.toSet()

                DialogHelper.showMultiSelectionDialog(
                    requireActivity(),
                    "Hide Movie Categories",
                    names,
                    currentlyHiddenIndices
                ) { selectedIndices ->
                    val selectedIds = selectedIndices.map { categories[it].category_id }
                    currentPlayList?.let { settingViewModel.saveItems(it.id, "movie", selectedIds) }
                }
            }
            2 -> {
                // Same flow as the live case, saved under the "series" tag.
                val categories = seriesCategories ?: return
                val names = categories.map { it.category_name }
                val currentlyHiddenIndices = categories.withIndex()
                    .filter { hiddenSeriesCategoryIds.contains(it.value.category_id) }
                    .map { it.index }.toSet()

                DialogHelper.showMultiSelectionDialog(
                    requireActivity(),
                    "Hide Series Categories",
                    names,
                    currentlyHiddenIndices
                ) { selectedIndices ->
                    val selectedIds = selectedIndices.map { categories[it].category_id }
                    currentPlayList?.let { settingViewModel.saveItems(it.id, "series", selectedIds) }
                }
            }

            3 -> {
                // itemsKeys and itemsDisplay are parallel lists: the index the dialog returns
                // picks the stored key at the same position.
                val itemsKeys = arrayListOf("ijk", "exoplayer", "vlc")
                val itemsDisplay = arrayListOf("IjkPlayer", "ExoPlayer", "VLC")

                // A null setting falls back to the first key; a stored value not in the list gives
                // -1, which is passed to the dialog as is.
                val currentIndex = itemsKeys.indexOf(
                    settingViewModel.livePlayer ?: "ijk"
                )

                DialogHelper.showSelectionDialog(
                    requireActivity(),
                    "Select Live Player",
                    itemsDisplay,
                    currentIndex
                ) { index ->
                    settingViewModel.livePlayer = itemsKeys[index]
                }
            }
            4 -> {
                val itemsKeys = arrayListOf("exoplayer", "vlc")
                val itemsDisplay = arrayListOf("ExoPlayer", "VLC")
                // Same parallel-list scheme with two options; null falls back to the first key.
                val currentIndex = itemsKeys.indexOf(settingViewModel.vodPlayer ?: "exoplayer")

                DialogHelper.showSelectionDialog(
                    requireActivity(),
                    "Select VOD Player",
                    itemsDisplay,
                    currentIndex
                ) { index ->
                    settingViewModel.vodPlayer = itemsKeys[index]
                }
            }
            5 -> {
                val itemsKeys = arrayListOf("ts", "m3u8")
                val itemsDisplay = arrayListOf("MPEG-TS", "HLS")
                // Stored keys are "ts" and "m3u8"; null falls back to "ts", index 0.
                val currentIndex = itemsKeys.indexOf(settingViewModel.streamFormat ?: "ts")

                DialogHelper.showSelectionDialog(
                    requireActivity(),
                    "Select live stream format",
                    itemsDisplay,
                    currentIndex
                ) { index ->
                    settingViewModel.streamFormat = itemsKeys[index]
                }
            }
            6 -> {
                // Keys are package names of external players; a null or unknown stored value gives
                // index -1.
                val itemsKeys = arrayListOf("org.videolan.vlc", "com.mxtech.videoplayer.ad")
                val itemsDisplay = arrayListOf("VLC", "MX Player")
                val currentIndex = itemsKeys.indexOf(settingViewModel.externalPlayerUri)
                if (itemsDisplay.isNotEmpty()) {
                    DialogHelper.showSelectionDialog(
                        requireActivity(),
                        "Select vod external player",
                        itemsDisplay,
                        currentIndex
                    ) { index ->
                        settingViewModel.externalPlayerUri = itemsKeys[index]
                    }
                } else {
                    ToastUtils.showToast(
                        requireContext(),
                        "No external app found in your tv"
                    )
                }
            }
            7 -> {
                // Offsets from -4 to 4 kept as strings; index 4 is "0".
                val items = listOf("-4", "-3", "-2", "-1", "0", "1", "2", "3", "4")
                val currentStr = settingViewModel.epgTime
                // A missing or unknown value falls back to index 4, "0"; for example "2" gives
                // index 6.
                val currentIndex = items.indexOf(currentStr).takeIf { it != -1 } ?: 4

                DialogHelper.showSelectionDialog(
                    requireActivity(),
                    "Set EPG Time Adjustment",
                    items,
                    currentIndex
                ) { index ->
                    settingViewModel.epgTime = items[index]
                }
            }
            8 -> {
                val currentPin = settingViewModel.pin
                // A missing PIN and "0000" both count as "no PIN yet", so this branch skips asking
                // for the old PIN. A new PIN is kept only if it is exactly 4 characters and the
                // confirmation matches.
                if (currentPin.isNullOrEmpty() || currentPin == "0000") {
                    DialogHelper.showPinDialog(requireActivity(), "Set New PIN", "default pin 0000.\nLong-press OK to lock live categories.\n", positiveText = "OK", onPinEntered = { newPin ->
                        if (newPin.length == 4) {
                            // The second dialog receives the first entry so CreatePinAction can
                            // compare the two.
                            DialogHelper.showPinDialog(requireActivity(), "Confirm New PIN", positiveText = "SAVE", onPinEntered = CreatePinAction(newPin, this))
                        } else {
                            ToastUtils.showToast(requireContext(), "PIN must be 4 digits")
                        }
                    })
                } else {
                    // Verify Old PIN
                    DialogHelper.showPinDialog(requireActivity(), "Change PIN code", "You need your old PIN code to proceed ! ", positiveText = "OK", onPinEntered = { enteredOldPin ->
                        if (enteredOldPin == currentPin) {
                            // Only a correct old PIN leads to the new-PIN dialog; a wrong one
                            // shows a toast and stops.
                            DialogHelper.showPinDialog(requireActivity(), "Enter New PIN", positiveText = "OK", onPinEntered = NewPinAction(this))
                        } else {
                            ToastUtils.showToast(requireContext(), "Incorrect Old PIN")
                        }
                    })
                }
            }

            9 -> {
                // The toast is shown before clearCache is called.
                ToastUtils.showToast(requireContext(), "Cache cleared successfully !")
                baseViewModel.clearCache()
            }
            10 -> {
                val context = requireContext()
                val appPackageName = context.packageName
                try {
                    // Tries the store app's market scheme first.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    // With no activity to handle the market scheme, falls back to the same listing
                    // as a web URL.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }

            11 -> {
                val context = requireContext()
                val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_credits, null)

                // The blur view draws the activity's content area behind the dialog, with the
                // window background as its clear color and a radius of 20.
                val blurView = dialogView.findViewById<eightbitlab.com.blurview.BlurView>(R.id.blurView)
                val rootView = requireActivity().window.decorView
                val windowBackground = rootView.background

                val radius = 20f
                blurView.setupWith(rootView.findViewById(android.R.id.content), ActivityBlurTarget(requireActivity()))
                    .setFrameClearDrawable(windowBackground)
                    .setBlurRadius(radius)
                    .setBlurAutoUpdate(true)

                // The window is made transparent and full-screen below so the blur view fills the
                // screen.
                val dialog = Dialog(requireActivity(), R.style.AnnouncementDialogTheme)
                dialog.setContentView(dialogView)

                val closeBtn = dialogView.findViewById<Button>(R.id.btnClose)
                // Close and back controls get the same listener; back is optional because
                // findViewById may return null.
                closeBtn.setOnClickListener(DialogDismissListener(dialog, 1))

                val backArrow = dialogView.findViewById<android.widget.ImageView>(R.id.btnBack)
                backArrow?.setOnClickListener(DialogDismissListener(dialog, 1))

                dialog.window?.apply {
                    setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                // Focus moves to the close button once shown, so key navigation starts there.
                dialog.setOnShowListener {
                    closeBtn.requestFocus()
                    closeBtn.isSelected = true
                }
                dialog.show()
            }
        }
    }
}
