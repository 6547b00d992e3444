/*
 * Shows a list of SeriesStream items as RecyclerView rows, each with its name and cover image, and
 * highlights at most one row by position. setSelectedPosition stores the index and rebinds every
 * row. onBindViewHolder highlights a row only when selectionEnabled is false and its position
 * matches. Each bind also attaches a ClickHandler built from this adapter, 6 and the row's item.
 */
package app.series3

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.tortania.ClickHandler
import binding.MovieStreamItemBinding
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.SeriesStream

class SeriesAdapter(
    val listOfUser: List<SeriesStream>,
    val onItemClick: (SeriesStream) -> Unit
) : RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder>() {

    // Position of the highlighted row.
    var selectedPosition: Int = 0
        private set
    // The row at selectedPosition is highlighted only while this is false.
    var selectionEnabled: Boolean = true

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinding every row clears the old highlight as well as drawing the new one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = listOfUser.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesViewHolder {
        val binding = MovieStreamItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return SeriesViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int) {
        val s = listOfUser[position]
        // Example: with selectedPosition 2 and selectionEnabled false, only row 2 is highlighted;
        // with selectionEnabled true, no row is.
        val isSelected = !selectionEnabled && position == selectedPosition

        with(holder.binding) {
            val ctx = holder.itemView.context
            val textTitle = textTitle as TextView
            view.background = if (isSelected) {
                ContextCompat.getDrawable(ctx, R.drawable.series_selector)
            } else {
                ContextCompat.getDrawable(ctx, android.R.color.transparent)
            }

            // Reset any scaling left on a recycled row.
            holder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start()

            // Both branches set the title text, colour and selected state, so a recycled row never
            // keeps a previous row's highlight.
            if (isSelected) {
                textTitle.text = s.name
                textTitle.setTextColor(ContextCompat.getColor(ctx, R.color.yellow))
                textTitle.isSelected = true
            } else {
                textTitle.text = s.name
                textTitle.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                textTitle.isSelected = false
            }

            // Glide shows the placeholder while the cover loads and the error drawable if loading
            // fails.
            Glide.with(ctx)
                .load(s.cover)
                .placeholder(R.drawable.round_corner_epg)
                .error(R.drawable.error_place_holder)
                .into(icon as ImageView)
        }

        with(holder.itemView) {
            // A new listener is set on each bind, so it always carries the item now bound to this
            // row.
            setOnClickListener(ClickHandler(this@SeriesAdapter, 6, s))
        }

    }

    inner class SeriesViewHolder(val binding: MovieStreamItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
