/*
 * Backs a RecyclerView of movie cards. visibleMovies is the list shown, and allMovies is the
 * unfiltered source that the filter searches. A query sent to getFilter's filter replaces
 * visibleMovies with the matching movies, or restores allMovies on an empty query, and then
 * redraws every row. onCreateViewHolder builds each card's binding by looking up its child views,
 * and onBindViewHolder fills those views from one movie, hiding each optional field that has no
 * value. selectedPosition and selectionHidden decide which single row, if any, gets the highlight
 * background.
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
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import binding.InfoRowBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.stb.qsmart.R
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * allMovies is kept unchanged as the filter's source, while publishResults reassigns
 * visibleMovies. categories is only read to turn a movie's category_id into a name, and
 * onItemClick receives the bound movie when its card is clicked.
 */
class MovieAdapter(
    var visibleMovies: Array<MovieStream>,
    allMovies: Array<MovieStream>,
    var categories: List<MovieCategory>,
    val onItemClick: (movie: MovieStream) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * The JVM setter is renamed because the property's default setter would have the same
     * signature as the explicit setSelectedPosition below. Assigning the property directly does
     * not redraw, but calling the function does.
     */
    @set:JvmName("selectedPositionValue") var selectedPosition: Int = 0
    /**
     * Starts true, so no row is highlighted until setSelectionHidden(false) is called.
     */
    @set:JvmName("selectionHiddenValue") var selectionHidden: Boolean = true

    // Slice of up to 50 items on each side of the selected position
    fun itemsAroundSelection(): Array<MovieStream> {
        // Example: with 200 items and selectedPosition 30, start clamps to 0 and end is 80, giving
        // the 81 items at indices 0 to 80.
        var start = selectedPosition - 50
        if (start < 0) {
            start = 0
        }
        var end = selectedPosition + 50
        if (end >= visibleMovies.size) {
            end = visibleMovies.size - 1
        }
        // minOf keeps the range start from passing its end. With an empty list, end is -1 and the
        // range is 0 until 0. With 10 items and selectedPosition 70, start 20 becomes 10. Both
        // cases return an empty array instead of throwing.
        return visibleMovies.copyOfRange(minOf(start, end + 1), end + 1)
    }

    /**
     * Redraws every row because the previously highlighted row also has to lose its highlight.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        this.notifyDataSetChanged()
    }

    fun setSelectionHidden(hidden: Boolean) {
        // Only redraws when the value actually changes.
        if (selectionHidden != hidden) {
            selectionHidden = hidden
            this.notifyDataSetChanged()
        }
    }

    private val allMovies: Array<MovieStream> = allMovies

    /**
     * Created on the first getFilter call and reused afterwards, so every caller shares one
     * filter.
     */
    private lateinit var fRecords: MovieFilter

    override fun getFilter(): Filter {
        if (!::fRecords.isInitialized) {
            fRecords = MovieFilter()
        }
        return fRecords
    }

    override fun getItemCount(): Int = visibleMovies.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val holder = holder as MovieAdapter.MovieViewHolder
        // A row is highlighted only when highlighting is shown and the row is at the selected
        // position.
        val isSelected = !selectionHidden && i == selectedPosition
        holder.binding.root.setBackground(
            if (isSelected) {
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.series_selector)
            } else {
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.rounded_main_background)
            }
        )
        holder.itemView.isSelected = isSelected
        val movie = visibleMovies[i]
        holder.binding.footerText.text = movie.name
        Glide.with(holder.itemView.context).load(movie.stream_icon)
            .placeholder(R.drawable.rounded_main_background)
            .error(R.drawable.error_place_holder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.binding.iconImage)
        // Category ids are compared after trimming both sides. A null category_id or no matching
        // category gives an empty name, which hides the view.
        val category = categories.find { it.category_id.trim() == movie.category_id?.trim() }?.category_name ?: ""
        holder.binding.primaryText.text = category
        holder.binding.primaryText.visibility = if (category.isNotEmpty()) View.VISIBLE else View.GONE
        var portalYear = movie.portalYear
        // When portalYear is missing, the year is derived from added, read as seconds since the
        // epoch and multiplied by 1000 for Date. A non-numeric, zero or negative value leaves the
        // year null.
        if (portalYear.isNullOrEmpty()) {
            val timestamp = movie.added?.toLongOrNull()
            if (timestamp != null && timestamp > 0) {
                portalYear = try {
                    // SimpleDateFormat formats in the device's default time zone, so the year
                    // shown depends on that zone for timestamps near a year boundary.
                    SimpleDateFormat("yyyy", Locale.US).format(Date(timestamp * 1000))
                } catch (e: Exception) { null }
            }
        }
        holder.binding.footerValue.text = portalYear ?: ""
        // Every optional field sets VISIBLE or GONE in both branches, because a recycled holder
        // keeps the state left by the movie bound before.
        holder.binding.footerValue.visibility = if (!portalYear.isNullOrEmpty()) View.VISIBLE else View.GONE
        val runtime = movie.portalRuntime ?: 0
        // portalRuntime is treated as minutes: 135 shows as 2h 15m and 45 as 45m. A null or 0
        // value hides the view.
        if (runtime > 0) {
            val hours = runtime / 60
            val minutes = runtime % 60
            holder.binding.secondaryText.text = if (hours > 0) "${hours}h ${minutes}m" else "${minutes}m"
            holder.binding.secondaryText.visibility = View.VISIBLE
        } else {
            holder.binding.secondaryText.visibility = View.GONE
        }
        // A missing or unparsable rating_5based becomes 0 and hides the whole rating row; a value
        // of 4.3 is written as 8.6.
        val rating = movie.rating_5based?.toFloatOrNull() ?: 0f
        if (rating > 0) {
            // The 5-based rating is shown on a 10-point scale
            (holder.binding.divider as TextView).text = String.format(Locale.US, "%.1f", rating * 2)
            holder.binding.rowContainer.visibility = View.VISIBLE
        } else {
            holder.binding.rowContainer.visibility = View.GONE
        }
        val genres = movie.portalGenres
        holder.binding.tertiaryText.text = genres ?: ""
        holder.binding.tertiaryText.visibility = if (!genres.isNullOrEmpty()) View.VISIBLE else View.GONE
        // The listener is replaced on every bind so a recycled card reports the movie now at its
        // position.
        holder.itemView.setOnClickListener { onItemClick.invoke(movie) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false, so the card is returned on its own and the RecyclerView adds it
        // later.
        val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_search_movie_card, viewGroup, false)
        // i2 always holds the id being looked up, so when a lookup returns null the exception
        // below names that missing view.
        var i2 = R.id.content_badge
        val contentBadge = ViewBindings.findChildViewById<TextView>(inflate, i2)
        if (contentBadge != null) {
            i2 = R.id.icon
            val icon = ViewBindings.findChildViewById<ImageView>(inflate, i2)
            if (icon != null) {
                i2 = R.id.layout_rating
                val layoutRating = ViewBindings.findChildViewById<LinearLayout>(inflate, i2)
                if (layoutRating != null) {
                    // The inflated root itself must be a LinearLayout and is passed twice to
                    // InfoRowBinding.
                    val rootLayout = inflate as LinearLayout
                    i2 = R.id.text_category
                    val textCategory = ViewBindings.findChildViewById<TextView>(inflate, i2)
                    if (textCategory != null) {
                        i2 = R.id.text_duration
                        val textDuration = ViewBindings.findChildViewById<TextView>(inflate, i2)
                        if (textDuration != null) {
                            i2 = R.id.text_genre
                            val textGenre = ViewBindings.findChildViewById<TextView>(inflate, i2)
                            if (textGenre != null) {
                                i2 = R.id.text_rating
                                val textRating = ViewBindings.findChildViewById<TextView>(inflate, i2)
                                if (textRating != null) {
                                    i2 = R.id.text_title
                                    val textTitle = ViewBindings.findChildViewById<TextView>(inflate, i2)
                                    if (textTitle != null) {
                                        i2 = R.id.text_year
                                        val textYear = ViewBindings.findChildViewById<TextView>(inflate, i2)
                                        if (textYear != null) {
                                            val viewHolder = MovieViewHolder(
                                                InfoRowBinding(
                                                    rootLayout,
                                                    contentBadge,
                                                    icon,
                                                    layoutRating,
                                                    rootLayout,
                                                    textCategory,
                                                    textDuration,
                                                    textGenre,
                                                    textRating,
                                                    textTitle,
                                                    textYear
                                                )
                                            )
                                            val uiModeManager = viewGroup.context.getSystemService("uimode") as UiModeManager
                                            // Outside TV mode the card width is set to the screen
                                            // width divided by 2.1, so a 1080-pixel-wide screen
                                            // gives 514-pixel cards.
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
        // Reached only when a required child view is absent, with i2 still set to that view's id.
        val resourceName = inflate.resources.getResourceName(i2)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * binding is internal so onBindViewHolder can reach the card's views.
     */
    inner class MovieViewHolder(internal val binding: InfoRowBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class MovieFilter : Filter() {
        /**
         * Android runs performFiltering on a worker thread and publishResults on the main thread,
         * so this method only reads allMovies and leaves visibleMovies untouched. A null query
         * leaves values null, which publishResults ignores, and an empty query returns allMovies
         * itself. Any other text keeps movies whose name contains it, ignoring case; a null name
         * becomes empty and never matches.
         */
        override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
            val filterResults = Filter.FilterResults()
            charSequence?.let {
                if (it.isEmpty()) {
                    filterResults.values = allMovies
                    filterResults.count = allMovies.size
                } else {
                    val strings = ArrayList<MovieStream>()
                    for (movie in allMovies) {
                        val name = movie.name ?: ""
                        if (name.contains(it, true)) {
                            strings.add(movie)
                        }
                    }
                    filterResults.values = strings
                    filterResults.count = strings.size
                }
            }
            return filterResults
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(charSequence: CharSequence?, filterResults: Filter.FilterResults?) {
            // An ArrayList comes from a text search and is copied into an array, while an Array is
            // allMovies from an empty query. With null values, visibleMovies stays as it was but
            // the rows are still redrawn.
            filterResults?.values?.let {
                if (it is ArrayList<*>) {
                    visibleMovies = (it as ArrayList<MovieStream>).toTypedArray()
                } else if (it is Array<*>) {
                    visibleMovies = it as Array<MovieStream>
                }
            }
            this@MovieAdapter.notifyDataSetChanged()
        }
    }
}
