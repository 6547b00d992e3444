/*
 * Binds a fixed array of LiveStream rows and tracks a selected row, a separate playing row and
 * per-key favourites. selectItem and setPlayingPosition rebind only the rows they affect, while
 * setHighlighted and setMarkerVisible redraw every row. Favourites live in a shared preferences
 * file named from favoritesKey's hash. toggleFavorite writes that file and onBindViewHolder reads
 * it on every bind, so no in-memory copy needs to be kept in step. A tap calls onStreamLongClick
 * through ItemClickHandler, and a long press calls onStreamClick through StreamLongClickHandler.
 */
package p6

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.LiveStream
import binding.LiveStreamItemBinding

class StreamArrayAdapter(
    context: Context,
    val listOfUser: Array<LiveStream>,
    private val favoritesKey: String,
    val onStreamClick: (LiveStream) -> Unit,
    val onStreamLongClick: (LiveStream) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedPosition = 0
    /**
     * -1 means nothing is playing; only setPlayingPosition can change it.
     */
    var playingPosition = -1
        private set
    /**
     * True draws all rows plain. False gives the selected row the selector background, black text
     * and the dark archive icon.
     */
    private var highlighted = true
    private var markerVisible = true

    fun getSelectedStream(): LiveStream? {
        if (listOfUser.isEmpty()) return null

        // An out-of-range selection is reset to 0 without requesting a rebind, and row 0 is
        // returned.
        if (selectedPosition < 0 || selectedPosition >= listOfUser.size) {
            selectedPosition = 0
        }

        return listOfUser[selectedPosition]
    }

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
        notifyDataSetChanged()
    }

    fun setMarkerVisible(visible: Boolean) {
        markerVisible = visible
        notifyDataSetChanged()
    }

    /** Adds or removes a favourite in this portal's favourites file; true when it was added. */
    fun toggleFavorite(context: Context, streamId: String): Boolean {
        // The file name ends in favoritesKey.hashCode(), an Int that can be negative. Two keys
        // with the same hash share one favourites file.
        val prefs = context.getSharedPreferences("favorites_" + favoritesKey.hashCode(), Context.MODE_PRIVATE)
        val favs = prefs.getStringSet("fav_ids", emptySet())?.toMutableSet() ?: mutableSetOf()
        // Trace: if streamId is absent, add returns true and remove is skipped, giving true. If it
        // is present, add returns false, remove returns true and the negation gives false, leaving
        // the id removed.
        val added = favs.add(streamId) || !favs.remove(streamId)
        // apply writes to disk asynchronously, but the in-memory preferences hold the new set at
        // once, so the next bind reads it. No rows are rebound here.
        prefs.edit().putStringSet("fav_ids", favs).apply()
        return added
    }

    fun setPlayingPosition(pos: Int) {
        val old = playingPosition
        playingPosition = pos

        // The range checks let -1 clear the marker without notifying a row that doesn't exist. For
        // example, going from 3 to -1 rebinds only row 3.
        if (old in listOfUser.indices) notifyItemChanged(old)
        if (playingPosition in listOfUser.indices) notifyItemChanged(playingPosition)
    }

    override fun getItemCount() = listOfUser.size

    fun selectItem(position: Int) {
        // Returns early because lastIndex is -1 on an empty array. There is no same-position
        // check, so selecting the current row rebinds it twice.
        if (listOfUser.isEmpty()) return

        val lastSelectedPosition = selectedPosition
        selectedPosition = position.coerceAtMost(listOfUser.lastIndex)
        notifyItemChanged(lastSelectedPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LiveStreamItemBinding.inflate(
            LayoutInflater.from(parent.context), parent
        )
        return StreamArrayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as StreamArrayViewHolder
        val ctx = vh.itemView.context
        val binding = vh.binding

        // highlight logic
        if (!highlighted) {
            if (position != selectedPosition) {
                vh.itemView.setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent))
                binding.textTitle.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.textTitle.setTypeface(ResourcesCompat.getFont(ctx, R.font.robotolight))
                binding.tvNumber.setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent))
                binding.tvNumber.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.white)))
                binding.ivArchive.setImageResource(R.drawable.autoplay)
            } else {
                vh.itemView.background = ContextCompat.getDrawable(ctx, R.drawable.round_corner_selector)
                binding.textTitle.setTextColor(ContextCompat.getColor(ctx, android.R.color.black))
                binding.textTitle.setTypeface(ResourcesCompat.getFont(ctx, R.font.robotoregular))
                binding.tvNumber.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.black)))
                binding.ivArchive.setImageResource(R.drawable.autoplayblack)
            }
        } else {
            vh.itemView.setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent))
            binding.textTitle.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            binding.textTitle.setTypeface(ResourcesCompat.getFont(ctx, R.font.robotolight))
            binding.tvNumber.setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent))
            binding.tvNumber.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.white)))
            binding.ivArchive.setImageResource(R.drawable.autoplay)
        }

        // ----- FAVORITE DETECTION LOGIC -----
        val stream = listOfUser[position]
        // Favourites are re-read from preferences on every bind, so a toggle shows once the row is
        // rebound.
        val key = "favorites_" + favoritesKey.hashCode()
        val prefs = ctx.getSharedPreferences(key, Context.MODE_PRIVATE)
        // A null or missing set counts as no favourites.
        val favSet = prefs.getStringSet("fav_ids", emptySet()) ?: emptySet()
        val isFav = favSet.contains(stream.stream_id)

        binding.ivFavorite.visibility = if (isFav) View.VISIBLE else View.GONE
        // ----- END FAVORITES LOGIC -----

        binding.ivPlay.visibility =
            if (markerVisible && position == playingPosition) View.VISIBLE else View.GONE

        binding.ivArchive.visibility =
            if (stream.tv_archive != null && stream.tv_archive == 1) View.VISIBLE else View.GONE

        // A null name shows "Unknown".
        binding.textTitle.text = stream.name ?: "Unknown"
        // Numbered from adapterPosition, one-based: row 0 shows "1".
        binding.tvNumber.text = (vh.adapterPosition + 1).toString()

        // A null or empty icon URL loads the logo directly. Otherwise the logo is only the
        // placeholder while the URL loads.
        if (stream.stream_icon.isNullOrEmpty()) {
            Glide.with(binding.icon.context)
                .load(R.drawable.logo)
                .into(binding.icon)
        } else {
            Glide.with(binding.icon.context)
                .load(stream.stream_icon)
                .placeholder(R.drawable.logo)
                .into(binding.icon)
        }

        // A tap goes through ItemClickHandler type 0, which calls onStreamLongClick with this
        // stream.
        vh.itemView.setOnClickListener(ItemClickHandler(this@StreamArrayAdapter, 0, stream))

        // A long press calls onStreamClick with this stream through StreamLongClickHandler.
        vh.itemView.setOnLongClickListener(StreamLongClickHandler(this@StreamArrayAdapter, stream))
    }

    inner class StreamArrayViewHolder(val binding: LiveStreamItemBinding)
        : RecyclerView.ViewHolder(binding.rootView)
}
