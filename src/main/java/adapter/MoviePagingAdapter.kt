/*
 * Shows paged MovieStream cells and keeps one selected position whose look depends on the
 * highlighted flag. Items come from the paging library through getItem, which can return null for
 * a cell not yet loaded. DIFF tells the library which loaded items are the same movie and whether
 * their contents changed. selectPosition rebinds only the old and the new cell, while
 * setHighlighted rebinds every visible cell. A click looks up the movie at the cell's position at
 * click time and passes it to onItemClick.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import binding.MovieStreamItemBinding
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieStream

/**
 * The paged movie grid of the portal browser: one selected cell, drawn as focused unless
 * [highlighted] (another list has focus); [loading] marks the grid while a new list is asked for.
 */
class MoviePagingAdapter(
    val onItemClick: (MovieStream) -> Unit
) : PagingDataAdapter<MovieStream, MoviePagingAdapter.ViewHolder>(DIFF) {

    var selectedPosition = 0
    var highlighted = false
    var loading = false

    /** Moves the selection; -1 clears it. */
    fun selectPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        // Only positions inside 0 until itemCount are rebound, so -1 or a position past the loaded
        // count changes the field without notifying; moving from 3 to 4 rebinds just cells 3 and
        // 4.
        if (old in 0 until itemCount) notifyItemChanged(old)
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    /**
     * Without the distinct JVM name this function would clash with the setter that Kotlin
     * generates for the var highlighted.
     */
    @JvmName("setHighlightedAndRefresh")
    fun setHighlighted(value: Boolean) {
        highlighted = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MovieStreamItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null item (a placeholder not yet loaded) leaves the holder as it was last bound.
        val movie = getItem(position) ?: return
        (holder.binding.textTitle as TextView).text = movie.name
        Glide.with(holder.itemView).load(movie.stream_icon).placeholder(R.drawable.rounded_main_background)
            .error(R.drawable.error_place_holder).into(holder.binding.icon as ImageView)
        val progress = holder.binding.progress as ProgressBar
        // toInt truncates, so 42.9 shows as 42; at 0 or below the bar is hidden.
        progress.progress = movie.progress.toInt()
        progress.visibility = if (movie.progress > 0f) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(R.id.icon_favorite)?.visibility =
            if (movie.is_favorite) View.VISIBLE else View.GONE
        val selected = position == selectedPosition
        // Only the selected cell gets a state: isSelected while the grid itself is shown as
        // focused, isActivated while highlighted. Every other cell gets both false, which also
        // clears state left on a recycled holder.
        holder.itemView.isSelected = selected && !highlighted
        holder.itemView.isActivated = selected && highlighted
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not when the cell was bound, because
            // items can move; NO_POSITION during a pending change drops the click.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) getItem(pos)?.let(onItemClick)
        }
    }

    class ViewHolder(val binding: MovieStreamItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<MovieStream>() {
            // Items with the same stream_id are the same cell; that cell is rebound only when
            // equals reports a difference.
            override fun areItemsTheSame(oldItem: MovieStream, newItem: MovieStream) = oldItem.stream_id == newItem.stream_id
            override fun areContentsTheSame(oldItem: MovieStream, newItem: MovieStream) = oldItem == newItem
        }
    }
}
