/*
 * Shows series streams in a RecyclerView list, with text filtering and one highlighted row.
 * `streams` holds the rows now shown, and `allStreams` is the source the filter searches;
 * publishing filter results replaces `streams` and rebinds the list. Selection state is the pair
 * `selectionHidden` and `selectedPosition`, whose setters rebind every row, and onBindViewHolder
 * reads them to choose the background, the title colour and the selected flag. Each bind also
 * loads the cover with Glide, turns the rating into a coloured percentage, and shows or hides the
 * "Updated" badge based on the last-modified time.
 */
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
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.concurrent.TimeUnit
import app.movieinfo.SeasonClickListener

class SeriesAdapter2(
    var streams: Array<SeriesStream>,
    private val allStreams: Array<SeriesStream>,
    val onClick: (SeriesStream) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    // While true, no row is drawn as selected.
    @JvmField
    var selectionHidden = true

    /**
     * Rebinds the whole list because the hidden flag changes how every row is drawn, not just one.
     */
    fun setSelectionHidden(hidden: Boolean) {
        selectionHidden = hidden
        notifyDataSetChanged()
    }

    /**
     * Index into streams of the highlighted row, used only while selectionHidden is false;
     * publishing filter results leaves it unchanged, so it then refers to the same index in the
     * new list.
     */
    @JvmField
    var selectedPosition = 0

    /**
     * Rebinds all rows, so the old highlighted row is cleared and the new one is drawn.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Created on the first getFilter call and reused after that.
     */
    private var seriesFilter: SeriesFilter? = null

    inner class SeriesFilter : Filter() {
        /**
         * A null query leaves values unset and count at 0. An empty query returns allStreams
         * itself. Any other query keeps only streams whose name is non-null and contains the query, ignoring case.
         */
        override fun performFiltering(sequence: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            if (sequence != null) {
                if (sequence.isEmpty()) {
                    // The unfiltered array itself is returned, so publishResults assigns it to
                    // streams without copying.
                    val allArticles = allStreams
                    filterResults.values = allArticles
                    filterResults.count = allArticles.size
                } else {
                    val filteredArticles = ArrayList<SeriesStream>()
                    for (stream in allStreams) {
                        val name = stream.name
                        // Matching is a case-insensitive substring test, so the query "man" keeps
                        // a stream named "Night Manor"; streams with a null name are never kept.
                        if (name != null && name.contains(sequence, true)) {
                            filteredArticles.add(stream)
                        }
                    }
                    filterResults.values = filteredArticles
                    filterResults.count = filteredArticles.size
                }
            }
            return filterResults
        }

        override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
            // A null query produces null values, which leave streams as it was, though the list is
            // still rebound.
            val filteredValues = results?.values
            // The empty query yields an Array and any other query yields an ArrayList, so both
            // shapes are handled here.
            if (filteredValues is Array<*>) {
                streams = filteredValues as Array<SeriesStream>
            } else if (filteredValues != null) {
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
        // A row is highlighted only when selection is shown and its position equals
        // selectedPosition.
        val isSelected = (!selectionHidden && position == selectedPosition)
        seriesViewHolder.itemView.isSelected = isSelected
        val binding = seriesViewHolder.binding
        // The background is set on every bind because a recycled view keeps the drawable of its
        // previous row.
        binding.container.background =
            ContextCompat.getDrawable(
                seriesViewHolder.itemView.context,
                if (isSelected) R.drawable.series_selector else android.R.color.transparent
            )
        seriesViewHolder.itemView.isFocusableInTouchMode = false
        // A new listener holding this row's position is set on each bind, so a recycled view does
        // not keep an old position.
        seriesViewHolder.itemView.setOnClickListener(SeasonClickListener(this, position, 1))
        val stream = streams[position]
        val title = stream.name
        val newTitle = title
        with(binding.textTitle) {
            text = newTitle
            setTextColor(
                if (isSelected) ContextCompat.getColor(
                    seriesViewHolder.itemView.context,
                    R.color.yellow
                ) else
                    ContextCompat.getColor(
                        seriesViewHolder.itemView.context,
                        R.color.white
                    )
            )
            setSelected(isSelected)
        }
        val path = stream.cover
        val progressBar = binding.circularProgressBar
        val cover = path
        Glide.with(seriesViewHolder.itemView.context)
            .load(cover)
            .placeholder(R.drawable.rounded_main_background)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.img_failed)
            .into(binding.icon)
        val ratingValue = stream.rating
        // A missing or non-numeric rating becomes null here and then 0 below.
        val rating = if (ratingValue != null) ratingValue.toFloatOrNull() else null

        val rating5based = rating ?: 0f
        // The rating is scaled by ten into a progress value: "7.5" gives 75 and "3.2" gives 32,
        // and toInt drops any remaining fraction.
        val progressBar1 = (rating5based * 10).toInt()
        val progress = progressBar1
        progressBar.progress = progress
        val isFavorite = stream.is_favorite
        if (isFavorite) {
            binding.iconFavorite.visibility = View.VISIBLE
        } else {
            binding.iconFavorite.visibility = View.GONE
        }

        val context = seriesViewHolder.itemView.context
        // Tint bands: 69 and above is green, below 39 is red, and 39 to 68 is yellow. So 75 is
        // green, 50 is yellow, 32 is red, and an unrated 0 is red.
        progressBar.progressTintList = ContextCompat.getColorStateList(
            context, when {
                progress >= 69 -> R.color.holo_green
                progress < 39 -> R.color.red
                else -> R.color.yellow
            }
        )
        // Zero, from a missing or unparseable rating, shows "N/A" instead of "0%".
        binding.textRating.text = if (progress > 0) "$progress%" else "N/A"

        val last_modified = stream.last_modified
        val lastModifiedValue = last_modified
        val tvNewAddition = binding.contentBadge

        val badge = tvNewAddition
        // The badge is shown when the stream was modified within the last seven days.
        if (lastModifiedValue != null) {
            // last_modified is read as whole seconds since the epoch; a non-numeric value hides
            // the badge.
            val parsedSeconds = lastModifiedValue.toLongOrNull()
            val modifiedSeconds = parsedSeconds
            if (modifiedSeconds != null) {
                // Example: a value three days old gives an age of 259200 seconds, which is within
                // the 604800-second week, so the badge shows. A future time gives a negative age
                // and also shows it.
                val ageSeconds = System.currentTimeMillis() / 1000 - modifiedSeconds
                val weekSeconds = TimeUnit.DAYS.toSeconds(7)
                val recentlyUpdated = ageSeconds <= weekSeconds
                if (recentlyUpdated) {
                    badge.visibility = View.VISIBLE
                    badge.text = "Updated"
                    // Returning here skips the final line that hides the badge; every other path
                    // reaches that line.
                    return
                }
            }
        }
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
