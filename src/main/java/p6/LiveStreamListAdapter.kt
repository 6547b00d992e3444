/*
 * Binds a mutable list of LiveStream rows and keeps view state (selectedPosition, highlighted,
 * markerVisible) that onBindViewHolder turns into each row's colours, fonts and play marker.
 * selectItem, setHighlighted and setMarkerVisible change that state and request rebinding of the
 * rows it affects. Favourite ids start from the constructor set and are replaced by
 * toggleFavorite, which also stores them in the "favorites" shared preferences. Taps and long
 * presses are handed to ActionClickListener and StreamLongClickListener with this adapter and the
 * row's stream.
 */
package p6

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.LiveStream
import binding.LiveStreamItemBinding
import app.live.callbacks.ActionClickListener

class LiveStreamListAdapter(
    context: Context,
    val onStreamClick: (LiveStream) -> Unit,
    val streams: MutableList<LiveStream>,
    private var favoriteIds: Set<String>,
    val onStreamLongClick: (LiveStream) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Builds a new array from streams on every read, so an array already taken does not see later
     * list changes.
     */
    val items: Array<LiveStream>
        get() = streams.toTypedArray()

    var selectedPosition = 0
    /**
     * The row that shows the play marker. It is set only by setMarkerVisible, copied from the
     * current selection, and stays -1 until then, so no marker shows before the first call.
     */
    private var lastSelectedPosition = -1
    /**
     * When true, every row is drawn plain. Only when false does the selected row get the selector
     * background and dark text.
     */
    private var highlighted = true
    private var markerVisible = true

    fun getSelectedStream(): LiveStream? {
        if (streams.isEmpty()) return null
        // An out-of-range selection is reset to 0 as a side effect, no rebind is requested, and
        // row 0 is returned.
        if (selectedPosition < 0 || selectedPosition >= streams.size) {
            // Fix invalid position
            selectedPosition = 0
        }
        return streams[selectedPosition]
    }

    fun setHighlighted(highlighted: Boolean) {
        // Does nothing when the value is unchanged. Otherwise only the selected row is rebound,
        // because the non-selected rows look the same in both modes.
        if (this.highlighted == highlighted) return
        this.highlighted = highlighted
        val size = streams.size
        if (selectedPosition in 0..<size) {
            notifyItemChanged(selectedPosition)
        }
    }

    fun setMarkerVisible(visible: Boolean) {
        markerVisible = visible
        // Pins the marker to the current selection. Every row is rebound because the previous
        // marker row is overwritten here.
        lastSelectedPosition = selectedPosition
        notifyDataSetChanged();
    }

    override fun getItemCount() = streams.size

    /**
     * Toggle favorite for a given stream ID.
     * Returns true if the item was added to favorites, false if it was removed.
     */
    fun toggleFavorite(context: Context, streamId: String): Boolean {
        val prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)
        // A missing key gives an empty set. The stored set is copied into a new mutable set before
        // editing, so the set returned by SharedPreferences is not changed in place.
        val favs = prefs.getStringSet("fav_ids", emptySet())?.toMutableSet() ?: mutableSetOf()
        // Example: with fav_ids {"7"}, toggling "7" leaves {} and returns false, while toggling
        // "9" gives {"7","9"} and returns true.
        val added = if (favs.contains(streamId)) {
            favs.remove(streamId)
            false
        } else {
            favs.add(streamId)
            true
        }
        // The edit extension applies the change asynchronously. favoriteIds is updated at once,
        // but rows show the new state only when next bound.
        prefs.edit { putStringSet("fav_ids", favs) }
        favoriteIds = favs
        return added
    }

    fun selectItem(position: Int) {
        // The raw position is compared before clamping. Clamping is only from above, so with an
        // empty list selectedPosition becomes -1.
        if (position == selectedPosition) return
        val previousPosition = selectedPosition
        selectedPosition = position.coerceAtMost(streams.lastIndex)
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LiveStreamItemBinding.inflate(LayoutInflater.from(parent.context), parent)

        return StreamViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as StreamViewHolder)) {
            val channel = streams[position]
            // Only in non-highlighted mode does the selected row look different. The other
            // branches reset every styled property so a recycled view does not keep the selected
            // look.
            if (!highlighted) {
                if (position != selectedPosition) {
                    itemView.setBackgroundColor(
                        itemView.context.resources.getColor(
                            android.R.color.transparent
                        )
                    )
                    binding.textTitle.setTypeface(
                        ResourcesCompat.getFont(
                            holder.itemView.context,
                            R.font.robotolight
                        )
                    )
                    binding.textTitle.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.white
                        )
                    )
                    binding.tvNumber.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            android.R.color.white
                        )
                    )
                    binding.ivArchive.setImageResource(R.drawable.autoplay)
                    binding.textTitle.isSelected = false
                } else {
                    itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.round_corner_selector)
                    binding.textTitle.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            android.R.color.black
                        )
                    )
                    binding.tvNumber.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            android.R.color.black
                        )
                    )
                    binding.textTitle.setSelected(true)
                    binding.textTitle.setTypeface(
                        ResourcesCompat.getFont(
                            holder.itemView.context,
                            R.font.robotoregular
                        )
                    )
                    binding.tvNumber.setTypeface(
                        ResourcesCompat.getFont(
                            holder.itemView.context,
                            R.font.robotomedium
                        )
                    )
                    binding.ivArchive.setImageResource(R.drawable.autoplayblack)
                }
            } else {
                itemView.setBackgroundColor(itemView.context.resources.getColor(android.R.color.transparent))

                binding.textTitle.setTypeface(
                    ResourcesCompat.getFont(
                        holder.itemView.context,
                        R.font.robotolight
                    )
                )
                binding.textTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                binding.tvNumber.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        android.R.color.white
                    )
                )
                binding.ivArchive.setImageResource(R.drawable.autoplay)
                binding.textTitle.isSelected = false
            }

            // A null tv_archive hides the archive icon; only the value 1 shows it.
            binding.ivArchive.visibility =
                if (channel.tv_archive?.equals(1) == true) View.VISIBLE else View.GONE

            // favorite visibility
            val isFav = favoriteIds.contains(channel.stream_id)
            binding.ivFavorite.visibility = if (isFav) View.VISIBLE else View.GONE
            // Scale is set back to 1 whenever the favourite icon is shown, so it appears at full
            // size.
            if (isFav) {
                binding.ivFavorite.scaleX = 1f
                binding.ivFavorite.scaleY = 1f
            }

            // The marker follows lastSelectedPosition, not selectedPosition, so moving the
            // selection does not move it until setMarkerVisible is called again.
            binding.ivPlay.visibility =
                if (markerVisible && position == lastSelectedPosition) View.VISIBLE else View.GONE

            itemView.setOnLongClickListener(
                StreamLongClickListener(
                    this@LiveStreamListAdapter,
                    channel
                )
            )

            binding.textTitle.text = channel.name
            // Row numbers are one-based: position 0 shows "1".
            binding.tvNumber.text = (position + 1).toString()
            // Icons are requested at 100 by 100 pixels, and the logo shows while they load.
            Glide.with(binding.icon.context).load(channel.stream_icon).override(100, 100)
                .placeholder(R.drawable.logo).into(binding.icon)
            itemView.setOnClickListener(
                ActionClickListener(
                    this@LiveStreamListAdapter,
                    1,
                    channel
                )
            )
        }
    }

    inner class StreamViewHolder(val binding: LiveStreamItemBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    companion object {
        const val ITEM_TYPE = 0
    }
}
