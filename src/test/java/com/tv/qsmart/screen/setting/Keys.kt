package com.tv.qsmart.screen.setting

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tv.qsmart.Program
import com.tv.qsmart.screen.main.MainActivity

/** The screen the nav host shows. */
fun Program.screen(): Fragment? = MainActivity.getCurrentFragment(activity.supportFragmentManager)

/** Starts, begins behind the licence gate with the stand-in's [kind] playlist and closes the update dialog. */
fun Program.behindTheGate(kind: String): Program {
    start().beginBehindTheGate(kind).run(8000) { "Later" in texts() }
    return press("BACK")
}

/** Opens the drawer the way a remote does (LEFT, or BACK where LEFT stays in the screen), then the entry at [index]. */
fun Program.drawer(index: Int): Program {
    repeat(8) { if (activity.baseViewModel.creditsLive.value != 0) press(if (it < 4) "DPAD_LEFT" else "BACK", 600) }
    repeat(6) { press("DPAD_UP", 200) }
    repeat(index) { press("DPAD_DOWN", 200) }
    return press("DPAD_CENTER", 4000)
}

/** Clicks the view of the top window showing [text]. */
fun Program.click(text: String, millis: Long = 1500): Program {
    val view = find(windows().last()) { it is TextView && it.text.toString() == text }
        ?: error("no \"$text\" in ${texts()}")
    view.performClick()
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
