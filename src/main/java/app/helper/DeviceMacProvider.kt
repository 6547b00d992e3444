/*
 * Returns a stable identifier shaped like a MAC address and keeps it in private shared
 * preferences. A stored legacy value comes first, then a stored generated value. Otherwise the
 * identifier is taken from a SHA-256 hash of ANDROID_ID, or of a random UUID, and saved so that
 * later calls return it.
 */
package app.helper

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

object DeviceMacProvider {

    private const val FILE_NAME = "FILE_NAME"
    private const val PREF_VIRTUAL_MAC_ADDRESS = "pref_virtual_mac_v2"
    private const val PREF_LEGACY_MAC_ADDRESS = "legacy_mac"

    fun getDeviceMacAddress(context: Context): String {
        val prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        val legacyMac = prefs.getString(PREF_LEGACY_MAC_ADDRESS, null)
        // Empty strings count as absent and fall through to the next source.
        if (!legacyMac.isNullOrEmpty()) {
            return legacyMac
        }

        val virtualMac = prefs.getString(PREF_VIRTUAL_MAC_ADDRESS, null)
        return if (!virtualMac.isNullOrEmpty()) {
            virtualMac
        } else {
            var deviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )

            // Fall back to a random id when ANDROID_ID is missing or equals this fixed value
            if (deviceId.isNullOrEmpty()) {
                deviceId = UUID.randomUUID().toString()
            } else if (deviceId.lowercase(Locale.ROOT) == "9774d56d682e549c") {
                deviceId = UUID.randomUUID().toString()
            }

            val md: MessageDigest = MessageDigest.getInstance("SHA-256")
            md.update(deviceId.toByteArray(Charsets.UTF_8))
            val bytes = md.digest()

            // Six hex pairs of the hash, joined with colons
            val macFormat: StringBuilder = StringBuilder()
            // Uses the first six hash bytes, so a digest starting 3f a0 07 1b c2 9d gives
            // "3f:a0:07:1b:c2:9d".
            for (i in 0..5) {
                macFormat.append(bytes.joinToString(separator = "", transform = ByteToHexFormatter.HEX_FORMATTER).substring(i * 2, (i + 1) * 2))
                if (i < 5) macFormat.append(":")
            }
            val mac = macFormat.toString().lowercase(Locale.ROOT)

            // apply() writes in the background, but later reads in this process see the value at
            // once.
            prefs.edit()
                .putString(PREF_VIRTUAL_MAC_ADDRESS, mac)
                .apply()

            mac
        }
    }

}
