/*
 * Runs the full-screen player for a channel of the "portal" playlist, copying the hand-off instead
 * of pressing ENTER on Live. The channel array goes in the static
 * FullScreenVideoActivity.streamList, and the index, the playlist and fromPortal go in the intent.
 * The test then checks, in order: the playing source comes from a create_link answer, the guide
 * holds the portal's days, and ENTER on an earlier programme starts TortaNiaActivity, whose view
 * model resolves an archive link.
 */
package com.tv.qsmart.screen.fullvideo

import android.content.Intent
import com.tv.qsmart.Program
import com.tv.qsmart.model.EpgTimeArchive
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.tortania.TortaNiaActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A portal channel in full screen: the channel list handed over as PortalLive hands it, the guide
 * from the portal's days, and catch-up through tv_archive create_link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PortalFullScreenTest {

    @Test
    fun portalChannelOpensWithItsListAndItsArchivePlays() {
        Program().use { program ->
            program.start().run(15000) { program.texts().contains("Refresh") }.beginBehindTheGate("portal").press("BACK")
            // The shown fragment must be PortalLive after BACK, or the cast fails the test.
            val live = MainActivity.getCurrentFragment(program.activity.supportFragmentManager) as PortalLive
            val playList = live.currentPlaylist!!
            // Loads the same channel list the fragment would, blocking the test thread until the
            // repository returns.
            val channels = runBlocking { live.portalViewModel.liveRepository.loadChannels(program.activity, playList) }
            // The hand-off of MainActivity's ENTER on the playing portal channel.
            FullScreenVideoActivity.streamList = channels.toTypedArray()
            val intent = Intent(program.activity, FullScreenVideoActivity::class.java)
                .putExtra("streamIndex", 0).putExtra("playList", playList).putExtra("fromPortal", true)
            val full = Robolectric.buildActivity(FullScreenVideoActivity::class.java, intent).setup().get()
            program.run(8000) { full.viewModel.epgData.value is ResponseState.Success }
            assertEquals(channels.size, full.streams?.size)
            assertEquals(channels[0].name, full.binding.tvChannelName.text.toString())
            // The channel's cmd ("ffmpeg http://localhost/ch/..") is not base64: the portal's create_link gives the link.
            val link = Regex(Regex.escape(program.server.baseUrl()) + "/live/[0-9a-f]{12}/[0-9A-F]+/${channels[0].stream_id}\\.ts")
            // Waits until the ijk player has been given a data source.
            program.run(5000) { full.ijkPlayer?.dataSource != null }
            assertTrue(full.ijkPlayer?.dataSource.orEmpty(), link.matches(full.ijkPlayer?.dataSource.orEmpty()))

            // ENTER opens the guide. The wait ends only when the day at currentIndex has
            // programmes.
            program.press("DPAD_CENTER", 0).run(10000) { days(full)?.getOrNull(full.viewModel.currentIndex.value!!)?.listOfEpgData?.isNotEmpty() == true }
            val days = days(full)!!
            val today = full.viewModel.currentIndex.value!!
            assertTrue("the portal's week, today among it: $today ${days.map { it.date + ":" + it.listOfEpgData.size }}", days.size > 1 && days[today].listOfEpgData.isNotEmpty())
            // The guide has exactly one day per entry of dateCache.
            assertEquals(full.viewModel.dateCache.size, days.size)

            // The guide rests on today's programme list: UP to the programme before the current one, ENTER.
            program.press("DPAD_UP").press("DPAD_CENTER")
            val catchUpIntent = shadowOf(full).nextStartedActivity
            assertEquals(TortaNiaActivity::class.java.name, catchUpIntent.component?.className)
            assertTrue(catchUpIntent.getBooleanExtra("fromPortal", false))
            @Suppress("DEPRECATION")
            val epg = catchUpIntent.getSerializableExtra("epgData") as com.tv.qsmart.model.EpgData
            // A stop_timestamp at or before now shows that UP reached a programme that has ended.
            assertTrue("a past programme", epg.stop_timestamp!!.toLong() <= System.currentTimeMillis() / 1000)
            val catchUp = Robolectric.buildActivity(TortaNiaActivity::class.java, catchUpIntent).setup().get()
            // archiveUrl stays null until the link is resolved, so the test waits on it before
            // reading the player.
            program.run(8000) { catchUp.viewModel.archiveUrl.value != null }
            val url = catchUp.binding.playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
            assertEquals(catchUp.viewModel.archiveUrl.value, url)
            // The archive link ends with the stream id, and the programme id as the archive
            // parameter.
            assertTrue(url, url.startsWith(program.server.baseUrl() + "/live/") && url.endsWith("/${channels[0].stream_id}.ts?archive=${epg.id}"))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun days(full: FullScreenVideoActivity) =
        (full.viewModel.epgArchives.value as? ResponseState.Success<ArrayList<EpgTimeArchive>>)?.response
}
