package app.live.callbacks

import com.tv.qsmart.model.LiveCategory

/**
 * True when a category's id is one of the special ids "-1", "*", "-2" or
 * "favorites".
 */
internal object SpecialCategoryPredicate : (LiveCategory) -> Boolean {

    /**
     * A category is special when its id matches one of the four ids exactly; the check is
     * case-sensitive.
     */
    override fun invoke(category: LiveCategory): Boolean =
        category.category_id == "-1" ||
        category.category_id == "*" ||
        category.category_id == "-2" ||
        category.category_id == "favorites"

}
