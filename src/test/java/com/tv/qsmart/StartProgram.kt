/*
 * Runs the app once as a console session. It starts the app, optionally opens a playlist behind
 * the licence gate, then presses each key from qsmart.keys. After every step, show prints the
 * screen's texts, newly handed media, the focus and any new toast, and saves a numbered
 * screenshot. The fields carry state between calls to show, so each step reports only what
 * changed.
 */
package com.tv.qsmart

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Paths

/**
 * The README's start command: the program in Robolectric against the stand-in. It prints what the screen shows,
 * what its players were handed, the focused view and the last toast, and writes a screenshot under target/start after the start,
 * after -Dqsmart.playlist=xtream|portal (a try that begins behind the licence gate with that playlist of the
 * stand-in's data, stubs/data or -Dqsmart.data=DIR), and after each key of -Dqsmart.keys=DPAD_DOWN,BACK,...
 * The screens the program starts open over it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class StartProgram {
    private var shot = 0
    private var played = emptyList<String>()
    private var toasts = 0

    @Test
    fun start() {
        // use closes the Program, which stops the server even if a step throws.
        Program(Paths.get(System.getProperty("qsmart.data", "stubs/data")), opensStarted = true).use { program ->
            program.start()
            show(program, "start")
            System.getProperty("qsmart.playlist")?.takeIf { it.isNotEmpty() }?.let { kind ->
                program.beginBehindTheGate(kind)
                show(program, "playlist $kind")
            }
            // Entries are trimmed and blank ones dropped, so "DPAD_DOWN, ,BACK" presses two keys.
            System.getProperty("qsmart.keys").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
                .forEach { name -> show(program.press(name, 3000), name) }
        }
    }

    private fun show(program: Program, step: String) {
        println("== $step")
        program.texts().forEach { println("   $it") }
        val playing = program.playing()
        // Removes the media already reported, one occurrence each, so only what is new is printed.
        playing.toMutableList().apply { played.forEach { remove(it) } }.forEach { println("   plays: $it") }
        played = playing
        program.windows().last().findFocus()?.let { v ->
            println("   focus: " + if (v.id != View.NO_ID) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName)
        }
        // A toast is printed only when the shown count grew since the last step.
        if (ShadowToast.shownToastCount() > toasts) println("   toast: " + ShadowToast.getTextOfLatestToast())
        toasts = ShadowToast.shownToastCount()
        // Example: shot 3 with step "playlist portal" writes target/start/03-playlist_portal.png.
        val file = File("target/start", String.format("%02d-%s.png", shot++, step.replace(Regex("[^A-Za-z0-9]+"), "_")))
        program.screenshot(file)
        println("   screenshot: $file")
    }
}
