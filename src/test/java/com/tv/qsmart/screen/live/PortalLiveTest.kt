/*
 * Drives the portal Live screen through a Program started behind the licence gate with portal.json
 * at pageSize 2, pressing keys and reading the visible texts and the screen's bindings. Each test
 * calls open(), which starts the program, passes the gate and, unless told not to, presses BACK to
 * close what shows first. After each test, close() closes the program and clears the resolver
 * cache that outlives a single test. The checks cover paged channel lists per genre, the
 * PIN-locked adult genre, now-and-next titles, the played link and its retry, and the account's
 * expiry text.
 */
package com.tv.qsmart.screen.live

import android.view.View
import app.live.callbacks.PortalUrlResolver
import com.tv.qsmart.Program
import com.tv.qsmart.model.LiveStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.nio.file.Path

/** The live screen of a portal playlist, against the stand-in portal (pages of two items, so lists come in pages). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PortalLiveTest {
    /**
     * Set only by open(); every test calls open() before anything else, so close() always finds it
     * initialised.
     */
    private lateinit var program: Program

    @After
    fun close() {
        program.close()
        PortalUrlResolver.cache.clear() // the links of this test's portal; the screen clears them when it is destroyed
    }

    /**
     * Programme titles of the Sports and Metro Business channels. A shown title only has to be one
     * of them, because which programme is current is not fixed.
     */
    private val sports = listOf("Matchday Live", "Highlights")
    private val metro = listOf("Opening Bell", "Founders", "Closing Numbers")

    /**
     * With pageSize 2, the seven channels of All come in four pages (2+2+2+1), so a list only
     * shows in full if every page is fetched. back=false leaves on screen what BACK would close;
     * the expiry tests read their texts there.
     */
    private fun open(data: Path = dataWith("portal.json") { it.addProperty("pageSize", 2) }, back: Boolean = true): PortalLive {
        // run(1000) lets navigation settle before the gate is passed.
        program = Program(data).start().run(1000).beginBehindTheGate("portal")
        if (back) program.press("BACK")
        return program.current() as PortalLive
    }

    @Test
    fun showsTheGenresAndAllPagesOfTheSelectedGenresChannels() {
        open()
        var texts = program.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("All", "News", "Sports", "Adult XXX")))
        assertTrue(texts.toString(), texts.containsAll(listOf("Total Channels: 7", "Harbor News 24", "Goal TV")))
        // LEFT moves the focus to the genres and DOWN moves it from All to News. Its three
        // channels come in two pages of 2 and 1, and all three must be listed, with no channel
        // left over from All.
        program.press("DPAD_LEFT").press("DPAD_DOWN", 3000)
        texts = program.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Total Channels: 3", "Harbor News 24", "Metro Business", "World Report HD")))
        assertFalse(texts.contains("Goal TV"))
    }

    @Test
    fun aGenreChosenAfterOthersShowsItsOwnChannelsAndTheSelectedChannelsNowAndNext() {
        val live = open()
        // Three DOWNs pass News and Sports and stop on the adult genre. The 0 waits leave the
        // earlier genre loads in flight, so the genre chosen last must be the one whose channels
        // show.
        program.press("DPAD_LEFT").press("DPAD_DOWN", 0).press("DPAD_DOWN", 0).press("DPAD_DOWN", 3000)
        assertEquals(View.VISIBLE, live.binding.lockedCategoryLayout.visibility)
        assertFalse(program.texts().toString(), program.texts().contains("Goal TV"))
        // UP returns to Sports. The wait lasts up to 5 s for the EPG title to become a Sports
        // programme.
        program.press("DPAD_UP").run(5000) { live.binding.title.text.toString() in sports }
        val texts = program.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Total Channels: 3", "Arena Sports 1", "Arena Sports 2", "Goal TV")))
        assertTrue(live.binding.title.text.toString(), live.binding.title.text.toString() in sports)
        // Next lines have the form HH:MM : title, and every one must belong to the selected
        // channel's own programmes.
        val next = texts.filter { Regex("\\d\\d:\\d\\d : .+").matches(it) }
        assertTrue(next.toString(), next.isNotEmpty() && next.all { it.substringAfter(" : ") in sports })
    }

    @Test
    fun choosingAChannelShowsItsNowAndNext() {
        val live = open()
        // DOWN moves from Harbor News 24 to the second channel of All, Metro Business, and OK
        // plays it.
        program.press("DPAD_DOWN").press("DPAD_CENTER").run(5000) { live.binding.title.text.toString() in metro }
        assertEquals("Metro Business", live.binding.channelNameOverlay.text.toString())
        assertEquals("the EPG pane names it", "Metro Business", live.binding.titleText.text.toString())
        assertTrue(live.binding.title.text.toString(), live.binding.title.text.toString() in metro)
        val next = program.texts().filter { Regex("\\d\\d:\\d\\d : .+").matches(it) }
        assertTrue(next.toString(), next.isNotEmpty() && next.all { it.substringAfter(" : ") in metro })
        // The played channel is the playing one now: a second OK opens it full screen.
        program.press("DPAD_CENTER")
        // Index 1 is Metro Business's position in the channel list, handed to the full-screen
        // activity.
        assertEquals(1, shadowOf(program.activity).nextStartedActivity?.getIntExtra("streamIndex", -1))
    }

    @Test
    fun theAdultGenreOpensOnlyWithThePin() {
        val live = open()
        // The fourth genre, Adult XXX, shows the locked layout and keeps its channel hidden until
        // it is unlocked.
        program.press("DPAD_LEFT").press("DPAD_DOWN").press("DPAD_DOWN").press("DPAD_DOWN", 3000)
        assertEquals(View.VISIBLE, live.binding.lockedCategoryLayout.visibility)
        assertFalse(program.texts().contains("Velvet Night XXX"))
        // A wrong PIN (1234) only raises a toast. 0000 unlocks the genre, which then lists its
        // single channel and hides the unlocking layout.
        program.press("DPAD_CENTER").enterPin("1234")
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast())
        program.press("DPAD_CENTER").enterPin("0000")
        assertTrue(program.texts().toString(), program.texts().containsAll(listOf("Velvet Night XXX", "Total Channels: 1")))
        assertEquals(View.GONE, live.binding.unlockingCategoryLayout.visibility)
    }

    @Test
    fun aChannelPlaysTheLinkCreateLinkGivesAndAFailedLinkIsRetriedOnce() {
        val live = open()
        // The channel played on open must use a link with the server base, /live/, twelve
        // lowercase hex digits, uppercase hex digits and then 101.ts.
        val link = Regex(Regex.escape(program.server.baseUrl()) + "/live/[0-9a-f]{12}/[0-9A-F]+/101\\.ts")
        val source = live.ijkPlayer?.dataSource.orEmpty()
        assertTrue("$link / $source", link.matches(source))

        // A stream whose cmd points at localhost cannot play. The error text is sampled on every
        // tick into an ordered set, which keeps each text once, so the check is that Connecting...
        // shows before Stream Failed, not how often either shows.
        live.playStream(LiveStream("99", "Gone", "999", "", null, "0", "", "ffmpeg http://localhost/ch/999_", "1"))
        val shown = LinkedHashSet<String>()
        program.run(6000) { shown.add(live.binding.playError.text.toString()); "Stream Failed" in shown }
        assertEquals(listOf("Connecting...", "Stream Failed"), shown.filter { it == "Connecting..." || it == "Stream Failed" })
    }

    @Test
    fun theDaysLeftOfTheAccountAreCounted() {
        // Every MAC in the data gets expiresInDays 10, so the notice counts exactly 10 days.
        open(dataWith("portal.json") { it.getAsJsonArray("macs").forEach { m -> m.asJsonObject.addProperty("expiresInDays", 10) } }, back = false)
        assertTrue(program.texts().toString(), program.texts().any { it.contains("will expire in 10 days") })
    }

    @Test
    fun aPastExpiryShowsTheExpiredNotice() {
        // A negative day count (-3) shows Expired instead of a count of days.
        open(dataWith("portal.json") { it.getAsJsonArray("macs").forEach { m -> m.asJsonObject.addProperty("expiresInDays", -3) } }, back = false)
        assertTrue(program.texts().toString(), program.texts().contains("Expired"))
    }
}
