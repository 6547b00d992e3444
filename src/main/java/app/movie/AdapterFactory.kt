package app.movie

import android.content.Context
import com.tv.qsmart.model.PlayList
import repository.PortalMoviePagingSource

/**
 * Defers building a PortalMoviePagingSource until invoked, keeping only the application context so an
 * Activity is not held.
 */
internal class AdapterFactory(
    private val outerThis: PortalMovieRepository,
    private val context: Context,
    private val playList: PlayList,
    private val categoryId: String,
    private val forceRefresh: Boolean,
    private val apiUrl: String
) : () -> Any {
    override fun invoke(): Any {
        return PortalMoviePagingSource(outerThis, context.applicationContext, playList, categoryId, forceRefresh, apiUrl)
    }
}
