/*
 * Exercises the rules behind the live screens on the app's own objects, after a start through the
 * "xtream" gate. It covers which categories count as adult and are locked, which programme is
 * current under an hour offset, and how stream URLs are built or taken from portal commands. The
 * Program is kept in a field so that the @After hook closes it whether or not the test passes.
 */
package com.tv.qsmart.screen.live

import android.util.Base64
import androidx.lifecycle.Observer
import app.helper.AppUtils
import app.live.callbacks.PortalUrlResolver
import com.tv.qsmart.Program
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.PlayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import p6.CategoryListAdapter

/** The rules the live screens rest on, through the program's own classes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class LiveRulesTest {
    /**
     * Nullable because the URL test never starts a Program.
     */
    private var program: Program? = null

    @After
    fun close() { program?.close() }

    private fun live(): Live {
        // BACK leaves the Live fragment in front. The cast on return fails the test otherwise.
        val p = Program().start().run(1000).beginBehindTheGate("xtream").press("BACK")
        program = p
        return p.current() as Live
    }

    @Test
    fun adultNamesAndTheSavedSetAreLocked() {
        val live = live()
        // Ids run 1 to 5 in order, so ids 2, 3 and 4 belong to the three adult names, and News and
        // Kids are 1 and 5.
        val categories = listOf("News", "Adult Movies", "XXX HD", "porn club", "Kids").mapIndexed { i, n -> LiveCategory("${i + 1}", n, "") }
        val dao = live.liveViewModel.dao
        runBlocking {
            live.liveViewModel.hideAdultCategories(categories, 41)
            // The second call with playlist 41 checks that no duplicates are saved: the sorted
            // list still holds each id once.
            live.liveViewModel.hideAdultCategories(categories, 41)
            // The portal view model stores the ids under the PlayList's id, 42.
            PortalLiveViewModel(program!!.activity.application, program!!.activity.getSharedPreferences("t", 0), dao).lockAdultCategories(categories, PlayList(id = 42, url = "", userName = "", password = "", nick = ""))
            assertEquals(listOf("2", "3", "4"), dao.getHiddenCategoryIds("LOCK_CATEGORY", 41).sorted())
            assertEquals(listOf("2", "3", "4"), dao.getHiddenCategoryIds("LOCK_CATEGORY", 42).sorted())
        }
        // "5" is passed as the saved locked id. Selecting each index and reading isLocked yields
        // the three adult names plus Kids, which are indices 1, 2, 3 and 4.
        val adapter = CategoryListAdapter(categories, arrayListOf("5"), {})
        val locked = categories.indices.filter { adapter.selectCategory(it); adapter.isLocked }
        assertEquals(listOf(1, 2, 3, 4), locked)
    }

    @Test
    fun theCurrentProgrammeIsTheOneAiringAtTheTimeShiftedByTheOffset() {
        val live = live()
        // The first channel of category 1 gives the EPG URL used for both offsets.
        val url = AppUtils.getLiveStreamEpgUrl(live.playList!!, live.liveViewModel.getStreamsByCategory("1").first())
        val now = System.currentTimeMillis() / 1000
        fun current(offset: String): EpgData {
            live.liveViewModel.epgTime = offset
            // Clears the last result so that the wait below sees only the new load.
            live.liveViewModel.epgLiveData.value = null
            live.liveViewModel.loadEpg(now, url)
            program!!.run(5000) { live.liveViewModel.epgLiveData.value != null }
            return live.liveViewModel.epgLiveData.value!!
        }
        val plain = current("0")
        assertTrue(now in plain.start_timestamp!!.toLong()..plain.stop_timestamp!!.toLong())
        val shifted = current("2")
        // The offset "2" counts hours: the programme returned covers now minus 7200 s.
        assertTrue(now - 7200 in shifted.start_timestamp!!.toLong()..shifted.stop_timestamp!!.toLong())
        assertFalse(plain.start_timestamp == shifted.start_timestamp)
    }

    @Test
    fun streamUrlsFollowTheFormatAndPortalCommands() {
        val playList = PlayList(url = "http://panel.example", userName = "u", password = "p", nick = "n")
        assertEquals("http://panel.example/live/u/p/7.ts", AppUtils.getLiveStreamUrl(playList, "7", "ts"))
        assertEquals("http://panel.example/live/u/p/7.m3u8", AppUtils.getLiveStreamUrl(playList, "7", "m3u8"))

        // A command of "ffmpeg" plus a space resolves to the URL after it. A base64-encoded URL
        // resolves to its decoded form.
        assertEquals("http://cdn.example/7.ts", PortalUrlResolver.resolve("ffmpeg http://cdn.example/7.ts"))
        val encoded = Base64.encodeToString("http://cdn.example/8.m3u8".toByteArray(), Base64.NO_WRAP)
        assertEquals("http://cdn.example/8.m3u8", PortalUrlResolver.resolve(encoded))
        // A command pointing at localhost needs a link request, while a plain URL does not.
        assertTrue(PortalUrlResolver.needsLink("ffmpeg http://localhost/ch/7_"))
        assertFalse(PortalUrlResolver.needsLink("http://cdn.example/7.ts"))
    }
}
