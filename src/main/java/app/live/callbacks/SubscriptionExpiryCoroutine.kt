/*
 * Returns the account phone value from the portal live repository as a string. Any exception from
 * that call reaches the caller unchanged.
 */
package app.live.callbacks

import android.content.Context
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.live.PortalLiveViewModel

class SubscriptionExpiryCoroutine(
    private val viewModel: PortalLiveViewModel,
    private val context: Context,
    private val playlist: PlayList
) {
    suspend fun execute(): String {
        return viewModel.liveRepository.getAccountPhone(context, playlist)
    }
}
