/*
 * Checks subscription expiry for a portal playlist after a 1.5 second delay, fetching the expiry
 * text on the IO dispatcher and parsing it as a date. A past date shows the expired dialog. A date
 * within seven days shows the expiring dialog at most once per calendar day, tracked in shared
 * preferences. Empty, Unlimited or unparsable results show nothing.
 */
package app.live.callbacks

import android.content.Context
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.live.PortalLive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Subscription check for the portal live screen.
 * Delays, fetches subscription status, and shows dialogs if expired or expiring soon.
 */
suspend fun checkSubscriptionStatus(livePortal: PortalLive, playList: PlayList) {
    delay(1500)

    val model = livePortal.portalViewModel
    val context = livePortal.requireContext()
    val result = withContext(Dispatchers.IO) {
        SubscriptionExpiryCoroutine(model, context, playList).execute()
    }

    if (result.isNullOrEmpty() || result == "Unlimited") {
        return
    }

    try {
        val dtFormat = SimpleDateFormat("MMMM d, yyyy, hh:mm a", Locale.US)
        // Text that does not match this pattern throws ParseException, which the catch below
        // absorbs, so no dialog appears.
        val expiryDate = dtFormat.parse(result) ?: return
        
        val now = Date()
        if (now.after(expiryDate)) {
            livePortal.showExpiredDialog(result)
        } else {
            val diff = expiryDate.time - now.time
            // toDays truncates: 7 days 23 hours gives 7 and still warns, while 8 days gives 8 and
            // does not.
            val days = TimeUnit.MILLISECONDS.toDays(diff)

            if (days in 0..7) {
                val prefs = livePortal.requireContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                val lastDismissedDateKey = "last_expiry_warning"
                val lastDismissedStr = prefs.getString(lastDismissedDateKey, "")
                
                val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val todayStr = sdfDate.format(now)
                
                // Warn at most once per day
                if (lastDismissedStr != todayStr) {
                    livePortal.showExpiringDialog(result, days)
                    prefs.edit().putString(lastDismissedDateKey, todayStr).apply()
                }
            }
        }
    } catch (e: Exception) {
        e.toString()
    }
}
