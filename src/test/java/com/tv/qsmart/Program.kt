package com.tv.qsmart

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.main.MacSubscriptionHandler
import com.tv.qsmart.screen.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import qsmart.stub.StandInServer
import java.io.File
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.jvm.internal.Ref

/**
 * The program in its host, for the start command and the tests: the stand-in server, the `qsmart.server`
 * setting pointed at it, MainActivity launched with the real App, the main looper run, keys sent to the top
 * window, the visible texts read.
 */
class Program(data: Path = Paths.get("stubs/data")) : AutoCloseable {
    val server: StandInServer = StandInServer.start(0, data)
    lateinit var activity: MainActivity

    init {
        System.setProperty("qsmart.server", server.baseUrl())
    }

    fun start(): Program {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run(8000) { navigationReady() && texts().any { it.contains(activity.resolvedUrl ?: "\u0000") } }
        return this
    }

    /** What the program does when the device service grants the device: the chosen playlist opens. */
    fun beginBehindTheGate(kind: String): Program {
        // The start sends the device request twice; a refusal still on its way brings the dialog back.
        repeat(3) {
            val refused = activity.baseViewModel.deviceInfo.value as ResponseState.Success<*>
            val payload = refused.response as DeviceInfoPayload
            val chosen = payload.playList.filter { MainActivity.isPortalPlayList(it) == (kind == "portal") }
            val granted = payload.copy(hasUserSubscribe = true, isSubscriptionOver = false, playList = chosen)
            MacSubscriptionHandler(activity, ResponseState.Success(granted), Ref.BooleanRef()).invoke(activity.resolvedUrl!!)
            run(4000)
            if (activity.noInternetDialog?.isShowing != true) return this
        }
        return this
    }

    /** Sends a key (DPAD_DOWN, DPAD_CENTER, BACK, MENU ...) to the top window, then lets the program work. */
    fun press(name: String, millis: Long = 1500): Program {
        val code = KeyEvent.keyCodeFromString("KEYCODE_$name")
        val target = windows().last()
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val event = KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0)
            if (target == activity.window.decorView) activity.dispatchKeyEvent(event) else target.dispatchKeyEvent(event)
        }
        run(millis)
        return this
    }

    private fun navigationReady() = try { activity.navController; true } catch (e: UninitializedPropertyAccessException) { false }

    /**
     * Lets the main looper and the background work run for [millis], or until [done] holds, drawing the
     * windows at each step as a display would (a drawer's slide moves on only when its window draws).
     */
    fun run(millis: Long, done: () -> Boolean = { false }): Program {
        val end = System.currentTimeMillis() + millis
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            windows().forEach { it.draw(frame) }
            Thread.sleep(50)
        }
        return this
    }

    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val views = (field.get(instance) as List<View>).filter { it.isShown }
        return views.ifEmpty { listOf(activity.window.decorView) }
    }

    /** The visible texts of every window, top to bottom. */
    fun texts(): List<String> = ArrayList<String>().also { out -> windows().forEach { collect(it, out) } }

    private fun collect(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Draws every window into one PNG. */
    fun screenshot(file: File) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1280), decor.height.coerceAtLeast(720), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows().forEach { it.draw(canvas) }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun close() {
        server.stop()
    }
}

/** The top-level Activity of a window list, for tests that open other screens. */
fun Activity.name(): String = javaClass.simpleName
