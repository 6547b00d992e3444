/*
 * Shows a fixed list of MovieStream cells and keeps its own selection. The active flag decides how
 * the selected cell is drawn, and a second flag makes every cell focusable or not. Binding fills
 * the title, the Glide icon, the progress bar and the favourite mark. A click first moves the
 * selection to the clicked cell and then reports the movie.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.MovieStreamItemBinding
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieStream

/**
 * The horizontal row of neighbour movies on the details screens. It keeps its own selected item;
 * while inactive the selection is drawn as a plain highlight.
 */
class MovieRowAdapter(
    val items: List<MovieStream>,
    val onItemClick: (MovieStream) -> Unit
) : RecyclerView.Adapter<MovieRowAdapter.ViewHolder>() {

    var selectedPosition = 0
        /**
         * The private setter makes outside code go through selectPosition, which rebinds the old
         * and the new cell.
         */
        private set
    private var active = true
    private var itemsFocusable = true

    fun selectPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        // Bounds come from items.indices, so -1 clears the selection and only the old cell is
        // rebound; from 2 to 5 rebinds cells 2 and 5.
        if (old in items.indices) notifyItemChanged(old)
        if (position in items.indices) notifyItemChanged(position)
    }

    fun setActive(value: Boolean) {
        active = value
        // Switching the flag swaps the selected cell between isSelected and isActivated, so all
        // cells are rebound.
        notifyDataSetChanged()
    }

    fun setFocusable(value: Boolean) {
        itemsFocusable = value
        // The flag is applied to each cell only at bind time, so every cell must be rebound for it
        // to take effect.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MovieStreamItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val movie = items[position]
        (holder.binding.textTitle as TextView).text = movie.name
        Glide.with(holder.itemView).load(movie.stream_icon).placeholder(R.drawable.rounded_main_background)
            .error(R.drawable.error_place_holder).into(holder.binding.icon as ImageView)
        val progress = holder.binding.progress as ProgressBar
        progress.progress = movie.progress.toInt()
        progress.visibility = if (movie.progress > 0f) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(R.id.icon_favorite)?.visibility =
            if (movie.is_favorite) View.VISIBLE else View.GONE
        holder.itemView.isFocusable = itemsFocusable
        // When active, the selected cell is isSelected; when inactive it is isActivated. Other
        // cells get neither state.
        holder.itemView.isSelected = position == selectedPosition && active
        holder.itemView.isActivated = position == selectedPosition && !active
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                // The selection moves before the callback runs, so the callback already sees the
                // new selectedPosition.
                selectPosition(pos)
                onItemClick(items[pos])
            }
        }
    }

    class ViewHolder(val binding: MovieStreamItemBinding) : RecyclerView.ViewHolder(binding.root)
}
