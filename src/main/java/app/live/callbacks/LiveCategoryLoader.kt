/*
 * Keeps the view model's category list in sync with Room for one category type. run collects the
 * category flow and drops consecutive equal lists. Each remaining list goes to
 * CategoryFlowCollector, which reads the hidden ids for "live" and sourceId. On the main
 * dispatcher it then hands both to CategoryFilterUpdater to filter and publish.
 */
package app.live.callbacks

import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.screen.live.LiveViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

/**
 * Collects the live-category list from Room, skipping unchanged emissions,
 * filters out hidden categories on the main thread and publishes the visible
 * list.
 */
internal class LiveCategoryLoader(
    private val viewModel: LiveViewModel,
    private val categoryType: String,
    private val sourceId: Int
) {

    class CategoryFlowCollector(
        private val viewModel: LiveViewModel,
        private val sourceId: Int
    ) : FlowCollector<List<LiveCategory>> {

        class CategoryFilterUpdater(
            private val viewModel: LiveViewModel,
            private val categories: List<LiveCategory>,
            private val hiddenIds: List<String>
        ) {

            fun update() {
                var categories = categories
                categories = if (hiddenIds.isNotEmpty()) {
                    categories.filterNot { category ->
                        category.category_id in hiddenIds
                    }
                } else {
                    categories
                }
                // Publishes only on change. If viewModel.categories is [A, B] and the filtered
                // list is also [A, B], nothing is posted; when categories is still null, the list
                // is always posted.
                if (viewModel.categories == null || viewModel.categories != categories) {
                    viewModel.categories = categories
                    viewModel.categoriesLiveData.postValue(categories)
                }
            }

        }


        override suspend fun emit(value: List<LiveCategory>) {

            // An empty emission leaves the previously published categories in place instead of
            // clearing them.
            if (value.isEmpty()) return

            // Get hidden category ids
            val hiddenIds = viewModel.dao.getHiddenCategoryIds("live", sourceId)

            // Apply the hidden-category filter on the main thread
            withContext(Dispatchers.Main) {
                CategoryFilterUpdater(viewModel, value, hiddenIds).update()
            }
        }

    }


    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
        viewModel.dao.getCategoriesFlow(categoryType)
            .distinctUntilChanged()
            .collect(CategoryFlowCollector(viewModel, sourceId))
    }

}
