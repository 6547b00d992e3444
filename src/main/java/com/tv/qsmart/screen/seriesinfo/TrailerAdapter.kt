/*
 * Shows trailers in a RecyclerView with one selected row, held in selectedPosition and applied
 * through itemView.isSelected on each bind. Clicks and the StreamAdapterCallback methods all
 * change the selection through setPosition, which redraws the old and new rows. A click also
 * passes its index to onItemClick.
 */
package com.tv.qsmart.screen.seriesinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.seriesinfo.listeners.StreamAdapterCallback
import com.bumptech.glide.Glide
import com.stb.qsmart.R

class TrailerAdapter(
    val items: List<Trailer> = emptyList(),
    val onItemClick: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<TrailerAdapter.TrailerViewHolder>(),
    StreamAdapterCallback {

    /**
     * Starts at 0, so the first row binds as selected before any input.
     */
    private var selectedPosition: Int = 0

    data class Trailer(
        val key: String,
        val site: String,
        val name: String,
    )

    class TrailerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.iv_thumb)
        val siteText: TextView = view.findViewById(R.id.tv_trailer_site)
        val nameText: TextView = view.findViewById(R.id.tv_trailer_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrailerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trailer, parent, false)
        return TrailerViewHolder(view)
    }

    override fun onBindViewHolder(holder: TrailerViewHolder, position: Int) {
        val item = items[position]
        // Only YouTube items get a thumbnail URL built from the video key; Vimeo and other sites
        // pass an empty string instead.
        val thumbUrl = if (item.site.equals("YouTube", ignoreCase = true)) {
            "https://img.youtube.com/vi/${item.key}/mqdefault.jpg"
        } else {
            ""
        }
        Glide.with(holder.itemView)
            .load(thumbUrl)
            .placeholder(R.drawable.background_main)
            .error(R.drawable.background_main)
            .into(holder.thumbnail)
        holder.siteText.text = item.site
        holder.nameText.text = item.name

        holder.itemView.isSelected = (position == selectedPosition)

        holder.itemView.setOnClickListener {
            // The selection is updated and redrawn before the caller's callback runs.
            setPosition(position)
            onItemClick?.invoke(position)
        }
    }

    override fun getItemCount(): Int = items.size
    override fun setPosition(position: Int) {
        val prev = selectedPosition
        selectedPosition = position
        // Refreshing both indexes moves the highlight off the old row and onto the new one. When
        // the two indexes match, the same row is simply rebound twice.
        notifyItemChanged(prev)
        notifyItemChanged(selectedPosition)
    }

    override fun getPosition(): Int {
        return selectedPosition
    }

    override fun attachList(listType: Int, recyclerView: RecyclerView) {
        // Moves the selection by the given offset, limited by the first and last index
        if (items.isNotEmpty()) {
            // listType acts as a signed step: from position 3 with 5 items, a step of +4 clamps to
            // 4 and a step of -5 clamps to 0. A step that leaves the position unchanged skips the
            // redraw.
            val newPos = (selectedPosition + listType).coerceIn(0, items.lastIndex)
            if (newPos != selectedPosition) {
                setPosition(newPos)
            }
        }
    }

}
