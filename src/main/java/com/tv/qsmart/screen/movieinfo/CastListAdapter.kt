/*
 * Shows a horizontal row of cast members, each with a photo, a name and a character, and keeps one
 * selected position for D-pad navigation. The screen moves the selection with moveSelection and
 * clears it with resetSelection. Each move redraws only the old and the new row through
 * notifyItemChanged. onBindViewHolder marks the row whose position equals the selection as
 * selected, so the item layout can style it.
 */
package com.tv.qsmart.screen.movieinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.stb.qsmart.R
import common.SelectableAdapter

class CastListAdapter(
    private val items: List<Cast>
) : RecyclerView.Adapter<CastListAdapter.CastViewHolder>(), SelectableAdapter {

    /**
     * Starts at the first item and is never checked against items here, so with an empty list it
     * stays 0 while getItemCount returns 0.
     */
    private var selectedPosition = 0

    class CastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.iv_actor)
        val nameView: TextView = view.findViewById(R.id.tv_actor_name)
        val characterView: TextView = view.findViewById(R.id.tv_character_name)
    }

    override fun resetSelection(i: Int) {
        // Whatever the argument, the selection goes back to 0.
        selectedPosition = 0
    }

    override fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun moveSelection(moveBy: Int, recyclerView: RecyclerView) {
        if (items.isEmpty()) return

        // Clamped to the list, so a step past either end stays on the end item. For example,
        // selection 0 moved by -1 stays 0, and the next line returns without a redraw.
        val newPos = (selectedPosition + moveBy).coerceIn(0, items.lastIndex)
        if (newPos == selectedPosition) return

        val old = selectedPosition
        selectedPosition = newPos

        // Both positions are rebound, so the old row drops its selected state and the new row
        // gains it.
        notifyItemChanged(old)
        notifyItemChanged(selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CastViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cast, parent, false)
        return CastViewHolder(view)
    }

    override fun onBindViewHolder(holder: CastViewHolder, position: Int) {
        val actor = items[position]

        holder.nameView.text = actor.name
        holder.characterView.text = actor.character

        // The profile value is appended as a path to a fixed image base at w185 size, and the
        // placeholder shows while the image loads.
        val imgUrl = "https://image.tmdb.org/t/p/w185${actor.profile}"

        com.bumptech.glide.Glide.with(holder.itemView)
            .load(imgUrl)
            .placeholder(R.drawable.rounded_main_background)
            .into(holder.photo)

        // Set on every bind, because a recycled holder may still carry the selected state of the
        // row it showed before.
        holder.itemView.isSelected = (position == selectedPosition)
    }

    override fun getItemCount(): Int = items.size



    /**
     * profile is a path joined to the image base, not a full address.
     */
    data class Cast(
        val name: String,
        val profile: String,
        val character: String
    )
}
