package com.tv.qsmart.screen.playlist

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.helper.AppUtils
import app.playlist.FinishOnTrue
import app.playlist.MacAddressHandler
import app.playlist.PlayListInjector
import app.playlist.PlayListsHandler
import app.playlist.ReloadOnTrue
import app.playlist.ResponseStateHandler
import app.repository.SessionPlayList
import binding.FragmentPlayListBinding
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.DeviceInfo
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.viewmodel.BaseViewModel
import ui.BaseFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The playlists (profiles) screen: the device MAC and key, the QR of the edit page and the
 * playlists the device service holds for this device (the saved ones when it fails).
 */
class PlayListFragment : BaseFragment() {

    lateinit var binding: FragmentPlayListBinding
    lateinit var sessionPlayList: SessionPlayList
    lateinit var tvDao: TvDao
    val baseViewModel: BaseViewModel by activityViewModels()
    val playListViewModel: PlayListViewModel by viewModels()
    var macAddress: String = ""
    var deviceInfo: DeviceInfo? = null
    var backgroundLoaded = false
    val handler = Handler(Looper.getMainLooper())
    /** Re-sends the device request, so playlists edited on the web page show up. */
    val refreshDelay = 30_000L
    val refreshRunnable: Runnable = Runnable { reloadPlayList(null) }
    var activeDialog: Dialog? = null
    var refreshInProgress = false
    /** The row that has the focus; the info button shows its account. */
    var focusedPlayList: PlayList? = null

    override fun inject(component: Any) {
        (component as PlayListInjector).injectPlayListFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlayListBinding.inflate(inflater, null)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.playListRecycler.layoutManager = LinearLayoutManager(requireContext())
        val owner = viewLifecycleOwner
        playListViewModel.playListsState.observe(owner) { PlayListsHandler(this).invoke(it) }
        playListViewModel.deviceInfoState.observe(owner) { ResponseStateHandler(this).invoke(it) }
        playListViewModel.playerInfoState.observe(owner) { state ->
            val dialog = activeDialog as? AlertDialog ?: return@observe
            if (!dialog.isShowing) return@observe
            dialog.setMessage(
                when (state) {
                    is ResponseState.Success -> state.response?.userInfo?.let {
                        "Status: ${it.status}\nExpires: ${it.exp_date?.toLongOrNull()?.let { seconds -> SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(seconds * 1000)) } ?: it.exp_date}\nConnections: ${it.active_cons} / ${it.max_connections}"
                    } ?: "Unknown"
                    is ResponseState.Error -> state.throwable.message ?: "Error"
                    else -> "Loading..."
                }
            )
        }
        AppUtils.withUpperCaseMacAddress(requireActivity().application, MacAddressHandler(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(refreshRunnable)
        activeDialog?.dismiss()
        activeDialog = null
    }

    /**
     * Makes the given playlist current (when one is given) and sends the device request again, so
     * the rows and their active mark are rebuilt from the service's answer.
     */
    fun reloadPlayList(playList: PlayList?) {
        if (playList != null) {
            sessionPlayList.currentPlayList = playList
            playListViewModel.playListUrl = playList.url
            baseViewModel.playListUrl = playList.url
            // The drawer's Live entry opens a portal with the activity's portal fields; Live loads an
            // Xtream playlist when the loading flag emits, as after the start.
            if (MainActivity.isPortalPlayList(playList)) (activity as? MainActivity)?.apply { portalUrl = playList.url; portalUser = playList.userName; portalPass = playList.password; portalNick = playList.nick }
            else baseViewModel.loading.postValue(true)
            binding.playListRecycler.adapter = null
        }
        refreshInProgress = false
        if (macAddress.isNotEmpty()) MacAddressHandler(this).invoke(macAddress)
    }

    /**
     * This screen's keys (MainActivity hands it all of them): BACK closes an open dialog, else leaves
     * for the menu (focus level 0); the arrows move the focus between the rows and their buttons, OK
     * clicks the focused one.
     */
    fun handleKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && activeDialog?.isShowing == true) {
            activeDialog?.dismiss()
            return true
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) return AppUtils.moveFocusOrClick(activity?.currentFocus, keyCode)
        baseViewModel.consumeCredits(alert = if (baseViewModel.creditsLive.value == 1) ReloadOnTrue(this) else FinishOnTrue(this))
        return true
    }
}
