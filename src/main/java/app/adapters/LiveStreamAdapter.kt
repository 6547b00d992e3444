package app.adapters

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.stb.qsmart.R
import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import binding.InfoRowBinding

import java.util.Locale

class LiveStreamAdapter(
    var streams: Array<LiveStream>,
    private val allStreams: Array<LiveStream>,
    var categories: List<LiveCategory>,
    val onStreamClick: (LiveStream) -> Unit
) : RecyclerView.Adapter<LiveStreamAdapter.ViewHolder>(), Filterable {

    var selectedPosition: Int = 0
        private set
    private var filter: StreamFilter? = null
    /**
     * Filled from outside the adapter; new entries only show after a rebind.
     */
    val epgMap = mutableMapOf<Any?, EpgData>()
    private val focusedIndex = -1
    private val playEnabled = true

    fun getStreamWindow(offset: Int): Array<LiveStream> {
        val start = if (selectedPosition - offset >= 0) selectedPosition - offset else 0
        // The window is clamped at both ends; with offset 2 and selectedPosition 1 in a list of 10
        // it covers indices 0..3. An empty streams array gives end = -1 and an empty window.
        val end = if (selectedPosition + offset < streams.size) selectedPosition + offset else streams.size - 1
        return streams.copyOfRange(minOf(start, end + 1), end + 1)
    }

    var selectionEnabled = true
        private set
    fun setSelectionEnabled(enabled: Boolean) {
        if (selectionEnabled != enabled) {
            selectionEnabled = enabled
            notifyDataSetChanged()
        }
    }

    /**
     * The whole list is redrawn because both the old and the new selected rows change style.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }


    inner class StreamFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            if (constraint != null) {
                if (constraint.isEmpty()) {
                    results.values = allStreams
                    results.count = allStreams.size
                } else {
                    val filtered = ArrayList<LiveStream>()
                    for (item in allStreams) {
                        if (item.name.contains(constraint, ignoreCase = true)) {
                            filtered.add(item)
                        }
                    }
                    results.values = filtered
                    results.count = filtered.size
                }
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results?.values is Array<*>) {
                // An empty constraint publishes allStreams itself as an Array, while a non-empty
                // one publishes an ArrayList, so both shapes must be handled here. A null
                // constraint leaves values null and the current list is kept.
                streams = results.values as Array<LiveStream>
            } else {
                // The match is a case-insensitive substring test on the name, so "news" keeps
                // "World News HD".
                streams = (results?.values as? ArrayList<LiveStream>)?.toTypedArray() ?: streams
            }
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        if (filter == null) {
            filter = StreamFilter()
        }
        return filter as StreamFilter
    }

    override fun getItemCount(): Int = streams.size


    class ViewHolder(val binding: InfoRowBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.card_live_stream, parent, false)
        val binding = InfoRowBinding.bind(view)
        val modeManager = parent.context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Outside TV mode the card takes about a third of the screen width
        if (modeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
            val screenWidth = parent.context.resources.displayMetrics.widthPixels
            // Dividing by 3.1 rather than 3 leaves a small margin, so on a 1080 px wide screen
            // each card is 348 px.
            val containerWidth = (screenWidth / 3.1).toInt()
            val params = binding.rowContainer.layoutParams
            params.width = containerWidth
            binding.rowContainer.layoutParams = params
        }
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stream = streams[position]
        val isFocusable = selectionEnabled
        val binding = holder.binding

        // The selected row is highlighted only while selection is disabled; with selection enabled
        // every row uses the plain background.
        if (!isFocusable && position == selectedPosition) {
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.series_selector)
            binding.primaryText.typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.robotoregular)
            binding.labelTop.typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.robotomedium)
        } else {
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.rounded_main_background)
            // tvNumber keeps whatever typeface the recycled view last had, since only the
            // highlighted branch sets it.
            binding.primaryText.typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.robotolight)
        }

        binding.separator.visibility = if (stream.tv_archive == 1) View.VISIBLE else View.GONE
        // focusedIndex is fixed at -1, so the play icon never shows.
        binding.divider.visibility = if (playEnabled && position == focusedIndex) View.VISIBLE else View.GONE
        binding.primaryText.text = stream.name
        // The number shown is the adapter position plus one, not a stream field, so it changes
        // after filtering.
        binding.labelTop.text = (holder.position + 1).toString()
        Glide.with(holder.itemView.context).load(stream.stream_icon)
            .into(binding.iconImage)
        holder.itemView.setOnClickListener { onStreamClick(stream) }
        val cat: LiveCategory? = categories.find { it.category_id == stream.category_id }
        binding.secondaryText.text = cat?.category_name ?: ""
        // epgMap is keyed by stream_id; rows whose id has no entry get all three EPG fields
        // cleared.
        val epg = epgMap[stream.stream_id]
        if (epg != null) {
            binding.tertiaryText.text = epg.title.decodeHtml()
            val start = epg.start
            // stop is preferred and end is used only when stop is null. If either time is missing,
            // epgTime is left untouched and may show a recycled row's value.
            val end = epg.stop ?: epg.end
            if (start != null && end != null) {
                val serverTimeZones = "yyyy-MM-dd HH:mm:ss"
                val appDateFormat = "MMM dd"
                val appTimeFormat = "h:mm a"
                val supportedServerTimeFormat = java.text.SimpleDateFormat(serverTimeZones, Locale.getDefault())
                val userDateFormat = java.text.SimpleDateFormat(appDateFormat, Locale.getDefault())
                val userTimeFormat = java.text.SimpleDateFormat(appTimeFormat, Locale.getDefault())
                // The server time is parsed in the device's default time zone. With a start of
                // "2024-01-05 18:30:00" and an end at 19:00 it reads "Jan 05, 6:30 PM - 7:00 PM".
                // A malformed string makes parse throw, not return null.
                val startDate = supportedServerTimeFormat.parse(start)
                val endDate = supportedServerTimeFormat.parse(end)

                if (startDate != null && endDate != null) {
                    binding.footerText.text = "${userDateFormat.format(startDate)}, ${userTimeFormat.format(startDate)} - ${userTimeFormat.format(endDate)}"
                } else {
                    binding.footerText.text = ""
                }
            }
            binding.footerValue.text = epg.description.decodeHtml()
        } else {
            binding.tertiaryText.text = ""
            binding.footerText.text = ""
            binding.footerValue.text = ""
        }
    }

    companion object {
        /**
         * Null or empty input gives "". The result is always trimmed.
         */
        fun String?.decodeHtml(): String {
            if (this == null || isEmpty()) return ""
            var decoded: String = this
            // Standard HTML entity decoding
            decoded = decoded.replace("&#039;", "'")
            decoded = decoded.replace("&apos;", "'")
            decoded = decoded.replace("&quot;", "\"")
            // &amp; is decoded after the other named entities, so "&amp;quot;" becomes the literal
            // "&quot;" rather than a quote; moving it earlier would double-decode such text.
            decoded = decoded.replace("&amp;", "&")
            decoded = decoded.replace("&lt;", "<")
            decoded = decoded.replace("&gt;", ">")

            // Decode numeric entities
            val
                    regex = Regex("&#(\\d+);")
            // Runs after the named replacements, so "&#039;" is already handled; a number that
            // does not fit an Int is left as written, and a larger value is cut to 16 bits by
            // toChar.
            decoded = decoded.replace(regex) { matchResult ->
                val code = matchResult.groupValues[1].toIntOrNull()
                code?.toChar()?.toString() ?: matchResult.value
            }

            // Handle common UTF-8 mojibake characters
            decoded = decoded.replace("\u00e2\u20ac\u2122", "\u2019") // Apostrophe
            decoded = decoded.replace("\u00e2\u20ac\u02dc", "\u2018") // Left single quote
            decoded = decoded.replace("\u00e2\u20ac\u0153", "\u201c") // Left double quote
            decoded = decoded.replace("\u00e2\u20ac\u201c", "\u2013") // En dash
            decoded = decoded.replace("\u00e2\u20ac\u201d", "\u2014") // Em dash
            decoded = decoded.replace("\u00e2\u20ac\u00a2", "\u2022") // Bullet
            decoded = decoded.replace("\u00e2\u20ac\u00a6", "\u2026") // Ellipsis
            // The bare prefix goes last so it does not swallow the longer sequences above
            decoded = decoded.replace("\u00e2\u20ac", "\u201d")   // Right double quote / Closing quote
            decoded = decoded.replace("\u00c2", "")     // UTF-8 non-breaking space mojibake

            return decoded.trim().toString()
        }
    }

}
