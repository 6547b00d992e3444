package com.tv.qsmart.screen.main

import android.graphics.Bitmap
import android.graphics.Canvas
import com.tv.qsmart.Program

/**
 * A key as on a device: Robolectric draws no frames by itself, so animations that advance as the window draws
 * (the drawer's slide) are given one frame after the key, as a display would, before the program runs on.
 */
fun Program.key(name: String): Program {
    press(name, 700)
    val canvas = Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888))
    windows().forEach { it.draw(canvas) }
    return run(500)
}
