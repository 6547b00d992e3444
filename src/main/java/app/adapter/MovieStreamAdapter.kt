/*
 * Binds MovieStream cells from the streams array and filters them by name through Android's
 * Filter. performFiltering searches allStreams on a worker thread. publishResults then replaces
 * streams on the main thread, resets the selection and rebinds. selection and highlight work as in
 * the other movie grids: select rebinds only the old and the new cell, and setHighlighted rebinds
 * all.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.MovieStreamItemBinding
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieStream

/**
 * The movie grid: [streams] is what is shown (filtered by name), [allStreams] what the filter
 * searches. One selected cell, drawn as focused unless [highlighted] (another list has focus).
 */
class MovieStreamAdapter(
    var streams: Array<MovieStream>,
    val allStreams: Array<MovieStream>,
    val onItemClick: (MovieStream) -> Unit
) : RecyclerView.Adapter<MovieStreamAdapter.ViewHolder>(), Filterable {

    var selectedPosition = 0
    var highlighted = false
    var loading = false

    /** Moves the selection; -1 clears it. */
    fun select(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        // Bounds come from the current, possibly filtered, array; moving from 1 to 4 rebinds only
        // cells 1 and 4.
        if (old in streams.indices) notifyItemChanged(old)
        if (position in streams.indices) notifyItemChanged(position)
    }

    /**
     * The JVM name avoids a clash with the setter generated for the var highlighted.
     */
    @JvmName("setHighlightedAndRefresh")
    fun setHighlighted(value: Boolean) {
        highlighted = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = streams.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MovieStreamItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val movie = streams[position]
        (holder.binding.textTitle as TextView).text = movie.name
        Glide.with(holder.itemView).load(movie.stream_icon).placeholder(R.drawable.rounded_main_background)
            .error(R.drawable.error_place_holder).into(holder.binding.icon as ImageView)
        val progress = holder.binding.progress as ProgressBar
        progress.progress = movie.progress.toInt()
        progress.visibility = if (movie.progress > 0f) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(R.id.icon_favorite)?.visibility =
            if (movie.is_favorite) View.VISIBLE else View.GONE
        val selected = position == selectedPosition
        holder.itemView.isSelected = selected && !highlighted
        holder.itemView.isActivated = selected && highlighted
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            // The index is looked up in streams at click time, so after filtering it maps to the
            // array now shown.
            if (pos != RecyclerView.NO_POSITION) onItemClick(streams[pos])
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(query: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null or empty query restores the full list. Otherwise the match is
            // case-insensitive, so "bat" matches "Batman" and "Combat". A null name counts as ""
            // and never matches a non-empty query.
            val list = if (query.isNullOrEmpty()) allStreams.toList()
            else allStreams.filter { (it.name ?: "").contains(query, true) }
            results.values = list
            results.count = list.size
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults?) {
            // If there are no results, or the values are not a List, the method returns and
            // streams stays as it was. The unchecked cast does not check element types.
            streams = (results?.values as? List<MovieStream> ?: return).toTypedArray()
            // The old position may not exist in the new array (for example, selection 7 with three
            // matches), so the selection goes back to the first cell.
            selectedPosition = 0
            notifyDataSetChanged()
        }
    }

    class ViewHolder(val binding: MovieStreamItemBinding) : RecyclerView.ViewHolder(binding.root)
}
