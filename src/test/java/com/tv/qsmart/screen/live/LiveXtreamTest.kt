/*
 * Drives the Live screen of an Xtream playlist under Robolectric through a Program that starts the
 * app, enters behind the gate with the "xtream" kind and presses BACK, after which each test takes
 * the current screen as Live. Tests press keys, long-press or call the view model, then check
 * visible texts, toasts, view visibility and the data source given to the ijk player. Two tests
 * rewrite device.json through dataWith, so the playlist is expired or points at an unreachable
 * URL. Every test must call open first, because the After hook closes the program that open
 * assigns.
 */
package com.tv.qsmart.screen.live

import android.view.View
import com.tv.qsmart.Program
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.nio.file.Path
import java.nio.file.Paths

/** The Live screen of an Xtream playlist, reached as a user does: behind the gate, the update dialog closed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class LiveXtreamTest {
    /**
     * Assigned only by open; a test that never calls open leaves it unset for the After hook.
     */
    private lateinit var program: Program

    @After
    fun close() = program.close()

    /**
     * The cast throws if anything other than Live is current once BACK has been pressed.
     */
    private fun open(data: Path = Paths.get("stubs/data")): Live {
        program = Program(data).start().run(1000).beginBehindTheGate("xtream").press("BACK")
        return program.current() as Live
    }

    @Test
    fun showsTheCategoriesAndChannelsOfThePlaylist() {
        open()
        val texts = program.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("News", "Sports", "Adult XXX", "Favorites")))
        assertTrue(texts.toString(), texts.containsAll(listOf("Harbor News 24", "Metro Business", "World Report HD", "Total Channels: 3")))
    }

    @Test
    fun selectingAChannelPlaysItOnIjkAndShowsItsNowAndNext() {
        val live = open()
        // RIGHT enters the channel list and DOWN moves one row, which must land on stream 102;
        // CENTER gets 3000 so playback and the guide can load.
        program.press("DPAD_RIGHT").press("DPAD_DOWN").press("DPAD_CENTER", 3000)
        assertEquals("${program.server.baseUrl()}/live/demo/demo123/102.ts", live.ijkPlayer?.dataSource)
        val shows = listOf("Opening Bell", "Founders", "Closing Numbers")
        assertTrue(live.binding.title.text.toString(), live.binding.title.text.toString() in shows)
        // Now-and-next rows read "HH:MM : title", for example "06:00 : Opening Bell"; the part
        // after " : " must be one of the three shows.
        val next = program.texts().filter { Regex("\\d\\d:\\d\\d : .+").matches(it) }
        assertTrue(next.toString(), next.isNotEmpty() && next.size <= 4 && next.all { it.substringAfter(" : ") in shows })
    }

    @Test
    fun aLongPressTogglesTheChannelAsFavourite() {
        val live = open()
        // The long press falls on the first channel, Harbor News 24.
        program.press("DPAD_RIGHT").longPress()
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        // DOWN three times from the top category reaches Favorites, whose count must then be 1.
        program.press("DPAD_LEFT").press("DPAD_DOWN").press("DPAD_DOWN").press("DPAD_DOWN")
        assertTrue(program.texts().contains("Total Channels: 1"))
        assertEquals(listOf("Harbor News 24"), (0 until 1).map { live.liveViewModel.getFavoriteStreams(program.activity)[it].name })
        // A second long press on the same channel removes it, which leaves Favorites empty and
        // shows its empty layout.
        program.press("DPAD_RIGHT").longPress()
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, live.binding.emptyFavoritesLayout.visibility)
    }

    @Test
    fun aLongPressOnAChannelRowTogglesItAsFavouriteInsteadOfPlayingIt() {
        val live = open()
        program.press("DPAD_RIGHT")
        val playing = live.ijkPlayer?.dataSource
        // Long-clicks adapter position 1 on the view itself, bypassing key handling; run(1500)
        // lets the toast post.
        live.binding.streamList.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        program.run(1500)
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        // An unchanged data source shows that the long click did not start playback.
        assertEquals(playing, live.ijkPlayer?.dataSource)
    }

    @Test
    fun adultAndLockedCategoriesOpenOnlyWithThePin() {
        val live = open()
        // Two DOWNs reach the third category, which is locked, so its channels stay hidden.
        program.press("DPAD_DOWN").press("DPAD_DOWN")
        assertEquals(View.VISIBLE, live.binding.lockedCategoryLayout.visibility)
        assertFalse(program.texts().contains("Velvet Night XXX"))
        // The wrong PIN only toasts; "0000" unlocks the category and hides the locked layout.
        program.press("DPAD_CENTER").enterPin("1234")
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast())
        program.press("DPAD_CENTER").enterPin("0000")
        assertTrue(program.texts().toString(), program.texts().contains("Velvet Night XXX"))
        assertEquals(View.GONE, live.binding.lockedCategoryLayout.visibility)

        // UP goes back one category, and a long press there offers Lock Category; once the PIN is
        // entered, lockCategory is split on ":" and "," and must hold id "2".
        program.press("DPAD_LEFT").press("DPAD_UP").longPress()
        assertTrue(program.texts().contains("Lock Category"))
        program.enterPin("0000")
        assertEquals("Category Locked Successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(live.liveViewModel.lockCategory, live.liveViewModel.lockCategory.split(":", ",").contains("2"))
    }

    @Test
    fun anExpiredPlaylistLoadsNothing() {
        // Epoch seconds one day (86400 s) ago, written as a string to exp_date.
        val past = System.currentTimeMillis() / 1000 - 86400
        val live = open(dataWith("device.json") { it.getAsJsonObject("playlists").getAsJsonObject("xtream-demo").addProperty("exp_date", past.toString()) })
        assertEquals("Playlist expired", ShadowToast.getTextOfLatestToast())
        // A null adapter counts as zero items.
        assertEquals(0, live.binding.streamList.adapter?.itemCount ?: 0)
        assertFalse(program.texts().contains("Harbor News 24"))
        assertEquals("the splash goes", View.GONE, program.activity.binding.portalSplashOverlay.root.visibility)
    }

    @Test
    fun aPanelThatCannotBeReachedShowsConnectionFailed() {
        // Port 0 binds a free port and use closes it again, so nothing listens on it and the
        // connection is refused.
        val closed = ServerSocket(0).use { it.localPort }
        open(dataWith("device.json") { it.getAsJsonObject("playlists").getAsJsonObject("xtream-demo").addProperty("url", "http://127.0.0.1:$closed") })
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("Connection Failed", "Cancel")))
        assertEquals("the splash goes", View.GONE, program.activity.binding.portalSplashOverlay.root.visibility)
    }
}
