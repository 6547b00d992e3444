/*
 * Shows cast entries in a RecyclerView, each row binding the name, the site field as the character
 * line, and a poster that Glide loads from the profile path appended to a fixed TMDB image base.
 * The adapter tracks one selected row: setPosition rebinds the old and new rows so isSelected
 * follows, and attachList moves the selection by a relative offset. Each row's click is handled by
 * a CastClickListener built from this adapter, the row position and a constant.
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
import p6.CastClickListener

class CastAdapter(
    private val items: List<Cast>,
    val onItemClick: ((Int) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StreamAdapterCallback {

    private var selectedPosition = 0
    /**
     * Both rows are notified so the previous row loses its selected look and the new one gains it.
     */
    override fun setPosition(position: Int) {
        val prev = selectedPosition
        selectedPosition = position
        notifyItemChanged(prev)
        notifyItemChanged(selectedPosition)
    }
    override fun getPosition(): Int = selectedPosition
    override fun attachList(position: Int, view: RecyclerView) {
        // The position is an offset from the current selection, clamped to the list: with 4 items,
        // selected 2 and offset -5 gives 0, and offset +5 gives 3. The empty check comes first
        // because coerceIn(0, -1) would throw.
        if (items.isEmpty()) return; val newPos = (selectedPosition + position).coerceIn(0, items.lastIndex)
        if (newPos != selectedPosition) setPosition(newPos)
    }


    /**
     * profile is a path that is appended to the image base; site carries the character name.
     */
    data class Cast(val name: String, val profile: String, val site: String)

    class CastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val posterView: ImageView = view.findViewById(R.id.iv_actor)
        val nameView: TextView = view.findViewById(R.id.tv_actor_name)
        val characterView: TextView = view.findViewById(R.id.tv_character_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cast, parent, false)
        return CastViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns CastViewHolder.
        val holder = holder as CastViewHolder
        val item = items[position]
        holder.nameView.text = item.name
        holder.characterView.text = item.site
        Glide.with(holder.itemView)
            .load("https://image.tmdb.org/t/p/w185" + item.profile)
            .placeholder(R.drawable.rounded_main_background)
            .into(holder.posterView)
        // Set on every bind so a recycled row never keeps a stale highlight.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener(CastClickListener(this, position, 4))
    }

    override fun getItemCount(): Int = items.size
}
