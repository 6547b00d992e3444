package app.portal

import android.util.Base64

/** Helpers for portal answers. */
object PortalUtils {

    /** The text of a base64 string, or the string itself when it is not base64. */
    fun decodeBase64(value: String): String = try {
        String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        value
    }
}
