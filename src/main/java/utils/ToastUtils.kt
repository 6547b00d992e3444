/*
 * Shows the given message as a short toast in the given context.
 */
package utils

import android.content.Context
import android.widget.Toast

/** The one toast helper of the app. */
object ToastUtils {
    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
