/*
 * Shows image entries in a RecyclerView, loading each profile URL into the poster with Glide and
 * showing site as its title. It keeps one selected position: setPosition rebinds the old and new
 * rows, and attachList shifts the selection by an offset clamped to the list bounds. Each row's
 * click is handled by a CategoryClickListener built from this adapter, the row position and a
 * constant.
 */
package com.tv.qsmart.screen.seriesinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import app.seriesinfo.listeners.StreamAdapterCallback
import app.movieinfo.CategoryClickListener

class MediaAdapter(
    private val items: List<Media>,
    val onItemClick: ((Int) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StreamAdapterCallback {

    private var selectedPosition = 0
    override fun setPosition(position: Int) {
        val prev = selectedPosition
        selectedPosition = position
        notifyItemChanged(prev)
        notifyItemChanged(selectedPosition)
    }
    override fun getPosition(): Int = selectedPosition
    override fun attachList(position: Int, view: RecyclerView) {
        // Offset example: with 3 items, selected 1 and offset +4 gives 2. An empty list returns
        // early, since its lastIndex of -1 would make coerceIn throw.
        if (items.isEmpty()) return; val newPos = (selectedPosition + position).coerceIn(0, items.lastIndex)
        if (newPos != selectedPosition) setPosition(newPos)
    }


    /**
     * profile is loaded as a complete URL, and site is a display label such as "Backdrop 1".
     */
    data class Media(val site: String, val profile: String)

    class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val posterView: ImageView = view.findViewById(R.id.iv_media)
        val titleView: TextView = view.findViewById(R.id.tv_media_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MediaViewHolder
        val item = items[position]
        Glide.with(holder.itemView).load(item.profile).into(holder.posterView)
        holder.titleView.text = item.site
        // The selection is recomputed on every bind, so recycled views follow selectedPosition.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener(CategoryClickListener(this, position, 3))
    }

    override fun getItemCount(): Int = items.size
}
