/*
 * Shows seasons as "Season <id>" rows. The selected row gets a rounded selector background, black
 * text and a medium font, and the other rows get a transparent background, white text and a light
 * font. Clicks go to onSeasonClick but do not change selectedPosition, so callers set it and then
 * call setSelectionCleared to redraw. Highlighting starts on, so row 0 is highlighted from the
 * first bind.
 */
package episodes

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import binding.CategoryItemBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.EpisodeMeta

class SeasonAdapter(
    val listOfUser: List<EpisodeMeta>, private val onSeasonClick: (EpisodeMeta) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedPosition = 0


    /**
     * Returns null for an empty list. Otherwise selectedPosition must be a valid index, or the
     * list lookup throws.
     */
    fun getSelectedItem(): EpisodeMeta? = if (listOfUser.isNotEmpty()) listOfUser[selectedPosition] else null


    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionCleared(isCleared: Boolean) {
        selectionCleared = isCleared
        notifyDataSetChanged()
    }
    private var selectionCleared: Boolean = false

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.context),parent)
        return SeasonViewHolder(binding)


    }

    override fun getItemCount(): Int {
        return listOfUser.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val categoryViewHolder: SeasonViewHolder = holder as SeasonViewHolder
        val binding = categoryViewHolder.binding

        // Each branch sets the background, text color and font, because recycled holders keep the
        // styling of their previous row.
        if (!selectionCleared && position == selectedPosition) {
            holder.itemView.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.round_corner_selector
            )
            binding.textTitle.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    android.R.color.black
                )
            )
            binding.textTitle.typeface = ResourcesCompat.getFont(
                holder.itemView.context,
                R.font.robotomedium
            )
        } else {
            holder.itemView.setBackgroundColor(holder.itemView.context.resources.getColor(android.R.color.transparent))
            binding.textTitle.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.white
                )
            )
            binding.textTitle.typeface = ResourcesCompat.getFont(
                holder.itemView.context,
                R.font.robotolight
            )
        }
        val liveCategory = listOfUser[position]
        // The label uses the season's id, not its position, so a season with id 3 shows "Season 3"
        // in any row.
        binding.textTitle.text = "Season ${liveCategory.id}"
        // The item is looked up when the click happens, using the position captured at bind time.
        holder.itemView.setOnClickListener { onSeasonClick(listOfUser[position]) }
    }

    inner class SeasonViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root)
}
