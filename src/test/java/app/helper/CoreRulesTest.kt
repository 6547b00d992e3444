package app.helper

import android.content.Context
import android.provider.Settings
import com.tv.qsmart.network.PortalClientFactory
import com.tv.qsmart.network.PortalPhpDetector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qsmart.stub.StandInServer
import java.nio.file.Paths
import java.security.MessageDigest

/** Rules every screen rests on: the device's virtual MAC, the preference delegates, the portal's script. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoreRulesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun virtualMacIsTheHashOfTheAndroidIdAndStaysTheSame() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The expected MAC is the first six bytes of the SHA-256 digest of the id, each as two
        // lowercase hex digits, joined by colons.
        val digest = MessageDigest.getInstance("SHA-256").digest("0123456789abcdef".toByteArray())
        val expected = digest.take(6).joinToString(":") { "%02x".format(it) }
        assertEquals(expected, DeviceMacProvider.getDeviceMacAddress(context))
        // The id changes but the same MAC is still expected, so the first result must be kept
        // rather than computed again.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "fedcba9876543210")
        assertEquals(expected, DeviceMacProvider.getDeviceMacAddress(context))
    }

    /**
     * The delegates read and write the given SharedPreferences under the named keys and fall back
     * to the defaults when a key is absent.
     */
    private class Holder(prefs: android.content.SharedPreferences) {
        var player by prefs.stringPreference("live_player", "ijk")
        var offset by prefs.intPreference("EPG_OFFSET", 0)
    }

    @Test
    fun preferenceDelegatesReadDefaultsAndStoreWrites() {
        val prefs = context.getSharedPreferences("FILE_NAME", Context.MODE_PRIVATE)
        val holder = Holder(prefs)
        assertEquals("ijk", holder.player)
        holder.player = "vlc"
        holder.offset = -2
        assertEquals("vlc", prefs.getString("live_player", null))
        // A fresh Holder reads -2, which shows the write reached the preferences file and was not
        // only held by the delegate.
        assertEquals(-2, Holder(prefs).offset)
    }

    @Test
    fun portalScriptIsDetectedOnceAndKeptPerPortal() {
        val server = StandInServer.start(0, Paths.get("stubs/data"))
        try {
            val url = server.baseUrl() + "/stalker_portal/c/"
            // The root base is the portal URL with its trailing "/c/" removed.
            assertEquals(server.baseUrl() + "/stalker_portal", PortalPhpDetector.getPortalRootBase(url))
            // Nothing is cached before detection runs.
            assertNull(PortalPhpDetector.getCachedPhp(context, url))
            assertEquals("load.php", PortalPhpDetector.detect(context, url) {})
            // Detection also sets the path that PortalClientFactory uses.
            assertEquals("load.php", PortalClientFactory.currentPortalPath)
            // A different URL under the same root finds the cached script, so the cache is keyed
            // by the portal root.
            assertEquals("load.php", PortalPhpDetector.getCachedPhp(context, server.baseUrl() + "/stalker_portal/portal.php"))
        } finally {
            server.stop()
        }
    }
}
