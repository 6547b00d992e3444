package app.movieinfo

import com.tv.qsmart.network.ResponseCallback

@Suppress("IgnoredParameter")
internal class SaveMovieStreamCallback : ResponseCallback {
    /**
     * Throws ClassCastException if the repository ever delivers anything but a Boolean.
     */
    override fun onSuccess(response: Any) {
        @Suppress("MagicNumber")
        val success = response as Boolean
    }
    @Suppress("EmptyFunctionBlock")
    override fun onError(e: Throwable) {
    }
}
