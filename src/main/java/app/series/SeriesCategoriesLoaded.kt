/*
 * Builds the series screen's category menu from loaded categories, puts Favorite and Recently
 * Watched in front, and binds it to a CategoryAdapter. A category click, or the initial restore
 * when a playlist is set, picks a viewModel loader by category id: "-1" loads all series from the
 * cache, "-2" loads favourites, "-3" loads recently watched, and any other id fetches that
 * category's series by URL. A click also hides the empty view, shows the stream list and loading,
 * and steps creditsLive from 2 to 1.
 */
package app.series

import android.view.View
import app.helper.AppUtils
import app.series2.CategoryAdapter
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.screen.series.Series

class SeriesCategoriesLoaded(private val series: Series) : Function1<List<SeriesCategory>, Unit> {

    override fun invoke(it: List<SeriesCategory>) {
        val listMenu: ArrayList<SeriesCategory> = ArrayList()
        // There is no "-1" entry here, so the "-1" branches below run only if the loaded list
        // itself holds that id.
        listMenu.add(SeriesCategory("-2", "Favorite"))
        listMenu.add(SeriesCategory("-3", "Recently Watched"))
        listMenu.addAll(it)

        // Reset a saved index that no longer fits the category list
        if (series.seriesViewModel.categoryIndex >= listMenu.size) {
            series.seriesViewModel.categoryIndex = 0
        }

        val categoryAdapter =
            CategoryAdapter(listMenu) { selectedCategory ->
                series.binding.searchEdit.clearFocus()
                val playList = series.currentPlayList
                if (playList != null) {
                    // Only a value of 2 is changed, to 1; null or any other value is left alone.
                    // postValue delivers the change later on the main thread.
                    if (series.baseViewModel.creditsLive.value != null) {
                        if (series.baseViewModel.creditsLive.value == 2) {
                            series.baseViewModel.creditsLive.postValue(1)
                        }
                    }
                    series.binding.emptyLayout.visibility = View.GONE
                    series.binding.streamList.visibility = View.VISIBLE
                    series.showLoading()
                    when (selectedCategory.category_id) {
                        "-1" -> {
                            series.seriesViewModel.loadSeriesStreamsCached(
                                AppUtils.getSeriesUrl(playList)
                            )
                        }
                        "-2" -> {
                            series.seriesViewModel.getFavouriteStream()
                        }
                        "-3" -> {
                            series.seriesViewModel.getRecentlyWatchedSeries()
                        }
                        else -> {
                            series.seriesViewModel.getSeriesStream(
                                AppUtils.getSeriesByCategoryUrl(
                                    playList,
                                    selectedCategory
                                )
                            )
                        }
                    }
                }
            }

        series.binding.categoryList.adapter = categoryAdapter

        // Parsed as (creditsLive.value ?: 1) == 1, so a null value counts as 1 and the filter is
        // switched off.
        if (series.baseViewModel.creditsLive.value ?: 1 == 1) {
            categoryAdapter.setFilterActive(false)
        }
        // On the first resume the list scrolls to the top, but the selection below still uses the
        // saved categoryIndex.
        val index = if (series.firstResume) 0 else series.seriesViewModel.categoryIndex
        series.binding.categoryList.scrollToPosition(index)

        val playList = series.currentPlayList
        if (playList != null) {
            categoryAdapter.selectedIndex = series.seriesViewModel.categoryIndex
            categoryAdapter.setSelectedIndex(series.seriesViewModel.categoryIndex)
            categoryAdapter.apply {
                if (series.seriesViewModel.categoryIndex in 0 until listMenu.size) {
                    series.binding.categoryName.text =
                        listMenu[series.seriesViewModel.categoryIndex].category_name
                } else {
                    series.binding.categoryName.text = "Unknown"
                }
            }
            // The loader is chosen from the adapter's getSelectedCategory(), even when the label
            // above shows "Unknown".
            when (categoryAdapter.getSelectedCategory().category_id) {
                "-1" -> {
                    series.seriesViewModel.loadSeriesStreamsCached(
                        AppUtils.getSeriesUrl(playList)
                    )
                }
                "-2" -> {
                    series.seriesViewModel.getFavouriteStream()
                }
                "-3" -> {
                    series.seriesViewModel.getRecentlyWatchedSeries()
                }
                else -> {
                    series.seriesViewModel.getSeriesStream(
                        AppUtils.getSeriesByCategoryUrl(
                            playList,
                            categoryAdapter.getSelectedCategory()
                        )
                    )
                }
            }
        }
    }
}
