/*
 * Robolectric shadows that make the host behave like a TV device. The activity's current focus is
 * looked up in its window, resources report that views do not start in touch mode, and SurfaceView
 * gets a holder with a real surface. DeviceSurfaceView ties that surface to an ImageReader that
 * exists only while the view is shown with a non-zero size. A global layout listener, added on
 * attach and removed on detach, drives update, which tells the holder's callbacks in the order
 * created, changed, destroyed.
 */
package com.tv.qsmart

import android.app.Activity
import android.content.res.Resources
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.ImageReader
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowResources
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * A device's activity (robolectric.properties): its current focus is the view that has the focus in its window, as
 * on a device (Robolectric's answers only what a test set).
 */
@Implements(Activity::class)
class DeviceActivity : ShadowActivity() {
    @RealObject
    private lateinit var activity: Activity

    @Implementation
    override fun getCurrentFocus(): View? = activity.window?.peekDecorView()?.findFocus()
}

/**
 * A TV's resources (robolectric.properties): a TV has no touch screen, so its views are out of touch mode even
 * before they are attached, and a screen's early requestFocus takes (Robolectric's framework answers a phone's).
 */
@Implements(Resources::class)
class DeviceResources : ShadowResources() {
    @RealObject
    private lateinit var resources: Resources

    @Implementation
    fun getBoolean(id: Int): Boolean =
        id != com.android.internal.R.bool.config_defaultInTouchMode && reflector(Real::class.java, resources).getBoolean(id)

    @ForType(Resources::class)
    interface Real {
        @Direct
        fun getBoolean(id: Int): Boolean
    }
}

/**
 * The host's SurfaceView (robolectric.properties), as a device's: once the view is shown with a size its holder
 * has a valid surface of that size, and the holder's callbacks hear surfaceCreated and surfaceChanged; when the
 * view is hidden or leaves its window, surfaceDestroyed. Robolectric's own holder has no surface and calls none.
 */
@Implements(SurfaceView::class)
class DeviceSurfaceView : ShadowSurfaceView() {
    @RealObject
    private lateinit var view: SurfaceView
    /**
     * While this is null there is no surface, and the holder hands out the empty Surface.
     */
    private var reader: ImageReader? = null
    /**
     * Stays empty until the first surfaceChanged, so the first shown layout always reports a size.
     */
    private val size = Rect()

    private val holder = object : FakeSurfaceHolder() {
        private val none = Surface()
        override fun getSurface(): Surface = reader?.surface ?: none
        // Returns a copy, so a caller cannot change the tracked size.
        override fun getSurfaceFrame(): Rect = Rect(size)
    }

    /**
     * The surface exists only while the view is shown and both of its dimensions are above zero.
     */
    private val layout = ViewTreeObserver.OnGlobalLayoutListener { update(view.isShown && view.width > 0 && view.height > 0) }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder

    @Implementation
    override fun onAttachedToWindow() {
        view.viewTreeObserver.addOnGlobalLayoutListener(layout)
    }

    @Implementation
    protected fun onDetachedFromWindow() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(layout)
        // Leaving the window destroys the surface as hiding does.
        update(false)
    }

    private fun update(shown: Boolean) {
        if (!shown) {
            // Nothing was created, so no surfaceDestroyed is sent.
            val gone = reader ?: return
            // Callbacks are copied before iterating, so a callback may remove itself while being
            // told.
            holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
            // The reader is closed only after the callbacks, so they can still touch the surface
            // in surfaceDestroyed.
            gone.close()
            reader = null
            size.setEmpty()
            return
        }
        if (reader == null) {
            // An RGBA reader of the view's size holding at most two images backs the surface.
            reader = ImageReader.newInstance(view.width, view.height, PixelFormat.RGBA_8888, 2)
            holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        }
        // Example: first shown at 1280x720, size is still empty, so surfaceChanged fires with
        // 1280x720. A later layout at the same size fires nothing. After a hide, setEmpty makes
        // the next show report the size again.
        if (size.width() != view.width || size.height() != view.height) {
            size.set(0, 0, view.width, view.height)
            holder.callbacks.toList().forEach { it.surfaceChanged(holder, PixelFormat.RGBA_8888, view.width, view.height) }
        }
    }
}
