/*
 * Routes a click on a list item to the adapter that owns it. The adapter, the item's position and
 * the mode are fixed when the listener is built, so the position indexes the adapter's current
 * list at click time. Each mode updates that adapter's selection and then, except mode 0, hands
 * the item or position to the adapter's own click callback.
 */
package app.movieinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapter.MovieRowAdapter
import app.series2.CategoryAdapter
import com.tv.qsmart.screen.movieinfo.TrailerAdapter
import com.tv.qsmart.screen.seriesinfo.MediaAdapter

/**
 * Mode picks the adapter type: 0 trailer, 1 movie row, 2 series category, otherwise media. A mismatched
 * adapter throws ClassCastException.
 */
internal class CategoryClickListener(
    private val target: RecyclerView.Adapter<*>,
    private val position: Int,
    private val mode: Int
) : View.OnClickListener {

    /**
     * Mode 0 only marks the selection and focuses the clicked view; it fires no item callback.
     */
    @Suppress("MagicNumber")
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val adapter = target as TrailerAdapter
                adapter.selectedPosition = position
                v.requestFocus()
            }
            1 -> {
                val adapter = target as MovieRowAdapter
                // A click on the row that is already selected does nothing, so the callback fires
                // once per change of selection; notifyDataSetChanged then rebinds every row so the
                // old and new highlights both redraw.
                if (adapter.selectedPosition != position) {
                    adapter.selectPosition(position)
                    adapter.notifyDataSetChanged()
                    val item = adapter.items[position]
                    adapter.onItemClick(item)
                }
            }
            2 -> {
                val adapter = target as CategoryAdapter
                if (adapter.selectedIndex != position) {
                    adapter.setSelectedIndex(position)
                }
                // Unlike mode 1, the category callback runs on every click, even when this index
                // was already selected.
                val category = adapter.categories[position]
                adapter.onclick(category)
            }
            else -> {
                val adapter = target as MediaAdapter
                adapter.setPosition(position)
                // The callback is nullable; if none is set, only the position is updated.
                adapter.onItemClick?.invoke(position)
            }
        }
    }
}
