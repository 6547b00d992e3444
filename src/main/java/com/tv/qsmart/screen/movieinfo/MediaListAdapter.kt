/*
 * Shows the media row, with a poster loaded from each item's profile value and the site text as
 * its title. One selected position is moved by D-pad keys, and each move redraws only the old and
 * the new row. Each bind marks the selected row and attaches a click listener built from this
 * adapter and the item position.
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
import p6.CastClickListener

class MediaListAdapter(
    private val items: List<Media>
) : RecyclerView.Adapter<MediaListAdapter.MediaViewHolder>(), SelectableAdapter {

    class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.iv_media)
        val title: TextView = view.findViewById(R.id.tv_media_name)
    }

    /**
     * profile is passed to Glide as given, and site is shown as the title text.
     */
    data class Media(
        val site: String,
        val profile: String
    )

    /**
     * The selection index starts at the first item, and moveSelection keeps it inside the list.
     */
    private var _selectedPosition = 0

    override fun resetSelection(i: Int) {
        _selectedPosition = 0
    }

    override fun getSelectedPosition(): Int {
        return _selectedPosition
    }

    override fun moveSelection(moveBy: Int, recyclerView: RecyclerView) {
        if (items.isEmpty()) return
        // Same clamping as the cast row: with 3 items, position 2 moved by +1 stays 2 and nothing
        // is redrawn.
        val newPos = (_selectedPosition + moveBy).coerceIn(0, items.lastIndex)
        if (newPos == _selectedPosition) return

        val old = _selectedPosition
        _selectedPosition = newPos
        notifyItemChanged(old)
        notifyItemChanged(_selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_media, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item = items[position]


        com.bumptech.glide.Glide.with(holder.itemView)
            .load(item.profile)
            .into(holder.poster)

        holder.title.text = item.site
        // Reassigned on each bind, so a recycled holder does not keep another row's selected
        // state.
        holder.itemView.isSelected = (position == _selectedPosition)
        // A new listener is attached on every bind and replaces the one left from the holder's
        // previous position.
        holder.itemView.setOnClickListener(CastClickListener(this, position, 2))
    }

    override fun getItemCount(): Int = items.size
}
