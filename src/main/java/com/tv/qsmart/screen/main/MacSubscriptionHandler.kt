/*
 * Uses a successful device-info response to decide whether to block the user with a subscription
 * dialog or go on to a playlist. The shared boolean ref holds that decision, so the caller can
 * read it after invoke returns. When blocked, it shows a full-screen, non-cancelable dialog with
 * the MAC, a message and the app key. It also loads a QR image off the main thread and starts a
 * countdown ticker on the main handler. Otherwise it closes any such dialog, picks the stored or
 * first playlist, and either opens the portal screen or posts a loading signal.
 */
package com.tv.qsmart.screen.main

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import binding.SubscriptionDialogBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.network.ResponseState
import app.mainscreen.DialogDismissListener
import app.mainscreen.NetworkSettingsClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class MacSubscriptionHandler(
    private val activity: MainActivity,
    private val state: ResponseState<DeviceInfoPayload>,
    private val subscriptionFlag: Ref.BooleanRef
) : (String) -> Unit {
    override fun invoke(mac: String) {
        // The default message is shown only when the subscription is over, because the other
        // blocking branch replaces it and the non-blocking branch never displays it.
        var message = activity.sessionPlayList.deviceConfig.msg + "\nYour Tv mac Address:$mac"
        // The cast throws unless the caller passes a Success state, so this handler must only be
        // invoked for successful responses.
        val response = (state as ResponseState.Success<DeviceInfoPayload>).response
        // The branch order matters: an expired subscription blocks even when playlists exist, so
        // isSubscriptionOver true with three playlists still sets the flag to true.
        when {
            response.isSubscriptionOver -> subscriptionFlag.element = true
            response.playList.isNotEmpty() -> subscriptionFlag.element = false
            else -> {
                subscriptionFlag.element = true
                if (response.hasUserSubscribe) {
                    message = activity.sessionPlayList.deviceConfig.activate
                } else {
                    message = activity.sessionPlayList.deviceConfig.trial
                }
            }
        }

        if (subscriptionFlag.element) {
            // No second dialog is built while one is already showing in the shared
            // noInternetDialog slot.
            if (activity.noInternetDialog?.isShowing != true) {
                val dialogView = LayoutInflater.from(activity)
                        .inflate(R.layout.subscription_dialog, null, false)
                val bind = SubscriptionDialogBinding.bind(dialogView) .apply {
                    this.mac.text = mac.uppercase()
                    tvSubtitle.text = message
                    var pin = response.appkey
                    // A non-empty app key becomes the current pin. A null or empty key shows the
                    // literal Unknown, and no QR image is requested for it.
                    if (!pin.isNullOrEmpty()) {
                        activity.baseViewModel.currentPin = pin
                    } else {
                        pin = "Unknown"
                    }

                    tvDeviceKey.text = pin
                    if (pin != "Unknown") {
                        val qrUrl =
                                "https://portal.example/edit_playlists?mac=$mac&appkey=$pin"
                        // The QR image is fetched on the IO dispatcher, and the binding is passed
                        // so the coroutine can fill in the dialog's views.
                        activity.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = DecodeImageCoroutine(qrUrl, activity, this)
                        )
                    }
                }

                activity.noInternetDialog =
                    AlertDialog.Builder( activity, R.style.DialogTheme)
                            .setView(bind.root)
                            .setCancelable(false)
                            .create()

                activity.noInternetDialog?.show()
                // The window is stretched to fill the screen once show() has created it.
                activity. noInternetDialog?.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                activity.delayMillis = 300
                val ticker = CountdownTicker(activity, bind)
                // The ticker is stored in retryRunnable before posting, so the activity keeps a
                // reference to the running countdown.
                activity.retryRunnable = ticker
                activity.mainHandler.post(ticker)
                activity. noInternetDialog?.setOnDismissListener(DialogDismissListener(activity))
                bind.refresh.setOnClickListener(NetworkSettingsClickListener(1, activity))
            }
        } else {
            // On the non-blocking path, any subscription dialog is closed and cleared, so a later
            // blocking call can build a fresh one.
            if (activity.noInternetDialog?.isShowing == true) {
                activity . noInternetDialog?.dismiss()
                activity. noInternetDialog = null
            }



            val baseViewModel = activity. baseViewModel
            val playListUrl = baseViewModel.playListUrl
            // The stored URL is matched against the playlists, and no stored URL or no match gives
            // -1. For example, a match at entry 2 gives index 2, while no match resets preferences
            // and falls back to 0.
            var playListIndex = if (!playListUrl.isNullOrEmpty()) {
                response.playList.indexOfFirst{ it.url == playListUrl }
            } else -1

            if (playListIndex < 0) {
                baseViewModel.resetPreferences()
            }
            if (playListIndex < 0) playListIndex = 0

            // Index 0 is valid here because this branch is only reached when the playlist list is
            // not empty.
            activity.sessionPlayList.currentPlayList = response.playList[playListIndex]
            val currentPlayList = activity.sessionPlayList.currentPlayList

              // For portal playlists, the credentials are copied to the activity and passed in a
              // bundle to the portal screen.
              if (MainActivity.isPortalPlayList(currentPlayList)) {
                  activity.showSplash()
                  activity.portalUrl = currentPlayList!!.url
                  activity.portalUser = currentPlayList.userName
                  activity.portalPass = currentPlayList.password
                  activity.portalNick = currentPlayList.nick

                  val bundle = Bundle().apply {
                      putString("portalUrl", activity.portalUrl)
                      putString("portalUser", activity.portalUser)
                      putString("portalPass", activity.portalPass)
                      putString("portalNick", activity.portalNick)
                  }
                  activity.navController.navigate(R.id.portalLive, bundle, null)
              } else {

                // Other playlists store their URL in the view model and post true to loading for
                // its observers.
                baseViewModel.playListUrl = currentPlayList?.url ?: ""
                baseViewModel.loading.postValue(true)



            }
        }
    }
}
