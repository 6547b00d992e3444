/*
 * Adds test helpers for the live screens. They find the fragment in front, hold the OK key, type a
 * PIN, and build a data directory with one JSON file edited. The key and PIN helpers dispatch
 * events and then advance time with Program.run, returning the Program so that calls can be
 * chained.
 */
package com.tv.qsmart.screen.live

import android.os.SystemClock
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.stb.qsmart.R
import com.tv.qsmart.Program
import com.tv.qsmart.screen.main.MainActivity
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** The fragment the nav host shows. */
internal fun Program.current(): Fragment? = MainActivity.getCurrentFragment(activity.supportFragmentManager)

/** A held OK key: the down, its long-press repeat, the up. */
internal fun Program.longPress(name: String = "DPAD_CENTER"): Program {
    // Key names are given without the KEYCODE_ prefix, such as "DPAD_CENTER".
    val code = KeyEvent.keyCodeFromString("KEYCODE_$name")
    val t = SystemClock.uptimeMillis()
    val down = KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0)
    activity.dispatchKeyEvent(down)
    // A repeat of the same down 600 ms later, with repeat count 1 and FLAG_LONG_PRESS, makes the
    // long-press handling fire before the up at 700 ms.
    activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, t + 600, 1, KeyEvent.FLAG_LONG_PRESS))
    activity.dispatchKeyEvent(KeyEvent(t, t + 700, KeyEvent.ACTION_UP, code, 0))
    return run(1500)
}

/** Types a PIN into the PIN dialog on top and submits it. */
internal fun Program.enterPin(pin: String): Program {
    // The PIN dialog is taken to be the last window.
    val top = windows().last()
    val submit = top.findViewById<Button>(R.id.pin_submit)
    top.findViewById<EditText>(R.id.pin_view).setText(pin)
    run(1000)
    if (submit.isShown) submit.performClick()
    return run(3000)
}

/** A copy of the stand-in's data with one file's JSON changed, as another panel or portal would answer. */
internal fun dataWith(file: String, edit: (JsonObject) -> Unit): Path {
    // Each call creates a fresh temporary directory, so the edits never reach stubs/data itself.
    val dir = Files.createTempDirectory("standin")
    Files.list(Paths.get("stubs/data")).use { files -> files.forEach { Files.copy(it, dir.resolve(it.fileName)) } }
    // The file must hold a JSON object. The edit changes it in place, and it is then written back.
    val json = JsonParser.parseString(Files.readString(dir.resolve(file))).asJsonObject
    edit(json)
    Files.writeString(dir.resolve(file), json.toString())
    return dir
}
