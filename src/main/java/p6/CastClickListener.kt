/*
 * Dispatches a click on a list row to the adapter it belongs to, with actionType choosing which
 * adapter type the adapter is cast to and how the click is handled. For the two category adapters,
 * a first click only moves the selection and a click on the already selected row opens the
 * category. Media rows move the selection by an offset, episode rows select and open the episode,
 * and any other value is handled as a cast row.
 */
package p6

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tv.qsmart.screen.movieinfo.MediaListAdapter
import com.tv.qsmart.screen.seriesinfo.CastAdapter
import episodes.EpisodeAdapter

class CastClickListener(private val adapter: RecyclerView.Adapter<*>, private val position: Int, private val actionType: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val categoryAdapter = adapter as CategoryListAdapter
                if (categoryAdapter.selectedIndex != position) {
                    categoryAdapter.selectCategory(position)
                } else {
                    categoryAdapter.onCategoryClick(categoryAdapter.categories[position])
                }
            }

            1 -> {
                val categoryAdapter = adapter as CategoryAdapter
                if (categoryAdapter.selectedPosition != position) {
                    categoryAdapter.selectCategory(position)
                } else {
                    categoryAdapter.onCategorySelected(categoryAdapter.listOfUser[position])
                }
            }

            2 -> {
                val mediaAdapter = adapter as MediaListAdapter
                // The offset is relative to the current selection: with row 5 selected and row 7
                // clicked, moveSelection gets 2.
                mediaAdapter.moveSelection(position - mediaAdapter.getSelectedPosition(), view.parent as RecyclerView)
                view.requestFocus()
            }

            3 -> {
                val episodeAdapter = adapter as EpisodeAdapter
                episodeAdapter.selectedPosition = position
                episodeAdapter.notifyDataSetChanged()
                episodeAdapter.listOfUser[position]?.let { episodeAdapter.onEpisodeClick(it) }
            }

            else -> {
                val castAdapter = adapter as CastAdapter
                castAdapter.setPosition(position)
                castAdapter.onItemClick?.invoke(position)
            }
        }
    }
}
