/*
 * Decodes portal fields that may or may not be base64 into text.
 */
package app.portal

import android.util.Base64

/** Helpers for portal answers. */
object PortalUtils {

    /**
     * The text of a base64 string, or the string itself when it is not base64 (Android's decoder skips
     * characters outside the alphabet instead of failing, so those are looked for first).
     */
    fun decodeBase64(value: String): String = try {
        if (!value.matches(Regex("[A-Za-z0-9+/=\\r\\n]*"))) value
        else String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        // Malformed base64, such as bad padding, gives the input back unchanged.
        value
    }
}
