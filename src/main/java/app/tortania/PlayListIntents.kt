/*
 * Reads the playlist passed in an intent.
 */
package app.tortania

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.tv.qsmart.model.PlayList

/** Reads the "playList" extra with the typed call of API 33 and later. */
object PlayListIntents {
    /**
     * Callers must check for API 33 first; the call gives null when the extra is missing or not a
     * PlayList.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun get(intent: Intent): PlayList? = intent.getSerializableExtra("playList", PlayList::class.java)
}
