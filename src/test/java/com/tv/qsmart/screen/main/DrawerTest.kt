package com.tv.qsmart.screen.main

import androidx.core.view.GravityCompat
import com.tv.qsmart.Program
import com.tv.qsmart.screen.series.Series
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class DrawerTest {
    @Test
    fun menuOpensTheDrawerAndOkOpensTheChosenScreen() {
        Program().use { p ->
            p.start().beginBehindTheGate("xtream").press("BACK")
            val a = p.activity
            p.key("MENU")
            println("open=" + a.binding.drawerLayout.isDrawerOpen(GravityCompat.START) + " state=" + a.baseViewModel.creditsLive.value)
            assertTrue(a.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            assertEquals(0, a.baseViewModel.creditsLive.value)
            p.key("DPAD_DOWN")
            assertEquals(1, a.selectedMenuIndex)
            p.key("DPAD_CENTER")
            assertTrue(MainActivity.getCurrentFragment(a.supportFragmentManager) is Series)
        }
    }
}
