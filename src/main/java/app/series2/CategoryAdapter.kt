/*
 * Shows series categories in a RecyclerView and highlights the row at selectedIndex, unless
 * filterActive is set, in which case no row is highlighted. Both setters change state that every
 * row depends on, so they redraw the whole list. Clicking a row hands its category to onclick, and
 * three negative sentinel ids get a built-in icon.
 */
package app.series2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import binding.CategoryItemBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.SeriesCategory

class CategoryAdapter(
    val categories: ArrayList<SeriesCategory>,
    val onclick: (SeriesCategory) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * Not checked against the list size when set; getSelectedCategory falls back to the first
     * category for an out-of-range index.
     */
    @JvmField
    var selectedIndex = 0
    @JvmField
    var filterActive = false

    fun getSelectedCategory(): SeriesCategory {
        val categoryList = categories
        // With three categories and selectedIndex 5, this returns categories[0]; an empty list has
        // no index 0, so the lookup throws.
        val safeIndex = if (selectedIndex < categoryList.size) selectedIndex else 0
        return categoryList[safeIndex]
    }

    fun setFilterActive(active: Boolean) {
        filterActive = active
        notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val binding = holder.binding
        val title = binding.textTitle as TextView
        val contentBadge = binding.icon as ImageView
        val isSelected =
            !filterActive && position == selectedIndex

        val context = holder.itemView.context
        // Each branch sets background, text color, font and icon tint, so a recycled view does not
        // keep the other branch's look for these.
        if (isSelected) {
            holder.itemView.background =
                ContextCompat.getDrawable(context, R.drawable.round_corner_selector)
            title.setTextColor(ContextCompat.getColor(context, android.R.color.black))
            title.typeface = ResourcesCompat.getFont(context, R.font.robotoregular)
            title.isSelected = true

            // Icon color → black (same as text)
            contentBadge.setColorFilter(ContextCompat.getColor(context, android.R.color.black))

        } else {
            holder.itemView.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
            title.setTextColor(ContextCompat.getColor(context, R.color.white))
            title.typeface = ResourcesCompat.getFont(context, R.font.robotolight)

            // Icon color → white
            contentBadge.setColorFilter(ContextCompat.getColor(context, R.color.white))
        }

        // Apply category data
        val category = categories[position]
        title.text = category.category_name

        // ───── Category Icon ─────
        when (category.category_id) {

            "-1" -> {
                // Only ids -1, -2 and -3 show the badge; any other id sets it GONE, so it takes no
                // space in the layout.
                contentBadge.visibility = View.VISIBLE
                contentBadge.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.all_inclusive)
                )
            }

            "-2" -> {
                contentBadge.visibility = View.VISIBLE
                contentBadge.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.star_white)
                )
            }

            "-3" -> {
                contentBadge.visibility = View.VISIBLE
                contentBadge.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_update)
                )
            }

            else -> {
                // Other categories have no icon
                contentBadge.visibility = View.GONE
            }
        }

        // The listener is replaced on every bind and reads categories[position] when clicked,
        // using the position given at bind time.
        holder.itemView.setOnClickListener {
            onclick.invoke(categories[position])
        }
    }

    class CategoryViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root)
}
