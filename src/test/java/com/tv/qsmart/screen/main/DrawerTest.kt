/*
 * Checks the main activity's side drawer by keys sent through the frame-drawing key() helper, on a
 * program started by behindTheGate followed by BACK to close the update offer. Each test reads the
 * drawer's open state, the checked menu item and selectedMenuIndex, and baseViewModel.creditsLive,
 * which is 0 while the drawer has the focus and 1 after RIGHT leaves it. screen() names the
 * current fragment's class. xtream and portal playlists map the same menu positions to different
 * screens.
 */
package com.tv.qsmart.screen.main

import androidx.core.view.GravityCompat
import com.tv.qsmart.Program
import com.tv.qsmart.screen.live.Live
import com.tv.qsmart.screen.movie.Movie
import com.tv.qsmart.screen.movie.PortalMovie
import com.tv.qsmart.screen.playlist.PlayListFragment
import com.tv.qsmart.screen.search.PortalSearch
import com.tv.qsmart.screen.search.Search
import com.tv.qsmart.screen.series.PortalSeries
import com.tv.qsmart.screen.series.Series
import com.tv.qsmart.screen.setting.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The side drawer behind the gate (the update offer closed first): MENU, UP/DOWN, OK, RIGHT/BACK, Exit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class DrawerTest {
    private fun Program.drawerOpen() = activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START)

    /**
     * The !! fails the test when no fragment is current.
     */
    private fun Program.screen() = MainActivity.getCurrentFragment(activity.supportFragmentManager)!!::class

    /** MENU, DOWN, OK from each screen in turn: the drawer keeps its item, so each goes one further down. */
    private fun Program.openEachItem() = List(5) { key("MENU").key("DPAD_DOWN").key("DPAD_CENTER").screen() }

    @Test
    fun menuOpensTheDrawerDownMovesAndOkOpensEachItemsScreen() {
        behindTheGate("xtream").key("BACK").use { p ->
            p.key("MENU")
            assertTrue(p.drawerOpen())
            assertEquals(0, p.activity.baseViewModel.creditsLive.value)
            p.key("DPAD_DOWN")
            // Item 1 is the second entry, which opens Series.
            assertTrue(p.activity.binding.navView.menu.getItem(1).isChecked)
            p.key("DPAD_CENTER")
            assertEquals(Series::class, p.screen())
            assertFalse(p.drawerOpen())
            // Starting from Series at index 1, the five rounds reach indices 2 to 6. take(4) keeps
            // the screens of indices 2 to 5.
            assertEquals(listOf(Movie::class, Search::class, PlayListFragment::class, SettingFragment::class), p.openEachItem().take(4))
        }
    }

    @Test
    fun aPortalPlaylistsItemsOpenThePortalScreens() {
        // From Live at index 0, the five rounds reach indices 1 to 5. For a portal, every screen
        // but the playlist and settings is the portal variant.
        behindTheGate("portal").key("BACK").use { p ->
            assertEquals(
                listOf(PortalSeries::class, PortalMovie::class, PortalSearch::class, PlayListFragment::class, SettingFragment::class),
                p.openEachItem(),
            )
        }
    }

    @Test
    fun upAndDownStayInsideTheMenuAndRightOrBackCloseIt() {
        behindTheGate("xtream").key("BACK").use { p ->
            p.key("MENU").key("DPAD_UP")
            // UP at the top item stays at 0. Eight DOWNs stop at index 6, the last of the seven
            // items, so the extra presses are ignored.
            assertEquals(0, p.activity.selectedMenuIndex)
            repeat(8) { p.key("DPAD_DOWN") }
            assertEquals(6, p.activity.selectedMenuIndex)
            p.key("DPAD_RIGHT")
            assertFalse(p.drawerOpen())
            assertEquals(1, p.activity.baseViewModel.creditsLive.value)
            // BACK closes the drawer without opening anything, so Live is still current.
            p.key("MENU").key("BACK")
            assertFalse(p.drawerOpen())
            assertEquals(Live::class, p.screen())
        }
    }

    @Test
    fun exitAsksFirstAndOnlyOkayFinishes() {
        behindTheGate("xtream").key("BACK").use { p ->
            p.key("MENU")
            // Six DOWNs from index 0 reach index 6, Exit. Its OK only asks, and the activity
            // starts finishing only after the dialog's OK.
            repeat(6) { p.key("DPAD_DOWN") }
            p.key("DPAD_CENTER")
            assertTrue(p.texts().toString(), p.texts().contains("Are you sure you want to exit?"))
            assertFalse(p.activity.isFinishing)
            p.key("DPAD_CENTER")
            assertTrue(p.activity.isFinishing)
        }
    }
}
