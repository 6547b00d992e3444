/*
 * Shows trailers in a RecyclerView with one highlighted row, which the SelectableAdapter D-pad
 * logic moves. Each row's selected state is computed from selectedPosition when the row is bound.
 * moveSelection rebinds only the old and new rows. Row clicks go to listeners built from this
 * adapter and the row's position.
 */
package com.tv.qsmart.screen.movieinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.movieinfo.CategoryClickListener
import common.SelectableAdapter
import app.movieinfo.SeasonClickListener
import com.bumptech.glide.Glide
import com.stb.qsmart.R

// TrailerAdapter — RecyclerView adapter rendering trailer entries with D-pad selection.
// Thumbnails are derived from the key for YouTube trailers only.
class TrailerAdapter(
    val items: List<Trailer> = emptyList(),
    val onItemClick: ((Int) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SelectableAdapter {

    data class Trailer(val key: String, val site: String, val name: String)
    /**
     * Starts at 0, so the first row is highlighted. Only moveSelection bounds it against items.
     */
    @get:JvmName("selectedPositionValue") var selectedPosition: Int = 0

    class TrailerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val thumbnail: ImageView = v.findViewById(R.id.iv_thumb)
        val siteView: TextView = v.findViewById(R.id.tv_trailer_site)
        val nameView: TextView = v.findViewById(R.id.tv_trailer_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_trailer, parent, false)
        return TrailerViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val t = items[position]
        holder as TrailerViewHolder
        // Any site other than YouTube gets no thumbnail address.
        val url = if (t.site.equals("YouTube", ignoreCase = true)) {
            // Thumbnails are only available for YouTube trailers
            "https://img.youtube.com/vi/${t.key}/mqdefault.jpg"
        } else ""
        Glide.with(holder.itemView).load(url).placeholder(R.drawable.background_main).error(R.drawable.background_main).into(holder.thumbnail)
        holder.siteView.text = t.site
        holder.nameView.text = t.name
        // The highlight exists only through this comparison. That is why a change of
        // selectedPosition must rebind both affected rows.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener(CategoryClickListener(this, position, 0))
        holder.itemView.setOnClickListener(SeasonClickListener(this, position, 0))
    }
    override fun getItemCount() = items.size
    /**
     * Returns the highlight to the first row without notifying any rows.
     */
    override fun resetSelection(position: Int) {
        selectedPosition = 0
    }
    override fun getSelectedPosition() = selectedPosition
    // Moves the selection by delta, bounded by the last item
    override fun moveSelection(delta: Int, recyclerView: RecyclerView) {
        if (items.isEmpty()) return
        // With 5 items, position 3 and delta +4 clamp to 4. Another +1 from 4 stays at 4, so the
        // method returns without rebinding.
        val newPosition = (selectedPosition + delta).coerceIn(0, items.lastIndex)
        val old = selectedPosition
        if (newPosition == old) return
        selectedPosition = newPosition
        // Rebinding the old row clears its highlight, and rebinding the new one sets it.
        notifyItemChanged(old)
        notifyItemChanged(selectedPosition)
    }
}
