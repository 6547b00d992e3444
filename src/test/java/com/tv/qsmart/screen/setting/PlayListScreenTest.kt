/*
 * Opens the drawer's Playlists entry (index 4) behind the gate and checks the device MAC, the
 * account, the background and the playlists, on screen and as saved in the DAO. Other tests choose
 * a playlist by click or by keys and follow it into Live, or stop the program's server to see the
 * saved list. Each test uses its own Program.
 */
package com.tv.qsmart.screen.setting

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.tv.qsmart.Program
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.playlist.PlayListFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The drawer's Playlists screen: the device, the playlists the device service holds (or the saved ones), the choice. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PlayListScreenTest {
    private val program = Program()
    private var stopped = false

    @After
    fun close() {
        if (!stopped) program.close()
    }

    private fun playlists(): PlayListFragment {
        program.behindTheGate("xtream").drawer(4).until { "Stand-in Portal" in program.texts() }
        return program.screen() as PlayListFragment
    }

    /**
     * The nicks saved in the DAO, read by blocking the test until the call returns.
     */
    private fun nicks(screen: PlayListFragment) = runBlocking { screen.tvDao.getAllPlaylists() }.map { it.nick }

    @Test
    fun drawerPlaylistsShowsTheDeviceAndTheServicesPlaylistsSaved() {
        val screen = playlists()
        // Six upper-case hex pairs joined by colons, such as 0A:1B:2C:3D:4E:5F.
        assertTrue(screen.binding.macText.text.matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
        // The account line shows the PIN the base view model holds.
        assertEquals(program.activity.baseViewModel.currentPin, screen.binding.accountText.text.toString())
        assertTrue(screen.backgroundLoaded && screen.binding.backgroundView.drawable != null)
        assertTrue(program.texts().containsAll(listOf("Stand-in Xtream", "Stand-in Portal")))
        // The saved order matches the list on screen, Xtream before Portal.
        assertEquals(listOf("Stand-in Xtream", "Stand-in Portal"), nicks(screen))
    }

    @Test
    fun savedPlaylistsShowWhenTheDeviceServiceFails() {
        playlists()
        // Leaving for entry 0 first makes the next visit to Playlists build the screen again, now
        // with the server down.
        program.drawer(0)
        program.server.stop()
        stopped = true
        val screen = program.drawer(4).until { "Stand-in Portal" in program.texts() }.screen() as PlayListFragment
        // The list stays visible with both playlists even though the server is stopped.
        assertEquals(View.VISIBLE, screen.binding.playListRecycler.visibility)
        assertTrue(program.texts().containsAll(listOf("Stand-in Xtream", "Stand-in Portal")))
    }

    @Test
    fun choosingAPlaylistMakesItCurrentAndLiveReloadsIt() {
        val screen = playlists()
        // The click makes the portal playlist current, and its url also becomes the view model's
        // playListUrl.
        program.click("Stand-in Portal")
        assertEquals("Stand-in Portal", screen.sessionPlayList.currentPlayList!!.nick)
        assertEquals(screen.sessionPlayList.currentPlayList!!.url, screen.playListViewModel.playListUrl)
        // Reopened, Live is the PortalLive variant and lists the portal's categories.
        program.drawer(0).until { "Sports" in program.texts() }
        assertTrue(program.screen() is PortalLive)
        assertTrue(program.texts().containsAll(listOf("Stand-in Portal", "News", "Sports")))
    }

    @Test
    fun afterAPortalStartChoosingTheXtreamPlaylistLoadsItInLive() {
        // Starting with the portal playlist makes choosing Xtream a switch from one kind of
        // playlist to the other.
        program.behindTheGate("portal").drawer(4).until { "Stand-in Xtream" in program.texts() }
        program.click("Stand-in Xtream")
        val live = program.drawer(0).until { (program.screen() as? Live)?.ijkPlayer?.dataSource != null }.screen() as Live
        assertEquals("Stand-in Xtream", live.binding.profileName.text.toString())
        // The live source is the server's base url, then /live/, the user, the password, and
        // stream 101 with .ts.
        assertEquals("${program.server.baseUrl()}/live/demo/demo123/101.ts", live.ijkPlayer?.dataSource)
    }

    @Test
    fun liveNamesThePlaylistOnEachReturn() {
        playlists()
        val live = program.drawer(0).until { "Sports" in program.texts() }.screen() as Live
        assertEquals("Stand-in Xtream", live.binding.profileName.text.toString())
    }

    @Test
    fun keysChooseAPlaylistAndBackLeavesForTheMenu() {
        val screen = playlists()
        // From the focus the screen opens with, this key path ends on the portal row.
        program.press("DPAD_DOWN").press("DPAD_RIGHT").press("DPAD_LEFT").press("DPAD_CENTER")
        assertEquals("Stand-in Portal", screen.sessionPlayList.currentPlayList!!.nick)
        program.press("BACK")
        // BACK hands the focus to the drawer, which creditsLive 0 marks, as Keys.drawer reads it.
        assertEquals(0, program.activity.baseViewModel.creditsLive.value)
    }

    @Test
    fun infoShowsTheAccountOfThePlaylist() {
        val screen = playlists()
        screen.binding.infoButton.performClick()
        program.until { program.texts().any { it.startsWith("Status: ") } }
        assertTrue((screen.activeDialog as AlertDialog).isShowing)
        // The stand-in's demo account: active, a year left, two connections.
        val expires = SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(((System.currentTimeMillis() / 1000 / 86400 + 365) * 86400 + 86399) * 1000))
        // The texts are printed on failure, so a date that does not match shows what was listed
        // instead.
        assertTrue(program.texts().toString(), "Status: Active Expires: $expires Connections: 0 / 2" in program.texts())
    }
}
