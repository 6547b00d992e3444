/*
 * Sets the series category index back to zero when the current playlist has no stored series, so
 * the screen starts from the first category.
 */
package app.series

import com.tv.qsmart.screen.series.SeriesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CategoryResetChecker(private val model: SeriesViewModel){

    suspend fun checkAndForceCategoryReset() {
        // With no playlist selected, nothing is checked or changed.
        val playlist = model.sessionPlayList.currentPlayList ?: return
        val count = model.dao.getSeriesCount(playlist.id)
        if (count == 0) {
            // The index is reset on the main thread.
            withContext(Dispatchers.Main) {
                model.categoryIndex = 0
            }
        }
    }
}
