package com.tv.qsmart

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.InputEvent
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.test.platform.app.InstrumentationRegistry
import com.tv.qsmart.model.DeviceInfoPayload
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.main.MacSubscriptionHandler
import com.tv.qsmart.screen.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowViewRootImpl
import qsmart.stub.StandInServer
import java.io.File
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.jvm.internal.Ref

/**
 * The program in its host, for the start command and the tests: the stand-in server, the `qsmart.server`
 * setting pointed at it, MainActivity launched with the real App, the main looper run, keys sent to the top
 * window as a remote's arrive, the visible texts read. With [opensStarted], the activities the program
 * starts are launched as the system would and become the top window until they finish (the tests open
 * the ones they follow themselves).
 */
class Program(data: Path = Paths.get("stubs/data"), private val opensStarted: Boolean = false) : AutoCloseable {
    /**
     * The server starts as soon as the Program is built.
     */
    val server: StandInServer = StandInServer.start(0, data)
    lateinit var activity: MainActivity
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Activities launched by followStarts, the last being the top screen; the main activity is
     * always beneath them.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    init {
        // Set before the activity launches, so the app can read it.
        System.setProperty("qsmart.server", server.baseUrl())
        // A TV has no touch screen: its windows are never in touch mode. It is on a network with internet.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // The active network is given the internet capability.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
    }

    fun start(): Program {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = main.get()
        run(8000) { navigationReady() && texts().any { it.contains(activity.resolvedUrl ?: "\u0000") } }
        return this
    }

    /** What the program does when the device service grants the device: the chosen playlist opens. */
    fun beginBehindTheGate(kind: String): Program {
        // The start sends the device request twice; a refusal still on its way brings the dialog back.
        repeat(3) {
            // Expects the device request to have ended in a Success carrying a DeviceInfoPayload;
            // the cast fails otherwise.
            val refused = activity.baseViewModel.deviceInfo.value as ResponseState.Success<*>
            val payload = refused.response as DeviceInfoPayload
            // With kind "portal" only portal playlists are kept; with any other kind only the
            // non-portal ones.
            val chosen = payload.playList.filter { MainActivity.isPortalPlayList(it) == (kind == "portal") }
            val granted = payload.copy(hasUserSubscribe = true, isSubscriptionOver = false, playList = chosen)
            // The granted payload is handed to the subscription handler as the service's answer
            // would be, with a fresh flag.
            MacSubscriptionHandler(activity, ResponseState.Success(granted), Ref.BooleanRef()).invoke(activity.resolvedUrl!!)
            run(4000)
            // Stops once no no-internet dialog shows; after three tries it returns anyway.
            if (activity.noInternetDialog?.isShowing != true) return this
        }
        return this
    }

    /**
     * Sends a key (DPAD_DOWN, DPAD_CENTER, BACK, MENU ...) as a remote does: into the top window's input queue,
     * which has the window focus; what the views leave unhandled moves the focus. Then lets the program work.
     */
    fun press(name: String, millis: Long = 1500): Program {
        // For example "DPAD_DOWN" becomes KEYCODE_DPAD_DOWN.
        val code = KeyEvent.keyCodeFromString("KEYCODE_$name")
        val windows = windows()
        val top = windows.last()
        // Only the top window is told it has window focus; every other one that had it is told it
        // lost it.
        windows.forEach { window ->
            if (window.hasWindowFocus() != (window == top)) Shadow.extract<ShadowViewRootImpl>(window.parent).callWindowFocusChanged(window == top)
        }
        // dispatchInputEvent is called by reflection on the top window's view root, the path a
        // real key takes.
        val input = top.parent.javaClass.getMethod("dispatchInputEvent", InputEvent::class.java)
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            // Down and up are sent as a D-pad key from the virtual keyboard device, with down time
            // equal to event time.
            input.invoke(top.parent, KeyEvent(now, now, action, code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD))
            // Idling after each action lets the down be handled before the up arrives.
            shadowOf(Looper.getMainLooper()).idle()
        }
        run(millis)
        return this
    }

    /**
     * As the system does: launches what the program started (an explicit intent) over the top screen, which is
     * paused, stopped and hidden; when the top screen finishes, the one below comes back and it is destroyed.
     */
    private fun followStarts() {
        val top = started.lastOrNull()
        // A finishing top screen is popped. The screen below is restarted, resumed and shown, and
        // only then is the top stopped and destroyed.
        if (top != null && top.get().isFinishing) {
            started.remove(top)
            top.pause()
            val below = started.lastOrNull() ?: main
            below.restart().resume()
            below.get().window.decorView.visibility = View.VISIBLE
            top.stop().destroy()
        }
        // Takes the next started intent off the application's queue, so each one is launched once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        // Only explicit intents, which name a component class, are launched.
        val type = intent.component?.let { Class.forName(it.className) } ?: return
        val below = started.lastOrNull() ?: main
        // The screen below is paused before the new one is set up, then stopped and hidden after
        // it, as the system orders these.
        below.pause()
        @Suppress("UNCHECKED_CAST")
        started.add(Robolectric.buildActivity(type as Class<Activity>, intent).setup())
        below.stop()
        below.get().window.decorView.visibility = View.INVISIBLE
    }

    /** What the players on screen were handed: media3 players' items and the ijk player's data sources. */
    fun playing(): List<String> {
        val media3 = shownViews().filterIsInstance<PlayerView>().mapNotNull { it.player?.currentMediaItem?.localConfiguration?.uri?.toString() }
        // media3 items come from the players' URIs. The ijk ones come from log lines of the
        // IjkMediaPlayer tag, with the "playing " prefix cut off.
        return media3 + ShadowLog.getLogsForTag("IjkMediaPlayer").map { it.msg.removePrefix("playing ") }
    }

    private fun shownViews(): List<View> = ArrayList<View>().also { out -> windows().forEach { collectViews(it, out) } }

    private fun collectViews(view: View, out: MutableList<View>) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown) return
        out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectViews(view.getChildAt(i), out)
    }

    /**
     * Reading the lateinit nav controller throws until MainActivity has set it.
     */
    private fun navigationReady() = try { activity.navController; true } catch (e: UninitializedPropertyAccessException) { false }

    /**
     * Lets the main looper and the background work run for [millis], or until [done] holds, drawing the
     * windows at each step as a display would (a drawer's slide moves on only when its window draws).
     */
    fun run(millis: Long, done: () -> Boolean = { false }): Program {
        // The deadline is wall-clock time. Each loop advances the looper 100 ms and sleeps 50 ms
        // so background threads can work.
        val end = System.currentTimeMillis() + millis
        // A 1x1 canvas is enough, since drawing is done only for its effects on the views.
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (opensStarted) followStarts()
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
        // When no window is shown, the activity's decor view is used, so callers always get at
        // least one view.
        return views.ifEmpty { listOf(activity.window.decorView) }
    }

    /** The visible texts of every window, top to bottom. */
    fun texts(): List<String> = shownViews().filterIsInstance<TextView>().filter { it.text.isNotBlank() }.map { it.text.toString().replace('\n', ' ') }

    /** Draws every window into one PNG. */
    fun screenshot(file: File) {
        val decor = activity.window.decorView
        // The PNG is at least 1280x720, even before the decor has been laid out.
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
