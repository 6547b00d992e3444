/*
 * Reads the device's uppercase MAC address on the caller's dispatcher. If that throws, it logs and
 * substitutes a fixed fallback string. It then switches to the main thread to store the value in
 * resolvedUrl and pass it to the callback.
 */
package app.mainscreen

import android.annotation.SuppressLint
import app.helper.AppUtils
import app.logging.ErrorReporter
import com.tv.qsmart.screen.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("HardwareIds")
suspend fun MainActivity.macAddressCoroutine(callback: (mac: String) -> Unit) {
    val mac = try {
        AppUtils.getUpperCaseMacAddress(applicationContext)
    } catch (e: Exception) {
        ErrorReporter.log("${MainActivity::class.java.simpleName}: Mac address is invalid")
        "00:00:00:00:00:00"
    }
    withContext(Dispatchers.Main) {
        resolvedUrl = mac
        callback(mac)
    }
}
