/*
 * Shared steps for the movie tests. pastTheGate starts the program, grants the device, repeating
 * while the licence dialog comes back, and closes the update offer with BACK. moviesOf then climbs
 * the focus to the drawer with LEFT or MENU, steers the menu to index 2 and presses OK, up to
 * three times while the screen is still the same Live instance. textsOf gathers the non-blank
 * texts of shown TextViews, depth first in child order.
 */
package com.tv.qsmart.screen.movie

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tv.qsmart.Program
import com.tv.qsmart.screen.live.PortalLive
import com.tv.qsmart.screen.main.MainActivity
import org.robolectric.Shadows.shadowOf

/** The steps the movie tests share: past the licence gate, the drawer's Movies item, texts of one view. */
internal fun Program.moviesOf(kind: String): Fragment {
    pastTheGate(kind)
    // creditsLive is the focus level, and 0 means the drawer.
    val level = { activity.baseViewModel.creditsLive.value }
    val screen = { MainActivity.getCurrentFragment(activity.supportFragmentManager) }
    // A portal's Live moves the focus onto its channels (level 2) once they load; LEFT climbs a level at a time.
    if (kind == "portal") run(10000) { (screen() as? PortalLive)?.lastStreamId != null }.run(500)
    val live = screen()
    // The drawer's third item, Movies; when the keys went elsewhere (the focus taken back), again.
    for (attempt in 0 until 3) {
        // A refusal arriving late brings the licence dialog back, and the update dialog can come after it.
        if (activity.noInternetDialog?.isShowing == true) beginBehindTheGate(kind).run(8000) { "Later" in texts() }
        if ("Later" in texts()) press("BACK")
        // Up to three LEFTs, each waiting for level 0, and then MENU if the drawer is still not
        // reached.
        repeat(3) { if (level() != 0) press("DPAD_LEFT").run(3000) { level() == 0 } }
        if (level() != 0) press("MENU").run(3000) { level() == 0 }
        // Four steps toward index 2 reach it from anywhere in 0 to 6; from 6 it takes exactly four
        // UPs.
        repeat(4) { if (activity.selectedMenuIndex > 2) press("DPAD_UP") else if (activity.selectedMenuIndex < 2) press("DPAD_DOWN") }
        // OK is pressed with no wait. The wait then lasts up to 6 s for another fragment with a
        // view, and 4 s more for it to load.
        press("DPAD_CENTER", 0).run(6000) { screen() !== live && screen()?.view != null }.run(4000)
        // An identity comparison: the same Live instance means OK opened nothing, so the loop
        // tries again.
        if (screen() !== live) break
        println("Movies not reached (attempt $attempt): level ${level()}, menu ${activity.selectedMenuIndex}, ${windows().size} windows, ${texts().take(8)}")
    }
    // The !! fails the test when no fragment is current after the attempts.
    return screen()!!
}

internal fun Program.pastTheGate(kind: String) {
    // The wait lasts up to 20 s for the licence dialog of the refused start to show.
    start().run(20000) { activity.noInternetDialog?.isShowing == true }
    // The refused device answer can come again while the program starts; the grant is repeated then.
    for (i in 0 until 3) {
        beginBehindTheGate(kind)
        if (activity.noInternetDialog?.isShowing != true) break
    }
    // BACK closes the update offer once its Later button is shown.
    run(8000) { texts().contains("Later") }.press("BACK")
}

internal fun nextStarted(from: Activity): Intent = shadowOf(from).nextStartedActivity

internal fun textsOf(v: View): List<String> = when {
    // isShown is false when the view or any ancestor is hidden, so a hidden subtree contributes
    // nothing.
    !v.isShown -> emptyList()
    v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
    v is ViewGroup -> (0 until v.childCount).flatMap { textsOf(v.getChildAt(it)) }
    else -> emptyList()
}
