/*
 * Key and start helpers for the main-screen tests: key() presses a key and then draws every window
 * five times with 200 ms runs in between, and behindTheGate() starts a program and waits for the
 * update offer.
 */
package com.tv.qsmart.screen.main

import android.graphics.Bitmap
import android.graphics.Canvas
import com.tv.qsmart.Program

/**
 * A key as on a device: Robolectric draws no frames by itself, so animations that advance as the window draws
 * (the drawer's slide) are given frames after the key, as a display would, while the program runs on.
 */
fun Program.key(name: String): Program {
    press(name, 300)
    // A single 1280x720 canvas, matching the screen size in the tests' qualifiers, is reused for
    // every draw.
    val canvas = Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888))
    repeat(5) {
        windows().forEach { it.draw(canvas) }
        run(200)
    }
    return this
}

/** Starts the program and, once its navigation is set up, begins behind the licence gate with [kind]'s playlist. */
fun behindTheGate(kind: String): Program {
    val program = Program().start().run(1000)
    // The wait lasts up to 8 s for Update Available, so callers can close it with BACK.
    return program.beginBehindTheGate(kind).run(8000) { program.texts().contains("Update Available") }
}
