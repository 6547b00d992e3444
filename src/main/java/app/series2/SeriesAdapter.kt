/*
 * Binds paged series streams to rows with a poster, title, favorite mark, rating ring and a New or
 * Updated badge. The row at selectedPosition is highlighted only once focusDisabled is cleared,
 * and setSelectedPosition redraws just the old and new rows. DIFF_CALLBACK matches rows by
 * series_id, so paging updates keep each series in place and rebind it only when its data changes.
 */
package app.series2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import binding.SeriesStreamItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.stb.qsmart.R
import com.tv.qsmart.model.SeriesStream
import java.util.concurrent.TimeUnit

class SeriesAdapter(
    val onItemClick: (SeriesStream) -> Unit
) : PagingDataAdapter<SeriesStream, SeriesAdapter.SeriesViewHolder>(DIFF_CALLBACK) {

    @JvmField
    var selectedPosition = 0
    /**
     * Starts true, so no row is highlighted until the caller clears it; assigning it does not
     * itself refresh any row.
     */
    var focusDisabled = true

    fun setSelectedPosition(position: Int) {
        val previousSelected = selectedPosition
        selectedPosition = position
        // Only the two affected rows rebind; if the new position equals the old one, the same row
        // is notified twice.
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesViewHolder {
        val binding = SeriesStreamItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return SeriesViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int) {
        val isSelected = !focusDisabled && position == selectedPosition
        holder.itemView.isSelected = isSelected

        val binding = holder.binding
        // The background is set in both branches so a recycled view drops an earlier highlight;
        // android.R.color.transparent loads as a transparent color drawable.
        binding.container.background = if (isSelected) {
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.series_selector)
        } else {
            ContextCompat.getDrawable(holder.itemView.context, android.R.color.transparent)
        }

        // ───── DATA BIND ─────
        val series = getItem(position)
        // getItem returns null for a paging placeholder; then only the selection background above
        // is applied.
        if (series != null) {
            // 1. Bind Title and handle selection color/marquee
            binding.textTitle.text = series.name
            binding.textTitle.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    if (isSelected) R.color.yellow else R.color.white
                )
            )

            if (isSelected) {
                // Marquee only for the selected item, started after a short delay.
                binding.textTitle.isFocusable = true
                binding.textTitle.isFocusableInTouchMode = false
                // Clearing isSelected first and setting it again after 300 ms makes the TextView
                // see a fresh selection, restarting any marquee the layout enables.
                binding.textTitle.isSelected = false
                binding.textTitle.postDelayed({ binding.textTitle.isSelected = true }, 300)
            } else {
                binding.textTitle.isSelected = false
            }

            // 2. Bind Poster Image
            Glide.with(holder.itemView.context)
                .load(series.cover)
                .placeholder(R.drawable.round_corner_epg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.img_failed)
                .into(binding.icon)

            // 3. Bind Favorite Icon visibility
            binding.iconFavorite.visibility =
                if (series.is_favorite) View.VISIBLE else View.GONE

            // 4. Rating
            val rating = series.rating

            // Handle "n/a" or "0" cases first
            if (rating == "0" || rating == "0.0" || rating == "n/a") {
                // Any of these three strings shows n/a with an empty ring; a null rating matches
                // none of them and goes on to show 0%.
                binding.textRating.text = "n/a"
                binding.circularProgressBar.progress = 0
            } else {
                // Scale the 0-5 rating to 0-100
                val ratingValue = rating?.toFloatOrNull() ?: 0f
                // Ratings are multiplied by 20, so 3.5 gives 70 and shows 70%. Text that is not a
                // number, such as "N/A" in capitals, gives 0%.
                val percentage = (ratingValue * 20).toInt()

                // Apply to Progress Bar & Text
                binding.circularProgressBar.progress = percentage
                binding.textRating.text = "${percentage}%"

                // Conditional Color Logic
                val progressColor = when {
                    // Bands: 69 and up is green, under 39 is red and 39 to 68 is yellow. So 3.5
                    // (70) is green, 2.0 (40) is yellow and 1.5 (30) is red.
                    percentage >= 69 -> R.color.holo_green
                    percentage < 39  -> R.color.red
                    else             -> R.color.yellow
                }
                binding.circularProgressBar.progressTintList =
                    ContextCompat.getColorStateList(holder.itemView.context, progressColor)
            }

            // 5. Set focus behavior and click listener
            holder.itemView.isFocusableInTouchMode = false
            holder.itemView.setOnClickListener { onItemClick(series) }

            // 6. Bind content badge
            val isRecentlyUpdated = SeriesViewHolder.isRecentlyUpdated(series.last_modified)
            val isNewlyAdded = SeriesViewHolder.isRecentlyUpdated(series.added)
            when {
                isRecentlyUpdated -> {
                    binding.contentBadge.visibility = View.VISIBLE
                    binding.contentBadge.text = "Updated"
                }
                isNewlyAdded -> {
                    binding.contentBadge.visibility = View.VISIBLE
                    binding.contentBadge.text = "New"
                }
                else -> {
                    binding.contentBadge.visibility = View.GONE
                }
            }
        }
    }

    /**
     * ViewHolder for a series item.
     */
    class SeriesViewHolder(val binding: SeriesStreamItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val DEFAULT_INDEX = 0

            /**
             * Checks whether a unix timestamp in seconds lies within the last 7 days.
             */
            fun isRecentlyUpdated(lastModified: String?): Boolean {
                // Filter out null, blank, "0" or "null" values
                if (lastModified.isNullOrBlank() || lastModified == "0" || lastModified == "null") return false

                // The value is read as whole seconds after trimming; text that is not a whole
                // number returns false.
                val timestampSeconds = lastModified.trim().toLongOrNull() ?: return false
                if (timestampSeconds <= 0L) return false

                val nowSeconds = System.currentTimeMillis() / 1000L
                val sevenDaysInSeconds = TimeUnit.DAYS.toSeconds(7)
                val ageInSeconds = nowSeconds - timestampSeconds

                // The age must fall between 0 and 604800 seconds. A timestamp three days old (age
                // 259200) passes, while one in the future gives a negative age and fails.
                return ageInSeconds in 0..sevenDaysInSeconds
            }
        }
    }

    companion object {
        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<SeriesStream> =
            object : DiffUtil.ItemCallback<SeriesStream>() {
                // Identity is series_id alone, so a series whose other fields change is updated in
                // place rather than removed and reinserted.
                override fun areItemsTheSame(
                    oldItem: SeriesStream,
                    newItem: SeriesStream
                ): Boolean = oldItem.series_id == newItem.series_id

                // The row rebinds when the items are unequal or their is_favorite flags differ.
                override fun areContentsTheSame(
                    oldItem: SeriesStream,
                    newItem: SeriesStream
                ): Boolean =
                    oldItem == newItem && oldItem.is_favorite == newItem.is_favorite
            }
    }
}
