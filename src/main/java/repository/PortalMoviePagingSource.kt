/*
 * Turns Paging keys into portal page numbers through the repository, which returns each page's
 * movies and whether more follow. The history category reads watched ids from Room instead.
 */
package repository

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.movie.PortalMovieRepository
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.StreamType

/**
 * Pages (from 1) of the portal's movies for one category, the favourites or a search; category
 * "-3" is the recently watched movies kept in Room, in one page.
 */
class PortalMoviePagingSource(
    private val repository: PortalMovieRepository,
    private val context: Context,
    private val playList: PlayList,
    private val categoryId: String?,
    private val isFavorites: Boolean,
    private val searchQuery: String?
) : PagingSource<Int, MovieStream>() {

    /**
     * Reloads around the anchor: a page with prevKey 2 gives 3; a page without prevKey gives one
     * below its nextKey.
     */
    override fun getRefreshKey(state: PagingState<Int, MovieStream>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MovieStream> {
        val page = params.key ?: 1
        if (categoryId == "-3") {
            val dao = repository.tvDao ?: return LoadResult.Page(emptyList(), null, null)
            if (page > 1) return LoadResult.Page(emptyList(), null, null)
            val ids = dao.getHistoryStreams(StreamType.MOVIE, playList.id).map { it.id }
            // Ids are queried 900 at a time. Mapping back through ids keeps the history order and
            // drops missing movies: for example, [7, 3, 9] with 9 absent gives [7, 3].
            val byId = ids.chunked(900).flatMap { dao.getMoviesByIds(playList.id, it) }.associateBy { it.stream_id }
            val list = ids.mapNotNull { byId[it] }
            repository.totalCountFlow.value = list.size
            return LoadResult.Page(list, null, null)
        }
        val result = repository.getMoviePage(context, playList, categoryId, isFavorites, searchQuery, page)
            ?: return LoadResult.Error(IllegalStateException("Portal did not answer"))
        // Page 1 has no previous key, and the next key exists only when the repository says more
        // pages follow.
        return LoadResult.Page(result.first, if (page == 1) null else page - 1, if (result.second) page + 1 else null)
    }
}
