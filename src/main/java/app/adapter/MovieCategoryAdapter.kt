/*
 * Binds one row per MovieCategory and keeps a selected index whose look depends on highlighted.
 * Changing the selection or the highlight rebinds every row. A click selects the row first, then
 * hands its category to onClick.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.CategoryItemBinding
import com.tv.qsmart.model.MovieCategory

/**
 * The movie category list: one selected row, drawn as focused while the list is active and as a
 * plain highlight while [highlighted] (another list has focus).
 */
class MovieCategoryAdapter(
    val categories: MutableList<MovieCategory>,
    val onClick: (MovieCategory) -> Unit
) : RecyclerView.Adapter<MovieCategoryAdapter.ViewHolder>() {

    var selectedIndex = 0
    var highlighted = false
    var loading = false

    /** An out-of-range index falls back to the first category. */
    val selectedCategory: MovieCategory
        get() = categories[if (selectedIndex in categories.indices) selectedIndex else 0]

    fun setSelectedPosition(position: Int) {
        selectedIndex = position
        // All rows are rebound, unlike the grid adapters, which rebind only the old and the new
        // cell.
        notifyDataSetChanged()
    }

    @JvmName("setHighlightedAndRefresh")
    fun setHighlighted(value: Boolean) {
        highlighted = value
        notifyDataSetChanged()
    }

    /**
     * The JVM name keeps this function apart from the setter generated for the var loading. It
     * only stores the value and triggers no rebind.
     */
    @JvmName("setLoadingAndRefresh")
    fun setLoading(value: Boolean) {
        loading = value
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        (holder.binding.textTitle as? TextView)?.text = category.category_name
        val selected = position == selectedIndex
        holder.itemView.isSelected = selected && !highlighted
        // Selected row: isSelected while the list has focus, isActivated while highlighted. Other
        // rows get neither state.
        holder.itemView.isActivated = selected && highlighted
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            // The selection moves before onClick, so the callback sees the updated selectedIndex.
            if (pos != RecyclerView.NO_POSITION) {
                setSelectedPosition(pos)
                onClick(categories[pos])
            }
        }
    }

    class ViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
