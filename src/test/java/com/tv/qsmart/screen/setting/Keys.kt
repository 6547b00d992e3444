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
    start().beginBehindTheGate(kind).run(20000) { "Later" in texts() }
    return if ("Later" in texts()) press("BACK") else this
}

/** Opens the drawer the way a remote does (LEFT, or on Playlists its menu button), then the entry at [index]. */
fun Program.drawer(index: Int): Program {
    (screen() as? PlayListFragment)?.binding?.refreshButton?.performClick()
    repeat(4) {
        if (activity.baseViewModel.creditsLive.value != 0) press("DPAD_LEFT", 0).run(3000) { activity.baseViewModel.creditsLive.value == 0 }
    }
    while (activity.selectedMenuIndex > index) press("DPAD_UP", 100)
    while (activity.selectedMenuIndex < index) press("DPAD_DOWN", 100)
    val before = screen()
    press("DPAD_CENTER", 0)
    return run(20000) { screen() !== before && screen()?.view != null }.run(2000)
}

/** Lets the program work until [done] holds (at most 20 s). */
fun Program.until(done: () -> Boolean): Program = run(20000, done)

/** Clicks the view of the top window showing [text]. */
fun Program.click(text: String, millis: Long = 1500): Program {
    val view = find(windows().last()) { it is TextView && it.text.toString() == text }
        ?: error("no \"$text\" in ${texts()}")
    var target: View = view
    while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
    target.performClick()
    return run(millis)
}

/** Types [digits] into the PIN field of the top dialog and presses its button [button]. */
fun Program.pin(digits: String, button: String): Program {
    (find(windows().last()) { it is EditText } as EditText).setText(digits)
    return click(button)
}

fun find(view: View, match: (View) -> Boolean): View? {
    if (match(view) && view.isShown) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
    return null
}
