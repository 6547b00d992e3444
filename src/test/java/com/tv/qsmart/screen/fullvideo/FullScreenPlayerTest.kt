/*
 * Starts the app, reaches the full-screen player of the "xtream" playlist, and then works that
 * activity directly under Robolectric. Every test must call openFullScreen first. It presses ENTER
 * on the playing channel of Live, captures the started intent, builds FullScreenVideoActivity from
 * it and waits until the first channel's EPG has loaded. The tests then read the view model's
 * LiveData and the bound views. Between steps they advance the main looper with program.run or
 * idle, so that delayed hides, channel loads and countdowns fire.
 */
package com.tv.qsmart.screen.fullvideo

import android.os.Looper
import android.view.View
import androidx.media3.common.Player
import app.tortania.TortaNiaListener
import com.tv.qsmart.Program
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.EpgTimeArchive
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.tortania.TortaNiaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The full-screen player of an Xtream playlist, reached from the channel playing on Live: zapping
 * and its overlay, the EPG guide and catch-up of a past programme with its hand-over to the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class FullScreenPlayerTest {

    /**
     * Kept as a field so that a test can drive the player's lifecycle after openFullScreen
     * returns.
     */
    private lateinit var controller: ActivityController<FullScreenVideoActivity>

    /** ENTER on the selected, playing channel of Live: the next started activity, then started with that intent. */
    private fun openFullScreen(program: Program): FullScreenVideoActivity {
        // Each run waits, up to the given milliseconds, until its condition holds. Here it waits
        // for "Refresh" and then, after the gate, for the channel names of the playlist.
        program.start().run(15000) { program.texts().contains("Refresh") }.beginBehindTheGate("xtream").run(15000) { program.texts().contains("Metro Business") }
        // BACK closes the dialog, RIGHT moves focus into the channel list, and CENTER on the
        // playing channel asks for full screen.
        program.press("BACK").press("DPAD_RIGHT").press("DPAD_CENTER")
        val intent = shadowOf(program.activity).nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, intent.component?.className)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        assertEquals(3, (intent.getSerializableExtra("streamList") as Array<LiveStream>).size)
        // The whole list of three channels is handed over with index 0, which is why zapping can
        // later move inside it.
        assertEquals(0, intent.getIntExtra("streamIndex", -1))
        controller = Robolectric.buildActivity(FullScreenVideoActivity::class.java, intent).setup()
        val full = controller.get()
        // Waiting for Success means every test starts with the first channel's programme already
        // shown on the overlay.
        program.run(8000) { full.viewModel.epgData.value is ResponseState.Success }
        return full
    }

    /**
     * Advances the main looper's clock by the given time, running posted work that falls due
     * within it.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun zappingStaysInTheListAndLoadsOnlyTheChannelItStopsOn() {
        Program().use { program ->
            val full = openFullScreen(program)
            assertEquals("Harbor News 24", full.binding.tvChannelName.text.toString())
            val first = (full.viewModel.epgData.value as ResponseState.Success).response
            // The EPG title arrives base64-encoded (flag 0 is Base64.DEFAULT), and the overlay
            // shows the decoded text.
            assertEquals(String(android.util.Base64.decode(first.title, 0)), full.binding.tvTitle.text.toString())
            assertTrue(full.binding.tvTitle.text.toString() in listOf("Morning Brief", "Market Watch", "Harbor Tonight"))
            assertEquals(View.VISIBLE, full.binding.metaInfo.visibility)
            // Running for 3.5 s passes the overlay's 3 s timer.
            program.run(3500)
            assertEquals("the overlay hides after 3 s", View.GONE, full.binding.metaInfo.visibility)

            program.press("DPAD_UP", 3000)
            // Index 0 is the first channel, and UP there does not wrap round to the last channel.
            assertEquals("UP on the first channel stays", 0, full.viewModel.selectedIndex.value)

            val loaded = ArrayList<String>()
            full.viewModel.epgData.observeForever { (it as? ResponseState.Success)?.let { s -> loaded.add(s.response.channel_id) } }
            // observeForever delivers the current value at once, so the first channel's load is
            // cleared before zapping starts.
            loaded.clear()
            // Three DOWNs are pressed 150 ms apart, starting from index 0. The third would pass
            // the last channel and is ignored, which leaves the index at 2.
            for (i in 1..3) program.press("DPAD_DOWN", 0).also { idle(150) }
            assertEquals("DOWN stops on the last channel", 2, full.viewModel.selectedIndex.value)
            assertEquals("World Report HD", full.binding.tvChannelName.text.toString())
            assertEquals(View.VISIBLE, full.binding.metaInfo.visibility)
            // Waits for one load, then 1.5 s more, so that a late load for a channel passed over
            // would also land in loaded.
            program.run(5000) { loaded.isNotEmpty() }.run(1500)
            assertEquals("only the channel zapping stopped on loads", listOf("worldreport.st"), loaded)
            val now = (full.viewModel.epgData.value as ResponseState.Success).response
            assertEquals(String(android.util.Base64.decode(now.title, 0)), full.binding.tvTitle.text.toString())
        }
    }

    @Test
    fun leavingAndReturningKeepsTheChannelZappedTo() {
        Program().use { program ->
            val full = openFullScreen(program)
            // Two DOWNs move the index from 0 to 2. The 1.5 s run lets that channel settle before
            // the activity stops.
            program.press("DPAD_DOWN", 0).also { idle(150) }.press("DPAD_DOWN", 0).run(1500)
            assertEquals("World Report HD", full.binding.tvChannelName.text.toString())
            // Takes the same activity instance through stop and back without recreating it, so the
            // selected index must survive restart and resume.
            controller.pause().stop().restart().resume()
            program.run(1500)
            assertEquals(2, full.viewModel.selectedIndex.value)
            assertEquals("World Report HD", full.binding.tvChannelName.text.toString())
        }
    }

    @Test
    fun guideShowsTheDaysAndAPastProgrammeOpensItsCatchUp() {
        Program().use { program ->
            val full = openFullScreen(program)
            // ENTER while the overlay shows opens the guide.
            program.press("DPAD_CENTER", 0).run(8000) { full.viewModel.epgArchives.value is ResponseState.Success<*> }.run(1500)
            @Suppress("UNCHECKED_CAST")
            val days = (full.viewModel.epgArchives.value as ResponseState.Success<ArrayList<EpgTimeArchive>>).response
            assertEquals("yesterday, today and tomorrow", 3, days.size)
            // Of three days, index 1 is today.
            assertEquals("the guide opens on today", 1, full.viewModel.currentIndex.value)
            val texts = program.texts()
            // Each day's date is matched only up to its first space.
            assertTrue(texts.containsAll(listOf("Harbor News 24") + days.map { it.date.substringBefore(' ') }))

            // LEFT to the dates, UP to yesterday, RIGHT to its programmes, ENTER on the first one.
            program.press("DPAD_LEFT").press("DPAD_UP").press("DPAD_RIGHT").press("DPAD_CENTER")
            val intent = shadowOf(full).nextStartedActivity
            assertEquals(TortaNiaActivity::class.java.name, intent.component?.className)
            @Suppress("DEPRECATION")
            val epg = intent.getSerializableExtra("epgData") as EpgData
            // Yesterday's first programme is the one handed to the catch-up activity.
            assertEquals(days[0].listOfEpgData[0], epg)

            val catchUp = Robolectric.buildActivity(TortaNiaActivity::class.java, intent).setup().get()
            // Waits until the catch-up programme list has filled, before reading the player.
            program.run(8000) { catchUp.epgAdapter.currentList.isNotEmpty() }
            fun playing() = catchUp.binding.playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
            // Turns the start text into the URL form. Spaces become colons, the first 16
            // characters keep the date, hour and minute, and the colon at index 13 becomes a dash,
            // so a start at 10:00 ends in ":10-00".
            val start = epg.start!!.replace(' ', ':').substring(0, 16).replaceRange(13, 14, "-")
            // 60 is the length segment of the archive path, and 101 is the channel's stream id.
            assertEquals("${program.server.baseUrl()}/timeshift/demo/demo123/60/$start/101.ts", playing())
            // Opens a real connection to the local server, so the URL is checked as served and not
            // only as built.
            assertEquals("the stand-in serves the archive", 200, (URL(playing()).openConnection() as HttpURLConnection).responseCode)

            // The programme ends: 10 s are counted down on the next one, which then plays.
            TortaNiaListener(catchUp).onPlaybackStateChanged(Player.STATE_ENDED)
            // 10 ms is enough for the next-event panel to show, and far short of its 10 s
            // countdown.
            idle(10)
            val list = catchUp.epgAdapter.currentList
            // The next programme is the entry after the played one in the adapter's list.
            val next = list[list.indexOfFirst { it.id == epg.id } + 1]
            assertEquals(View.VISIBLE, catchUp.binding.nextEventPanel.visibility)
            assertEquals("Playing in 10s...", catchUp.binding.countdownText.text.toString())
            // 10.5 s runs the countdown out, so the next programme takes over.
            idle(10500)
            assertEquals(View.GONE, catchUp.binding.nextEventPanel.visibility)
            assertEquals(next.id, catchUp.currentEpg?.id)
            assertTrue(playing().endsWith("/" + next.start!!.replace(' ', ':').substring(0, 16).replaceRange(13, 14, "-") + "/101.ts"))
        }
    }
}
