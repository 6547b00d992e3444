/*
 * Attaches a suppressed exception to a cause. It calls Throwable.addSuppressed directly when the
 * Android SDK level is 19 or higher or unknown, and otherwise falls back to the
 * PlatformImplementations version. The SDK level is read only once, when SdkIntHolder is first
 * used.
 */
package throwable.suppression

import kotlin.internal.PlatformImplementations

public open class SuppressionStrategy() : PlatformImplementations() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkIntHolder.SDK_INT
        // A null level, such as on a JVM without android.os.Build, counts as able to add
        // suppressed exceptions directly.
        val canAddSuppressed = if ((sdkInt == null) || (sdkInt >= 19)) {
            true
        } else {
            false
        }
        if (canAddSuppressed) {
            cause.addSuppressed(exception)
        } else {
            super<PlatformImplementations>.addSuppressed(cause, exception)
        }
    }

    // Build.VERSION.SDK_INT read by reflection; null when it cannot be read or is not positive.
    private object SdkIntHolder {
        val SDK_INT: Int? = try {
            deriveSdkVersion()
        } catch (ignored: Throwable) {
            null
        }

        private fun deriveSdkVersion() = (Class.forName("android.os.Build\$VERSION")
            .getField("SDK_INT")
            .get(null) as? Int)
            .let { sdkInt ->
                if ((sdkInt != null) && (sdkInt > 0)) {
                    sdkInt
                } else {
                    null
                }
            }
    }
}
