package com.tv.qsmart.screen.series

import android.app.Activity
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import com.tv.qsmart.Program
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The intent of the screen the program started last. */
fun startedIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    ?: throw AssertionError("no screen was started")

/**
 * Opens the screen the program started, as the system would: a D-pad device is not in touch mode, so
 * the new window gives its first focusable view the focus.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> Program.open(intent: Intent = startedIntent()): T {
    val instrumentation = InstrumentationRegistry.getInstrumentation()
    instrumentation.setInTouchMode(false)
    try {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { run(3000) }
    } finally {
        instrumentation.setInTouchMode(true)
    }
}

/** Live, then the drawer's Series item. */
fun Program.openSeriesFromTheDrawer(kind: String): Program =
    start().beginBehindTheGate(kind).press("BACK").press("DPAD_LEFT").press("DPAD_DOWN").press("DPAD_CENTER", 3000)
