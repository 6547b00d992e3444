/*
 * Loads the series categories for one playlist, removes those recorded as hidden, and posts the
 * result to seriesLiveData. An exception from either the fetch or the hidden-id lookup posts an
 * empty list instead, so observers receive a value in every case.
 */
package app.series

import android.content.Context
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.screen.series.PortalSeriesViewModel

class SeriesCategoriesFetch(
    private val viewModel: PortalSeriesViewModel,
    private val context: Context,
    private val playList: PlayList,
) {
    suspend fun run() {
        try {
            val newCategories =
                viewModel.seriesRepository.getSeriesCategories(context, playList)
            val hiddenCategoryIds = viewModel.tvDao.getHiddenCategoryIds("series", playList.id)
            // Example: ids 1, 2, 3 with hidden [2] post 1 and 3; with no hidden ids the list is
            // posted as fetched.
            val filteredCategories = if (hiddenCategoryIds.isNotEmpty()) {
                newCategories.filter { it.category_id !in hiddenCategoryIds }
            } else {
                newCategories
            }
            // postValue lets this run off the main thread.
            viewModel.seriesLiveData.postValue(filteredCategories)
        } catch (e: Exception) {
            viewModel.seriesLiveData.postValue(emptyList())
        }
    }
}
