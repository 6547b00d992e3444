/*
 * Backs a RecyclerView of series cards, showing visibleSeries while allSeries stays the full list
 * that the name search runs over. The filter from getFilter replaces visibleSeries with the
 * matching series, or with allSeries on an empty query, and then redraws every row.
 * onCreateViewHolder checks that each required child view exists and wraps them in a
 * SeriesCardBinding. onBindViewHolder fills those views from one series, falling back between
 * fields, hiding the ones left empty, and adding a NEW badge for recently modified series.
 * selectedPosition and selectionHidden together pick the one highlighted row.
 */
package app.adapters

import android.app.UiModeManager
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import binding.SeriesCardBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.stb.qsmart.R
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * allSeries is never reassigned here, while the filter replaces visibleSeries. categories serves
 * only as the lookup for category names when a series has no portalCategoryName.
 */
class SeriesAdapter(
    var visibleSeries: Array<SeriesStream>,
    val allSeries: Array<SeriesStream>,
    var categories: List<SeriesCategory>,
    val onItemClick: (seriesStream: SeriesStream) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    @JvmField
    var selectedPosition: Int = 0
    /**
     * True by default, so no row is highlighted until setSelectionHidden(false) is called.
     */
    @JvmField
    var selectionHidden: Boolean = true

    // Slice of up to 50 items on each side of the selected position
    fun itemsAroundSelection(): Array<SeriesStream> {
        // Example: 30 items and selectedPosition 25 give start 0 and an end clamped to 29, so all
        // 30 items come back.
        var start = selectedPosition - 50
        if (start < 0) {
            start = 0
        }
        var end = selectedPosition + 50
        if (end >= visibleSeries.size) {
            end = visibleSeries.size - 1
        }
        // minOf stops start from exceeding end + 1. An empty list gives end -1 and the range 0
        // until 0, and a selectedPosition past the end also gives an empty range instead of an
        // exception.
        return visibleSeries.copyOfRange(minOf(start, end + 1), end + 1)
    }

    /**
     * Redraws all rows, since both the old and the new selected row change background.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        this.notifyDataSetChanged()
    }

    fun setSelectionHidden(hidden: Boolean) {
        // Skips the redraw when the value is unchanged.
        if (selectionHidden != hidden) {
            selectionHidden = hidden
            this.notifyDataSetChanged()
        }
    }

    /**
     * Built lazily by getFilter and reused for later calls.
     */
    private lateinit var fRecords: SeriesFilter

    override fun getFilter(): Filter {
        if (!::fRecords.isInitialized) {
            fRecords = SeriesFilter()
        }
        return fRecords
    }

    override fun getItemCount(): Int {
        return visibleSeries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val holder = holder as SeriesAdapter.SeriesViewHolder
        // A row is highlighted only when selection is shown and this row is the selected one.
        val isSelected = !selectionHidden && i == selectedPosition
        holder.binding.rootLayout.setBackground(
            if (isSelected) {
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.series_selector)
            } else {
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.rounded_main_background)
            }
        )
        // isSelected is set alongside the background so the view's selected state matches the
        // highlight.
        holder.itemView.isSelected = isSelected
        val series = visibleSeries[i]
        holder.binding.textTitle.text = series.name
        Glide.with(holder.itemView.context).load(series.cover)
            .placeholder(R.drawable.rounded_main_background)
            .error(R.drawable.error_place_holder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.binding.icon)
        // Category name comes from the optional portalCategoryName field, else from the category list
        val categoryName = series.portalCategoryName
        // The lookup trims both ids and runs only when the trimmed category_id is non-empty and
        // categories has entries. A null id, a blank id or no match yields an empty string, which
        // hides the category view.
        val categoryDisplay = if (!categoryName.isNullOrEmpty()) categoryName
            else series.category_id?.trim()?.let { catId ->
                if (catId.isNotEmpty() && categories.isNotEmpty()) {
                    categories.find { it.category_id.trim() == catId }?.category_name ?: ""
                } else ""
            } ?: ""
        holder.binding.textCategory.text = categoryDisplay
        holder.binding.textCategory.visibility = if (categoryDisplay.isNotEmpty()) View.VISIBLE
            else android.view.View.GONE
        // The year is the text before the first hyphen of releaseDate, so a value without a hyphen
        // is shown whole and a null releaseDate hides the view.
        val year = series.releaseDate?.split("-")?.firstOrNull() ?: ""
        holder.binding.textYear.text = year
        holder.binding.textYear.visibility = if (year.isEmpty()) View.GONE else View.VISIBLE
        val eps = series.episode_run_time
        // episode_run_time is shown as its raw text; null, empty or the string 0 hides the view.
        if (!eps.isNullOrEmpty() && eps != "0") {
            holder.binding.textEpisodes.text = eps
            holder.binding.textEpisodes.visibility = View.VISIBLE
        } else {
            holder.binding.textEpisodes.visibility = android.view.View.GONE
        }
        // rating must parse as a float above 0. It is shown with one decimal, so 7 becomes 7.0;
        // otherwise the whole rating container is hidden.
        val rating = series.rating?.toFloatOrNull() ?: 0f
        val ratingText = holder.binding.textRating
        val ratingContainer = holder.binding.layoutRating
        if (rating > 0) {
            ratingText.text = String.format(Locale.US, "%.1f", rating)
            ratingContainer.visibility = View.VISIBLE
        } else {
            ratingContainer.visibility = View.GONE
        }
        // The genre view falls back to the category name when no genre is set
        val displayText = if (!series.genre.isNullOrEmpty()) {
            series.genre
        } else categoryDisplay
        holder.binding.textGenre.text = displayText ?: ""
        // Because of the fallback, a series with no genre but a category shows the category name
        // in both the category and the genre view.
        holder.binding.textGenre.visibility = if (!displayText.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Series modified within the last three days get a "NEW" badge
        val lastModifiedTs = series.last_modified?.toLongOrNull()
        if (lastModifiedTs != null) {
            // last_modified is read as seconds since the epoch, and the window is 259200 seconds.
            // A change two days ago shows the badge and one four days ago does not. A timestamp in
            // the future gives a negative age and also shows it.
            if (System.currentTimeMillis() / 1000 - lastModifiedTs <= TimeUnit.DAYS.toSeconds(3L)) {
                holder.binding.contentBadge.visibility = View.VISIBLE
                holder.binding.contentBadge.text = "NEW"
            } else {
                holder.binding.contentBadge.visibility = View.GONE
            }
        } else {
            // A missing or non-numeric last_modified hides the badge. Both branches set visibility
            // because recycled cards keep their old badge state.
            holder.binding.contentBadge.visibility = View.GONE
        }
        // Set on every bind so a recycled card reports the series it now shows.
        holder.itemView.setOnClickListener { onItemClick.invoke(series) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The card is inflated without attaching it; the RecyclerView attaches it itself.
        val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search_series_card, viewGroup, false)
        // i2 tracks the id currently being looked up, so a failed lookup leaves it pointing at the
        // missing view for the error message.
        var i2 = R.id.content_badge
        val contentBadge = ViewBindings.findChildViewById(inflate, i2) as TextView?
        if (contentBadge != null) {
            i2 = R.id.icon
            val icon = ViewBindings.findChildViewById(inflate, i2) as ImageView?
            if (icon != null) {
                i2 = R.id.layout_rating
                val layoutRating = ViewBindings.findChildViewById(inflate, i2) as LinearLayout?
                if (layoutRating != null) {
                    // The root is cast to LinearLayout and passed twice to SeriesCardBinding;
                    // onBindViewHolder sets the highlight background on binding.rootLayout.
                    val rootLayout = inflate as LinearLayout
                    i2 = R.id.text_category
                    val textCategory = ViewBindings.findChildViewById(inflate, i2) as TextView?
                    if (textCategory != null) {
                        i2 = R.id.text_episodes
                        val textEpisodes = ViewBindings.findChildViewById(inflate, i2) as TextView?
                        if (textEpisodes != null) {
                            i2 = R.id.text_genre
                            val textGenre = ViewBindings.findChildViewById(inflate, i2) as TextView?
                            if (textGenre != null) {
                                i2 = R.id.text_rating
                                val textRating = ViewBindings.findChildViewById(inflate, i2) as TextView?
                                if (textRating != null) {
                                    i2 = R.id.text_title
                                    val textTitle = ViewBindings.findChildViewById(inflate, i2) as TextView?
                                    if (textTitle != null) {
                                        i2 = R.id.text_year
                                        val textYear = ViewBindings.findChildViewById(inflate, i2) as TextView?
                                        if (textYear != null) {
                                            val viewHolder = SeriesViewHolder(
                                                SeriesCardBinding(
                                                    rootLayout,
                                                    contentBadge,
                                                    icon,
                                                    layoutRating,
                                                    rootLayout,
                                                    textCategory,
                                                    textEpisodes,
                                                    textGenre,
                                                    textRating,
                                                    textTitle,
                                                    textYear
                                                )
                                            )
                                            val uiModeManager = viewGroup.context.getSystemService("uimode") as UiModeManager
                                            // Only outside TV mode is the width overridden, to the
                                            // screen width divided by 2.1. A 720-pixel-wide screen
                                            // gives 342-pixel cards, since 720 / 2.1 = 342.8 is
                                            // truncated.
                                            if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
                                                val screenWidth = viewGroup.context.resources.displayMetrics.widthPixels
                                                val params = rootLayout.layoutParams
                                                params.width = (screenWidth / 2.1).toInt()
                                                rootLayout.layoutParams = params
                                            }
                                            return viewHolder
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails, so the message names the first required view that is
        // absent.
        val resourceName = inflate.resources.getResourceName(i2)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * binding is internal so the adapter's bind code can reach the card views.
     */
    inner class SeriesViewHolder(internal val binding: SeriesCardBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * Per Filter's contract, performFiltering runs on a worker thread and publishResults on the
     * main thread, so only publishResults replaces visibleSeries.
     */
    inner class SeriesFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
            val results = Filter.FilterResults()
            // A null query leaves values unset, which publishResults treats as no change, and an
            // empty query hands back allSeries itself. Other text keeps series whose non-null name
            // contains it, ignoring case.
            if (charSequence != null) {
                if (charSequence.isEmpty()) {
                    results.values = allSeries
                    results.count = allSeries.size
                } else {
                    val filtered = ArrayList<SeriesStream>()
                    for (series in allSeries) {
                        val name = series.name
                        if (name != null && name.contains(charSequence, true)) {
                            filtered.add(series)
                        }
                    }
                    results.values = filtered
                    results.count = filtered.size
                }
            }
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(charSequence: CharSequence?, filterResults: Filter.FilterResults?) {
            filterResults?.values?.let {
                // ArrayList results come from a text search and are copied to a new array. An
                // Array result is allSeries itself, so visibleSeries then refers to that same
                // array.
                if (it is ArrayList<*>) {
                    visibleSeries = (it as ArrayList<SeriesStream>).toTypedArray()
                } else if (it is Array<*>) {
                    visibleSeries = it as Array<SeriesStream>
                }
            }
            // Redraws even when values is null, so rows are refreshed after a null query too.
            notifyDataSetChanged()
        }
    }
}
