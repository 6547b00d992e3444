/*
 * Helpers for tests that move between screens. startedIntent takes the last intent Robolectric
 * recorded, and open builds and sets up that activity as the system would. openSeriesFromTheDrawer
 * walks a fresh Program from Live to the Series screen. The helpers chain on Program, so a test
 * can open a screen, wait and press keys in one expression.
 */
package com.tv.qsmart.screen.series

import android.app.Activity
import android.content.Intent
import com.tv.qsmart.Program
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The intent of the screen the program started last. */
fun startedIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    ?: throw AssertionError("no screen was started")

/** Opens the screen the program started, as the system would, and lets it load. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> Program.open(intent: Intent = startedIntent()): T {
    // The class is named by the intent's component; the cast is unchecked, so a wrong T only fails
    // where the result is used.
    val type = Class.forName(intent.component!!.className) as Class<T>
    // setup runs create, start and resume, and run(3000) then lets the screen load before it is
    // returned.
    return Robolectric.buildActivity(type, intent).setup().get().also { run(3000) }
}

/**
 * Live, then the drawer's Series item. The main screen sets its navigation up 300 ms after it starts,
 * which a warm stand-in can outrun: the program gets that long before the gate opens.
 */
fun Program.openSeriesFromTheDrawer(kind: String): Program {
    start().run(1000).beginBehindTheGate(kind)
    // A portal's Live plays its first channel once the list loads and moves the focus onto the channels
    // (level 2); LEFT climbs one level at a time, to the categories (1) and then the drawer (0).
    val level = { activity.baseViewModel.creditsLive.value }
    // For a portal, waits until PortalLive has a lastStreamId and then half a second more, so that
    // the focus has moved onto the channels before BACK.
    if (kind == "portal") run(10000) { (MainActivity.getCurrentFragment(activity.supportFragmentManager) as? PortalLive)?.lastStreamId != null }.run(500)
    press("BACK", 3000)
    // At most two LEFT presses, each made only while the level is not yet 0.
    repeat(2) { if (level() != 0) press("DPAD_LEFT", 3000) }
    // From the drawer's Live item, DOWN reaches Series and CENTER opens it.
    for (key in listOf("DPAD_DOWN", "DPAD_CENTER")) press(key, 3000)
    return this
}
