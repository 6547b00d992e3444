/*
 * Completion callback for saving a movie stream. It copies the Boolean into a local and does
 * nothing on error.
 */
package app.movieinfo

import com.tv.qsmart.network.ResponseCallback

@Suppress("IgnoredParameter")
internal class SaveMovieStreamCallback : ResponseCallback<Boolean> {
    override fun onSuccess(response: Boolean) {
        @Suppress("MagicNumber")
        val success = response
    }
    @Suppress("EmptyFunctionBlock")
    override fun onError(throwable: Throwable) {
    }
}
