/*
 * Checks two rules without going through the UI. The first is how EpgListingCallback splits a flat
 * programme table into days and marks what airs now under an offset. The second is how
 * TortaNiaViewModel.xtreamArchiveUrl builds a catch-up URL. The first test builds a
 * FullScreenVideoActivity only to get its view model. It then feeds tables whose times are derived
 * from the current hour, so the expectations hold at any time of day.
 */
package com.tv.qsmart.screen.fullvideo

import android.content.Intent
import app.epg.EpgListingCallback
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.model.EpgTimeArchive
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.tortania.TortaNiaViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale

/** The rules the guide and catch-up rest on: days of an Xtream table with the hour offset, the Xtream archive URL. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class GuideRulesTest {
    /**
     * Uses the same text shape as the panel's start and end fields, in local time. programme()
     * formats epoch seconds with it.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Builds one programme from epoch seconds: start and end as local text, and the timestamps as
     * decimal strings.
     */
    private fun programme(id: String, start: Long, stop: Long) = EpgData(
        id, "1", "ch", format.format(start * 1000), format.format(stop * 1000), "en", "VA==", "", start.toString(), stop.toString(), null
    )

    @Test
    fun xtreamTableIsGroupedPerDayAndTheOffsetMovesWhatPlaysNow() {
        // Gson fills only the name and stream_id. One channel is enough to build the activity.
        val channel = com.google.gson.Gson().fromJson("{\"name\":\"A\",\"stream_id\":\"1\"}", LiveStream::class.java)
        val intent = Intent().putExtra("streamList", arrayOf(channel))
        val viewModel = Robolectric.buildActivity(FullScreenVideoActivity::class.java, intent).setup().get().viewModel
        val now = System.currentTimeMillis() / 1000
        // Rounds down to the start of the current hour, so 10:37:12 becomes 10:00:00.
        val hour = now - now % 3600
        // Formats the hour, keeps its yyyy-MM-dd part and parses that back at 00:00:00, which
        // gives local midnight in seconds.
        val midnight = format.parse(format.format(hour * 1000).substring(0, 10) + " 00:00:00")!!.time / 1000
        // Yesterday's last two hours, then every hour of today (whatever the time of day, two hours back is listed).
        val table = listOf(programme("a", midnight - 7200, midnight - 3600), programme("b", midnight - 3600, midnight)) +
            (midnight until midnight + 86400 step 3600).map { programme("t$it", it, it + 3600) }

        fun group(offset: Int): ArrayList<EpgTimeArchive> {
            // Resets now_playing on every entry, so the callback decides which programme airs. The
            // offset is given in seconds.
            EpgListingCallback(viewModel, offset).onSuccess(EpgListing(table.map { it.copy(now_playing = 0) }))
            // Idles the looper so that any posted update to epgArchives is applied before it is
            // read.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            @Suppress("UNCHECKED_CAST")
            return (viewModel.epgArchives.value as ResponseState.Success<ArrayList<EpgTimeArchive>>).response
        }

        val days = group(0)
        // Two of yesterday's programmes and today's 24 hourly ones give day sizes of 2 and 24.
        assertEquals(listOf(2, table.size - 2), days.map { it.listOfEpgData.size })
        val day = SimpleDateFormat("EEEE MMMM dd", Locale.ENGLISH)
        assertEquals(day.format(midnight * 1000), days[1].date)
        // Only the programme starting at the current hour is marked as airing.
        assertEquals("t$hour", days[1].listOfEpgData.single { it.now_playing == 1 }.id)
        assertEquals(1, viewModel.currentIndex.value)
        // nowPlayingIndex is that programme's position inside today's list, not inside the whole
        // table.
        assertEquals(days[1].listOfEpgData.indexOfFirst { it.id == "t$hour" }, viewModel.nowPlayingIndex.value)

        // Two hours ahead: the programme that started two hours before the current one plays now.
        val shifted = group(7200)
        val nowId = shifted.flatMap { it.listOfEpgData }.single { it.now_playing == 1 }.id
        assertEquals(table[table.indexOfFirst { it.id == "t$hour" } - 2].id, nowId)
    }

    @Test
    fun xtreamArchiveUrlNamesTheStartAndTheLengthInMinutes() {
        val list = PlayList(url = "http://panel.example:8080", userName = "u", password = "p", nick = "n")
        val epg = EpgData("1", "1", "ch", "2024-03-05 21:30:00", "2024-03-05 23:00:00", "en", "", "", "1709674200", "1709679600", null)
        // 21:30 to 23:00 and 1709674200 to 1709679600 are both 5400 s, which is 90 minutes. The
        // start becomes the date followed by ":21-30".
        assertEquals("http://panel.example:8080/timeshift/u/p/90/2024-03-05:21-30/42.ts", TortaNiaViewModel.xtreamArchiveUrl(list, "42", epg))
        // Without timestamps the length comes from start and end; no readable start, no URL.
        assertEquals("http://panel.example:8080/timeshift/u/p/90/2024-03-05:21-30/42.ts",
            TortaNiaViewModel.xtreamArchiveUrl(list, "42", epg.copy(start_timestamp = null, stop_timestamp = null)))
        // An empty start yields null.
        assertNull(TortaNiaViewModel.xtreamArchiveUrl(list, "42", epg.copy(start = "")))
    }
}
