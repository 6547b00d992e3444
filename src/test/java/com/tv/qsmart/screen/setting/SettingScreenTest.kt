/*
 * Opens Settings from the drawer behind the gate and waits until all three category lists are
 * loaded. It then picks a grid item by keys and an option by click. Each test checks what the
 * setting view model or the DAO stored, and what Live, Movie or Series shows when the drawer
 * reopens it. Each test uses a fresh Program, closed in @After.
 */
package com.tv.qsmart.screen.setting

import app.helper.AppUtils
import app.repository.PlayListCache
import com.tv.qsmart.Program
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.movie.Movie
import com.tv.qsmart.screen.series.Series
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The drawer's Settings screen: each setting chosen the way a remote does, then its effect where a screen reads it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class SettingScreenTest {
    private val program = Program()

    @After
    fun close() = program.close()

    /** Starts behind the gate with the stand-in's Xtream playlist and opens Settings from the drawer. */
    private fun settings(): SettingFragment {
        program.behindTheGate("xtream").drawer(5)
        val settings = program.screen() as SettingFragment
        // The hide-category dialogs open right after this, so all three lists must be non-null
        // first (at most 20 s).
        program.until { settings.liveCategories != null && settings.movieCategories != null && settings.seriesCategories != null }

        return settings
    }

    /** Moves the grid's selection to [item] (six to a row) and presses OK. */
    private fun open(item: Int) {
        // Rows first, then columns: item 8 gives one DOWN and two RIGHT, and item 3 gives no DOWN
        // and three RIGHT.
        repeat(item / 6) { program.press("DPAD_DOWN", 300) }
        repeat(item % 6) { program.press("DPAD_RIGHT", 300) }
        program.press("DPAD_CENTER")
    }

    @Test
    fun drawerSettingsOpensTheSettingsGridWithTheDevice() {
        val settings = settings()
        val texts = program.texts()
        assertTrue(texts.containsAll(listOf("Hide Live category", "Epg time Offset", "Parent Control", "Clear cache")))
        assertTrue(settings.binding.macAddressText.text.matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
        assertTrue(settings.binding.appKeyText.text.isNotBlank())
    }

    @Test
    fun hiddenLiveCategoryIsStoredAndDroppedByLive() {
        val settings = settings()
        open(0)
        // Item 0 hides live categories: Sports is ticked, then OK.
        program.click("Sports").click("OK")
        val id = settings.currentPlayList!!.id
        // The DAO write is awaited before the assertion; "2" is the id stored for Sports.
        program.until { runBlocking { settings.tvDao.getHiddenCategoryIds("live", id) } == listOf("2") }
        assertEquals(listOf("2"), runBlocking { settings.tvDao.getHiddenCategoryIds("live", id) })
        program.drawer(0).until { "News" in program.texts() }
        assertTrue(program.screen() is Live)
        assertTrue("News" in program.texts())
        // Live still lists News but no longer Sports.
        assertFalse("Sports" in program.texts())
    }

    @Test
    fun hiddenVodAndSeriesCategoriesAreDroppedByTheirScreens() {
        val settings = settings()
        open(1)
        program.click("Drama").click("OK")
        // After item 1 hides Drama among movies, RIGHT moves to item 2, the series list, where
        // Comedy is hidden.
        program.press("DPAD_RIGHT", 300)
        program.press("DPAD_CENTER")
        program.click("Comedy").click("OK")
        val id = settings.currentPlayList!!.id
        // Series was saved last, so the wait ends when its list is non-empty.
        program.until { runBlocking { settings.tvDao.getHiddenCategoryIds("series", id) }.isNotEmpty() }
        assertEquals(listOf("11"), runBlocking { settings.tvDao.getHiddenCategoryIds("movie", id) })
        assertEquals(listOf("21"), runBlocking { settings.tvDao.getHiddenCategoryIds("series", id) })
        program.drawer(2).until { "Action" in program.texts() }
        assertTrue(program.screen() is Movie)
        assertTrue("Action" in program.texts() && "Drama" !in program.texts())
        program.drawer(1).until { "Crime" in program.texts() }
        assertTrue(program.screen() is Series)
        assertTrue("Crime" in program.texts() && "Comedy" !in program.texts())
    }

    @Test
    fun livePlayerChoiceIsThePlayerLivePlaysWith() {
        val settings = settings()
        open(3)
        // Item 3 is the live player; ExoPlayer is stored as "exoplayer".
        program.click("ExoPlayer")
        assertEquals("exoplayer", settings.settingViewModel.livePlayer)
        // Live waits until ExoPlayer holds a media item, and then neither ijk nor VLC is in use.
        program.drawer(0).until { (program.screen() as? Live)?.exoPlayer?.currentMediaItem != null }
        val live = program.screen() as Live
        assertFalse(live.useIjk || live.useVlc)
        assertTrue(live.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith(".ts"))
    }

    @Test
    fun streamFormatIsTheExtensionLiveRequests() {
        val settings = settings()
        open(5)
        // Item 5 is the stream format; HLS is stored as m3u8, so Live asks for 101.m3u8 where it
        // would otherwise ask for .ts.
        program.click("HLS")
        assertEquals("m3u8", settings.settingViewModel.streamFormat)
        program.drawer(0).until { (program.screen() as? Live)?.ijkPlayer != null }
        val live = program.screen() as Live
        assertTrue(live.ijkPlayer!!.dataSource.endsWith("/101.m3u8"))
    }

    @Test
    fun vodPlayerChoiceIsStored() {
        val settings = settings()
        open(4)
        // Item 4 is the VOD player; only the stored value is checked here.
        program.click("VLC")
        assertEquals("vlc", settings.settingViewModel.vodPlayer)
    }

    @Test
    fun epgOffsetShiftsTheProgrammeLiveShowsOnAir() {
        val settings = settings()
        open(7)
        // Item 7 sets the EPG time offset to -4.
        program.click("-4")
        assertEquals("-4", settings.settingViewModel.epgTime)
        // After the listing arrives, one more second lets Live show the on-air times.
        program.drawer(0).until { (program.screen() as? Live)?.liveViewModel?.epgListingLiveData?.value != null }.run(1000)
        // At -4 the guide runs four hours ahead of the clock: on air is what it lists for four hours from now.
        val live = program.screen() as Live
        // For example, at 1000000 s now, later is 1014400 s, and the listing with start ≤ later <
        // stop is the one on air.
        val later = System.currentTimeMillis() / 1000 + 4 * 3600
        val onAir = live.liveViewModel.epgListingLiveData.value!!.epgListings.first { it.start_timestamp!!.toLong() <= later && later < it.stop_timestamp!!.toLong() }
        // Live's start time must be that listing's start as hour and minute.
        assertEquals(AppUtils.toHourMinute(onAir.start!!), live.binding.startTimer.text.toString())
    }

    @Test
    fun clearCacheDropsTheCataloguesKeptInMemory() {
        settings()
        open(9)
        // Item 9 takes effect at once, with no dialog to confirm.
        assertEquals("Cache cleared successfully !", ShadowToast.getTextOfLatestToast())
        // Both the per-playlist entries and the movie streams held in PlayListCache are gone.
        assertTrue(PlayListCache.entries.isEmpty() && PlayListCache.cachedMovieStreams == null)
    }
}
