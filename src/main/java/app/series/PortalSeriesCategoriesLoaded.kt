/*
 * Builds the portal series screen's category menu once categories arrive. Three fixed entries go
 * in front of the loaded list, and the whole list is bound to a CategoryAdapter whose click clears
 * search focus and loads the chosen category. The list then scrolls to the saved categoryIndex.
 * When a playlist is set, the restored row is also marked selected and its category is loaded
 * straight away.
 */
package app.series

import app.series2.CategoryAdapter
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.screen.series.PortalSeries

class PortalSeriesCategoriesLoaded(private val series: PortalSeries) : Function1<List<SeriesCategory>, Unit> {

    override fun invoke(it: List<SeriesCategory>) {
        val listMenu: ArrayList<SeriesCategory> = ArrayList()
        // The fixed entries take ids "-1" to "-3" at indices 0 to 2, so a loaded category at
        // position k sits at k + 3 in the menu.
        listMenu.add(SeriesCategory("-1", "ALL"))
        listMenu.add(SeriesCategory("-2", "Favorite"))
        listMenu.add(SeriesCategory("-3", "Recently Watched"))
        listMenu.addAll(it)

        val categoryAdapter = CategoryAdapter(listMenu) { selectedCategory ->
            series.binding.searchEdit.clearFocus()
            series.loadCategory(selectedCategory)
        }

        series.binding.categoryList.adapter = categoryAdapter

        series.binding.leftArrow.setOnClickListener(SeriesMenuClickListener(series, series.baseViewModel, 1))
        series.binding.menuText?.setOnClickListener(SeriesMenuClickListener(series, series.baseViewModel, 0))

        PortalSeries.scrollListTo(
            series.binding.categoryList,
            series.portalSeriesViewModel.categoryIndex,
            false
        )

        if (series.playList != null) {
            (series.binding.categoryList.adapter as CategoryAdapter).apply {
                val index = series.portalSeriesViewModel.categoryIndex
                selectedIndex = index
                // A saved index outside the menu, e.g. 7 with 5 entries, shows "Unknown" and
                // clears selectedCategory, so the adapter's own selection is loaded below.
                if (index in 0 until listMenu.size) {
                    series.binding.categoryName.text = listMenu[index].category_name
                    series.selectedCategory = listMenu[index]
                } else {
                    series.binding.categoryName.text = "Unknown"
                    series.selectedCategory = null
                }
            }
            val cat = series.selectedCategory
                ?: (series.binding.categoryList.adapter as CategoryAdapter).getSelectedCategory()
            series.loadCategory(cat)
        }
    }
}
