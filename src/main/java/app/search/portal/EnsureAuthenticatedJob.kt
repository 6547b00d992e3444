/*
 * Checks authentication through the view model's search repository on the IO dispatcher. It then
 * passes the boolean to the callback after returning to the context that called run.
 */
package app.search.portal

import android.content.Context
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.screen.search.PortalSearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnsureAuthenticatedJob(
    private val onResult: (Boolean) -> Unit,
    private val viewModel: PortalSearchViewModel,
    private val context: Context,
    private val playList: PlayList
) {

    suspend fun run() {
        val isAuthenticated = withContext(Dispatchers.IO) {
            viewModel.searchRepository.ensureAuthenticated(context, playList)
        }

        onResult(isAuthenticated)
    }
}
