/*
 * Builds Handlers whose messages are asynchronous, so the looper's synchronization barriers do not
 * hold them back. It picks the API by SDK level and reaches it through reflection. The main-looper
 * dispatcher is built once, when the file is loaded, and is null if that throws.
 */
@file:JvmName("HandlerFactory")

package app.ui.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.lang.reflect.InvocationTargetException

@Volatile
private var choreographer: Choreographer? = null

private val mainDispatcher: HandlerDispatcher? =
    runCatching { createHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()

@Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
)
fun createHandler(looper: Looper): Handler = when {
    // API >= 28
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
        // createAsync is static, so it is invoked with a null receiver.
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
            as Handler
    }
    // API < 28
    else -> {
        try {
            // This is the three-argument constructor; true marks the handler as asynchronous.
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
                .newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // fall back to the plain constructor when the three-argument one is missing
            Handler(looper)
        }
    }
}
