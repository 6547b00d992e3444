/*
 * Fetches the short programme guide for the given type through PortalLiveRepository. It returns
 * the entries with their title and description decoded from Base64 as UTF-8. Any error during the
 * fetch returns an empty list instead of throwing.
 */
package app.search.portal

import android.content.Context
import android.util.Base64
import app.live.callbacks.PortalLiveRepository
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.PlayList

suspend fun getShortEpg(
    context: Context,
    repository: StreamParser,
    playList: PlayList,
    type: String
): List<EpgData> {
    return try {
        val userList = PortalLiveRepository(context, repository.tvDao).getShortEpg(context, playList, type)
        userList.map { descriptor ->
            // Titles and descriptions arrive Base64-encoded; fall back to the raw text when decoding fails
            val title = try {
                // A null title becomes an empty string, which decodes to an empty title.
                val base64Decode = Base64.decode(descriptor.title ?: "", Base64.DEFAULT)
                String(base64Decode, Charsets.UTF_8)
            } catch (_: Exception) {
                descriptor.title ?: ""
            }
            val description = try {
                val base64Decode2 = Base64.decode(descriptor.description ?: "", Base64.DEFAULT)
                String(base64Decode2, Charsets.UTF_8)
            } catch (_: Exception) {
                descriptor.description ?: ""
            }
            // copy keeps every other field of the entry unchanged.
            descriptor.copy(title = title, description = description)
        }
    } catch (_: Exception) {
        emptyList<EpgData>()
    }
}
