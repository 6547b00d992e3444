/*
 * Shows episodes in a RecyclerView, with a number, title, plot, thumbnail and watch-progress bar
 * on each row, and can highlight one row by position. A click stores that row as selected and
 * passes its episode to onEpisodeClick. setSelectionCleared turns highlighting on or off and
 * redraws every row. Highlighting starts off because selectionCleared begins true.
 */
package episodes

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.stb.qsmart.databinding.ItemEpisodeBinding
import com.tv.qsmart.model.Episode

class EpisodeAdapter(
    val listOfUser: List<Episode?>, val onEpisodeClick: (Episode) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set when a row is clicked, but the adapter is not notified then, so the highlight moves only
     * when rows are next bound, for example after setSelectionCleared.
     */
    var selectedPosition: Int = 0


    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionCleared(isCleared: Boolean) {
        selectionCleared = isCleared
        notifyDataSetChanged() // Notify adapter to update the UI
    }


    private var selectionCleared: Boolean = true


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return EpisodeViewHolder(
            ItemEpisodeBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )


    }

    override fun getItemCount(): Int {
        return listOfUser.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val categoryViewHolder: EpisodeViewHolder = holder as EpisodeViewHolder
        val binding = categoryViewHolder.binding

        // Both branches set the background because a recycled holder still has the background from
        // its previous row.
        if (!selectionCleared && position == selectedPosition) {
            binding.view.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.series_selector
            )
        } else {
            binding.view.setBackgroundColor(holder.itemView.context.resources.getColor(android.R.color.transparent))
        }
        // The label counts from one, so position 0 shows "Episode 1".
        binding.tvEpisodeNumber.text = "Episode ${position + 1}"
        val episode = listOfUser[position]
        binding.tvTitle.text = episode?.title
        binding.tvPlot.text = episode?.info?.plot
        if (episode != null && episode.info != null && episode.info.movie_image != null) {
            // Glide shows background_main while the image loads and also if loading fails.
            Glide.with(holder.itemView.context)
                .load(episode.info.movie_image)
                .placeholder(R.drawable.background_main)
                .error(R.drawable.background_main)
                .into(binding.ivEpisod)
        }
        if (episode != null) {
            // Progress is truncated to an Int, and the bar is hidden when progress is zero or
            // less.
            binding.progress.progress = episode.progress.toInt()
            binding.progress.visibility =
                if (episode.progress > 0) View.VISIBLE else View.GONE
        }
        // The listener keeps this bind's position and episode. A null entry still updates
        // selectedPosition but calls nothing.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            episode?.let { onEpisodeClick(it) }
        }
    }

    inner class EpisodeViewHolder(val binding: ItemEpisodeBinding) :
        RecyclerView.ViewHolder(binding.root)
}
