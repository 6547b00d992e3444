/*
 * Follows MainActivity's start. start() alone leaves the device refused with the licence dialog
 * showing, held in noInternetDialog, while beginBehindTheGate grants the device and opens the
 * first screen for the playlist kind. Each test owns its Program through use, so the program is
 * closed even when an assertion fails. MacSubscriptionHandler is called directly with refused and
 * granted answers to check how licence dialogs replace each other. The network callbacks
 * Robolectric records are fired to show and hide the no-internet dialog, held in loadingDialog.
 */
package com.tv.qsmart.screen.main

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.widget.Button
import com.stb.qsmart.R
import com.tv.qsmart.Program
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.live.PortalLive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import kotlin.jvm.internal.Ref

/** The start through MainActivity: the licence gate, the first screen by playlist kind, the no-internet dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class StartTest {
    @Test
    fun startShowsTheSubscriptionDialogWithTheMacTheDeviceKeyAndTheServiceText() {
        Program().use { p ->
            p.start()
            // resolvedUrl holds the MAC. The dialog shows it upper-cased on its own and unchanged
            // inside the service text.
            val mac = p.activity.resolvedUrl!!
            // The device answer posted at start is a Success whose DeviceInfoPayload carries the
            // appkey shown.
            val refused = (p.activity.baseViewModel.deviceInfo.value as ResponseState.Success<*>).response as DeviceInfoPayload
            val texts = p.texts()
            assertTrue(texts.toString(), texts.contains(mac.uppercase()))
            assertTrue(texts.toString(), texts.contains(refused.appkey))
            assertTrue(texts.toString(), texts.contains("This device has no licence for the stand-in service. Your Tv mac Address:$mac"))
            assertTrue(p.activity.noInternetDialog!!.isShowing)
        }
    }

    @Test
    fun beginningWithAnXtreamPlaylistOpensLive() {
        Program().use { p ->
            p.start().run(1000).beginBehindTheGate("xtream")
            assertTrue(MainActivity.getCurrentFragment(p.activity.supportFragmentManager) is Live)
            assertEquals("xtream", p.activity.sessionPlayList.currentPlayList!!.type)
            // The ?. makes a dialog that was never created count as not showing.
            assertFalse(p.activity.noInternetDialog?.isShowing == true)
        }
    }

    @Test
    fun beginningWithAPortalPlaylistOpensPortalLiveWithItsAddress() {
        Program().use { p ->
            p.start().run(1000).beginBehindTheGate("portal")
            val screen = MainActivity.getCurrentFragment(p.activity.supportFragmentManager)
            assertTrue(screen.toString(), screen is PortalLive)
            // The playlist's address reaches PortalLive as its portalUrl argument.
            assertEquals(p.activity.sessionPlayList.currentPlayList!!.url, screen!!.requireArguments().getString("portalUrl"))
        }
    }

    @Test
    fun aRefusalHandledBeforeAGrantsDismissalLeavesOneLicenceDialogThatTheNextGrantCloses() {
        Program().use { p ->
            p.start()
            val mac = p.activity.resolvedUrl!!
            @Suppress("UNCHECKED_CAST")
            val refused = p.activity.baseViewModel.deviceInfo.value as ResponseState.Success<DeviceInfoPayload>
            // The granted answer copies the refused payload with a subscription that is held and
            // not over.
            val granted = ResponseState.Success(refused.response.copy(hasUserSubscribe = true, isSubscriptionOver = false))
            // Each handler call gets a fresh Ref.BooleanRef, so no flag carries from one call to
            // the next.
            MacSubscriptionHandler(p.activity, granted, Ref.BooleanRef()).invoke(mac)
            MacSubscriptionHandler(p.activity, refused, Ref.BooleanRef()).invoke(mac)
            // The first dialog's dismissal arrives after the second dialog shows; a third refusal finds that one.
            p.run(1500)
            MacSubscriptionHandler(p.activity, refused, Ref.BooleanRef()).invoke(mac)
            MacSubscriptionHandler(p.activity, granted, Ref.BooleanRef()).invoke(mac)
            // After the final grant and its 1.5 s, no licence text may be left on screen.
            p.run(1500)
            assertFalse(p.texts().toString(), p.texts().any { it.startsWith("This device has no licence") })
        }
    }

    @Test
    fun aLostNetworkShowsTheNoInternetDialogWhoseButtonOpensNetworkSettingsUntilTheNetworkIsBack() {
        Program().use { p ->
            p.start()
            val manager = p.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Robolectric keeps the callbacks the activity registered. Firing onLost on each one
            // simulates losing network 1.
            val callbacks = shadowOf(manager).networkCallbacks
            assertTrue(callbacks.isNotEmpty())
            callbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
            p.run(500)
            assertTrue(p.texts().toString(), p.texts().containsAll(listOf("No Internet Connection", "Please check your network connection.")))

            // The no-internet dialog is loadingDialog, and its settings button starts the Wi-Fi
            // settings activity.
            p.activity.loadingDialog!!.findViewById<Button>(R.id.btn_settings).performClick()
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(p.activity).nextStartedActivity.action)

            // onAvailable on the same callbacks must hide the dialog within 500 ms.
            callbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            p.run(500)
            assertFalse(p.texts().contains("No Internet Connection"))
        }
    }
}
