package app.series2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import binding.SeriesStreamItemBinding
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.SeriesStream
import e0.a_2
import java.util.concurrent.TimeUnit
import app.movieinfo.SeasonClickListener
import ua.l_2
import ua.q_2

/**
 * Shows a filtered view of allStreams. streams is replaced on every filter result, while
 * allStreams is never modified and is always the source that filtering reads from.
 */
class SeriesAdapter2(
    private var streams: Array<SeriesStream>,
    private val allStreams: Array<SeriesStream>,
    val onClick: (SeriesStream) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    // While true, no row is drawn as selected.
    private var selectionHidden = true

    /**
     * A full refresh is needed because the selection changes the background and title colour of
     * the selected row.
     */
    fun setSelectionHidden(hidden: Boolean) {
        selectionHidden = hidden
        notifyDataSetChanged()
    }

    private var selectedPosition = 0

    /**
     * Every row is rebound so that the row that was selected before loses its highlight.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    private var seriesFilter: SeriesFilter? = null

    inner class SeriesFilter : Filter() {
        /**
         * A null query leaves values unset and count at 0. An empty query returns allStreams
         * itself. Any other query keeps only streams whose name is non-null and passes q_2.R0.
         */
        override fun performFiltering(sequence: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            if (sequence != null) {
                if (sequence.isEmpty()) {
                    val allArticles = allStreams
                    filterResults.values = allArticles
                    filterResults.count = allArticles.size
                } else {
                    val filteredArticles = ArrayList<SeriesStream>()
                    for (stream in allStreams) {
                        val name = stream.name
                        if (name != null && q_2.R0(name, sequence, true)) {
                            filteredArticles.add(stream)
                        }
                    }
                    filterResults.values = filteredArticles
                    filterResults.count = filteredArticles.size
                }
            }
            return filterResults
        }

        /**
         * The results hold either the shared allStreams array or a list that must be converted to
         * an array.
         */
        override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
            val filteredValues = results?.values
            if (filteredValues is Array<*>) {
                streams = filteredValues as Array<SeriesStream>
            } else {
                streams = (filteredValues as ArrayList<SeriesStream>).toTypedArray()
            }
            notifyDataSetChanged()
        }

    }

    override fun getFilter(): Filter {
        if (seriesFilter == null) {
            seriesFilter = SeriesFilter()
        }
        return seriesFilter!!
    }

    inner class SeriesViewHolder(val binding: SeriesStreamItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return streams.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val seriesViewHolder = holder as SeriesViewHolder
        // The position is compared against the current streams, so after filtering it refers to an
        // index in the filtered list.
        val isSelected = (!selectionHidden && position == selectedPosition)
        seriesViewHolder.itemView.isSelected = isSelected
        val binding = seriesViewHolder.binding
        binding.container.background =
            a_2.a_3.b(
                seriesViewHolder.itemView.context,
                if (isSelected) R.drawable.series_selector else android.R.color.transparent
            )
        seriesViewHolder.itemView.isFocusableInTouchMode = false
        // The listener captures the position at bind time. Filter results and selection changes
        // rebind every row, so the captured position stays current.
        seriesViewHolder.itemView.setOnClickListener(SeasonClickListener(this, position, 1))
        val stream = streams[position]
        val title = stream.name
        val newTitle = title
        with(binding.titleText) {
            text = newTitle
            setTextColor(
                if (isSelected) a_2.b_2.a(
                    seriesViewHolder.itemView.context,
                    R.color.yellow
                ) else
                    a_2.b_2.a(
                        seriesViewHolder.itemView.context,
                        R.color.white
                    )
            )
            setSelected(isSelected)
        }
        val path = stream.cover
        val progressBar = binding.ratingProgress
        val cover = path
        Glide.e(seriesViewHolder.itemView.context)
            .r(cover)
            .y(R.drawable.rounded_main_background)
            .h(w2.l_2.a)
            .k(R.drawable.img_failed)
            .N(binding.posterImage)
        val ratingValue = stream.rating
        val rating = if (ratingValue != null) l_2.F0(ratingValue) else null

        // A missing rating is drawn as 0. The bar shows the rating times ten, truncated; for
        // example, 7.45 becomes 74.
        val rating5based = rating ?: 0f
        val progressBar1 = (rating5based * 10).toInt()
        val progress = progressBar1
        progressBar.progress = progress
        val isFavorite = stream.is_favorite()
        if (isFavorite) {
            binding.favoriteIcon.visibility = View.VISIBLE
        } else {
            binding.favoriteIcon.visibility = View.GONE
        }

        val context = seriesViewHolder.itemView.context
        // A progress of 69 or more is green, below 39 is red, and 39 to 68 is yellow.
        progressBar.progressTintList = a_2.b(
            context, when {
                progress >= 69 -> R.color.holo_green
                progress < 39 -> R.color.red
                else -> R.color.yellow
            }
        )
        // A progress of 0 prints "N/A", so a zero rating looks the same as a missing one.
        binding.ratingText.text = if (progress > 0) "$progress%" else "N/A"

        val last_modified = stream.last_modified
        val lastModifiedValue = last_modified
        val tvNewAddition = binding.contentBadge

        val badge = tvNewAddition
        // The badge is shown when the stream was modified within the last seven days.
        if (lastModifiedValue != null) {
            val parsedSeconds = l_2.H0(lastModifiedValue)
            val modifiedSeconds = parsedSeconds
            if (modifiedSeconds != null) {
                // last_modified is treated as Unix seconds. The week limit is 604800 seconds.
                val ageSeconds = System.currentTimeMillis() / 1000 - modifiedSeconds
                val weekSeconds = TimeUnit.DAYS.toSeconds(7)
                val recentlyUpdated = ageSeconds <= weekSeconds
                if (recentlyUpdated) {
                    badge.visibility = View.VISIBLE
                    badge.text = "Updated"
                    // This return ends binding for recent rows. Any step added below it would be
                    // skipped for them.
                    return
                }
            }
        }
        // Recycled views may still show the badge, so every path that is not recent must hide it.
        badge.visibility = View.GONE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = SeriesStreamItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return SeriesViewHolder(binding)
    }

}
