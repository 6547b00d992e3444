package app.search.portal

import com.tv.qsmart.screen.search.Search

// Closes the hosting activity once the observed flag is true.
class SearchFinishCallback(private val search: Search) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A null or non-Boolean value throws here instead of counting as false.
        val shouldClose = value as Boolean
        if (shouldClose) search.requireActivity().finish()
    }
}
