/*
 * Holds shared Program extensions for the settings tests, which move through the app as a remote
 * would and wait after each step. behindTheGate starts the program, so it comes first. drawer then
 * reaches any drawer entry from the current screen. click and pin act on the top window, and find
 * is the depth-first view search they rely on.
 */
package com.tv.qsmart.screen.setting

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tv.qsmart.Program
import com.tv.qsmart.screen.main.MainActivity
import com.tv.qsmart.screen.playlist.PlayListFragment

/** The screen the nav host shows. */
fun Program.screen(): Fragment? = MainActivity.getCurrentFragment(activity.supportFragmentManager)

/** Starts, begins behind the licence gate with the stand-in's [kind] playlist and closes the update dialog. */
fun Program.behindTheGate(kind: String): Program {
    // The gate is taken to be up once any text starts with "Refreshing in".
    start().until { texts().any { it.startsWith("Refreshing in") } }
    // The start sends the device request more than once: every refusal lands before the grant.
    run(6000)
    // The wait ends once "Later" shows and the countdown text is gone, or after 20 s.
    beginBehindTheGate(kind).run(20000) { "Later" in texts() && texts().none { it.startsWith("Refreshing in") } }
    // BACK is pressed only when the Later button is there; otherwise the program is returned as it
    // is.
    return if ("Later" in texts()) press("BACK") else this
}

/** Opens the drawer the way a remote does (LEFT, or on Playlists its menu button), then the entry at [index]. */
fun Program.drawer(index: Int): Program {
    (screen() as? PlayListFragment)?.binding?.refreshButton?.performClick()
    // Sends up to eight LEFT presses, each followed by up to 3 s for creditsLive to reach 0. Once
    // it reads 0, no more presses are sent.
    repeat(8) {
        if (activity.baseViewModel.creditsLive.value != 0) press("DPAD_LEFT", 0).run(3000) { activity.baseViewModel.creditsLive.value == 0 }
    }
    // At most eight steps are taken in each direction. If the index is still not reached, the
    // check below fails with the index, creditsLive, the window count and the texts.
    repeat(8) { if (activity.selectedMenuIndex > index) press("DPAD_UP", 100) }
    repeat(8) { if (activity.selectedMenuIndex < index) press("DPAD_DOWN", 100) }
    check(activity.selectedMenuIndex == index) { "drawer at ${activity.selectedMenuIndex} (${activity.baseViewModel.creditsLive.value}, ${windows().size} windows): ${texts()}" }
    // Kept so the wait below can tell a new fragment by identity (!==), even one of the same
    // class.
    val before = screen()
    press("DPAD_CENTER", 0)
    // Waits for a different fragment whose view exists, then runs 2 s more.
    return run(20000) { screen() !== before && screen()?.view != null }.run(2000)
}

/** Lets the program work until [done] holds (at most 20 s). */
fun Program.until(done: () -> Boolean): Program = run(20000, done)

/** Clicks the view of the top window showing [text]. */
fun Program.click(text: String, millis: Long = 1500): Program {
    // The windows are searched from the last one backwards, and a view matches only on its exact
    // text.
    val view = windows().reversed().firstNotNullOfOrNull { w -> find(w) { it is TextView && it.text.toString() == text } }
        ?: error("no \"$text\" in ${texts()}")
    var target: View = view
    // Climbs to the nearest clickable ancestor, because the TextView may be a label inside a
    // clickable cell. If none is clickable, the last View parent is clicked.
    while (!target.isClickable && target.parent is View) target = target.parent as View
    target.performClick()
    return run(millis)
}

/**
 * Types [digits] on the PIN dialog's on-screen keyboard (opened by a click on the field). Four digits submit the
 * dialog by themselves; then the keyboard, left open, is closed with Done. Fewer are closed with Done and sent
 * with the dialog's [button].
 */
fun Program.pin(digits: String, button: String): Program {
    run(2000) { "Done" in texts() }
    // The dialog's EditText is clicked only when the keyboard's Done has not appeared within 2 s.
    if ("Done" !in texts()) windows().reversed().firstNotNullOf { w -> find(w) { it is EditText } }.performClick()
    // Each digit is a keyboard key found by its text, with 100 ms after each.
    digits.forEach { click(it.toString(), 100) }
    // On this path [button] is never clicked.
    if (digits.length == 4) return run(1500).click("Done")
    return click("Done", 300).click(button)
}

/**
 * Searches depth first, parent before children, and the first match wins. A match counts only when
 * isShown, which also needs every ancestor visible, so nothing under a hidden group is returned.
 */
fun find(view: View, match: (View) -> Boolean): View? {
    if (match(view) && view.isShown) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
    return null
}
