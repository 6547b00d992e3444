/*
 * Replaces the stored series categories of one playlist with the given list, then publishes that
 * list to the view model without the hidden categories.
 */
package app.series

import androidx.lifecycle.MutableLiveData
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.screen.series.SeriesViewModel

class SeriesCategoryRefresher(
    private val categoriesInput: List<SeriesCategory>,
    private val model: SeriesViewModel,
    private val playlistId: String,
    private val categoryFlag: Int
) {

    suspend fun refresh() {
        // Each category is tagged with the playlist id in its playlistUrl field before storing.
        val mapped = categoriesInput.map {
            it.copy(playlistUrl = playlistId)
        }

        // Deleting first leaves the stored categories equal to the new list alone.
        model.dao.deleteSeriesCategoriesByPlaylist(playlistId)
        model.dao.insertSeriesCategories(mapped)

        val hiddenIds = model.dao.getHiddenCategoryIds("series", categoryFlag)

        // Example: with hidden id 5, categories 3, 5 and 7 publish as 3 and 7.
        val finalList = if (hiddenIds.isNotEmpty()) {
            mapped.filterNot { it.category_id in hiddenIds }
        } else {
            mapped
        }

        (model.categories as MutableLiveData<List<SeriesCategory>>).postValue(finalList)
    }
}
