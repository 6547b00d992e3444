/*
 * Shows EpgData items as cards in a RecyclerView, matching rows across updates by id and rebinding
 * a row when its item is no longer equal. onCreateViewHolder inflates the card layout and builds
 * the binding by hand from its four text views, throwing if any is absent. onBindViewHolder fills
 * the title and description, decoding them from Base64 where it can, formats the start and stop
 * epoch seconds as a time range and a date, and colours the card by whether its id equals
 * selectedId. Changing selectedId repaints nothing by itself: colours follow it only on the next
 * bind or focus change.
 */
package app.tortania

import android.graphics.Color
import android.util.Base64
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import binding.ItemPlayerEpgBinding
import com.google.android.material.card.MaterialCardView
import com.stb.qsmart.R
import com.tv.qsmart.model.EpgData
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale

class EpgAdapter(
    val onItemClick: (EpgData) -> Unit
) : ListAdapter<EpgData, EpgAdapter.EpgViewHolder>(EpgDiffCallback()) {

    /**
     * Compared with each item's id at bind time and again inside each card's focus listener;
     * setting it does not notify the adapter.
     */
    var selectedId: String? = null

    inner class EpgViewHolder(val binding: ItemPlayerEpgBinding) :
        RecyclerView.ViewHolder(binding.card as MaterialCardView)

    /**
     * The list diff treats the same id as the same row, and calls areContentsTheSame to decide
     * whether that row must be rebound.
     */
    class EpgDiffCallback : DiffUtil.ItemCallback<EpgData>() {
        override fun areItemsTheSame(oldItem: EpgData, newItem: EpgData): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: EpgData, newItem: EpgData): Boolean {
            // Relies on EpgData.equals, so a change in any field that equals compares causes a
            // rebind.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_player_epg, parent, false)
        // Look up each child view in turn; the first one missing is reported.
        var missingId = R.id.tv_date
        val dateText = ViewBindings.findChildViewById<View>(view, R.id.tv_date) as TextView?
        if (dateText != null) {
            missingId = R.id.tv_desc
            val descriptionText = ViewBindings.findChildViewById<View>(view, R.id.tv_desc) as TextView?
            if (descriptionText != null) {
                missingId = R.id.tv_time
                val timeText = ViewBindings.findChildViewById<View>(view, R.id.tv_time) as TextView?
                if (timeText != null) {
                    missingId = R.id.tv_title
                    val titleText = ViewBindings.findChildViewById<View>(view, R.id.tv_title) as TextView?
                    if (titleText != null) {
                        // The inflated root view is cast to MaterialCardView, so the layout's root
                        // must be one or this throws ClassCastException.
                        val binding = ItemPlayerEpgBinding(view as MaterialCardView, dateText, descriptionText, timeText, titleText)
                        return EpgViewHolder(binding)
                    }
                }
            }
        }
        // missingId now holds the id of the first child that was not found, and it is resolved to
        // its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        val epg = getItem(position)

        (holder.binding.titleText as TextView).text = try {
            // Text that fails to decode as Base64 throws, and the catch then shows the raw title,
            // or "No Information" when the title is null.
            String(Base64.decode(epg.title ?: "", Base64.DEFAULT), StandardCharsets.UTF_8)
        } catch (e: Exception) {
            epg.title ?: "No Information"
        }

        val descText = epg.description ?: ""
        (holder.binding.descriptionText as TextView).text = if (descText.isNotEmpty()) {
            try {
                String(Base64.decode(descText, Base64.DEFAULT), StandardCharsets.UTF_8)
            } catch (e: Exception) {
                descText
            }
        } else {
            "No Description Available"
        }

        val startRaw = epg.start_timestamp
        val endRaw = epg.stop_timestamp
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormat = SimpleDateFormat("EEE, dd MMM", Locale.getDefault())
        // Missing or non-numeric timestamps become 0, which blanks both the time and the date
        // below.
        val startSec = if (startRaw != null) startRaw.toLongOrNull() ?: 0L else 0L
        val endSec = if (endRaw != null) endRaw.toLongOrNull() ?: 0L else 0L

        if (startSec > 0 && endSec > 0) {
            // Timestamps are epoch seconds, so they are multiplied by 1000 to get milliseconds and
            // then formatted in the device time zone; for example, 1700000000 becomes
            // 1700000000000 ms.
            val startTime = timeFormat.format(startSec * 1000)
            val endTime = timeFormat.format(endSec * 1000)
            (holder.binding.timeText as TextView).text = "$startTime - $endTime"
            (holder.binding.dateText as TextView).text = dateFormat.format(startSec * 1000)
        } else {
            (holder.binding.timeText as TextView).text = ""
            (holder.binding.dateText as TextView).text = ""
        }

        // The selected card gets a dark background with white and yellow text; every other card
        // gets the sidelight background with light grey text.
        val isSelected = epg.id == selectedId
        (holder.binding.card as MaterialCardView).apply {
            if (isSelected) {
                setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparen_black))
                (holder.binding.titleText as TextView).setTextColor(Color.WHITE)
                (holder.binding.timeText as TextView).setTextColor(
                    ContextCompat.getColor(context, R.color.yellow))
                (holder.binding.dateText as TextView).setTextColor(
                    ContextCompat.getColor(context, R.color.yellow))
            } else {
                setCardBackgroundColor(ContextCompat.getColor(context, R.color.sidelight))
                (holder.binding.titleText as TextView).setTextColor(Color.LTGRAY)
                (holder.binding.timeText as TextView).setTextColor(Color.LTGRAY)
                (holder.binding.dateText as TextView).setTextColor(Color.LTGRAY)
            }
        }

        // When a card gains focus it turns red_500; when it loses focus it returns to the selected
        // or normal background, reading selectedId at that moment. Text colours stay as the last
        // bind set them.
        holder.binding.card.setOnFocusChangeListener { v, hasFocus ->
            val colorRes = when {
                hasFocus -> R.color.red_500
                epg.id == selectedId -> R.color.transparen_black
                else -> R.color.sidelight
            }
            (holder.binding.card as MaterialCardView).setCardBackgroundColor(ContextCompat.getColor(v.context, colorRes))
        }

        // Only the item's data is passed on; the adapter does not change selectedId when a card is
        // clicked.
        holder.binding.card.setOnClickListener { onItemClick(epg) }
    }
}
