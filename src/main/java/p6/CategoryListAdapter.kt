/*
 * Shows live categories in a RecyclerView and keeps one selected index, which decides which row
 * gets the highlighted background, black text and icon tint. Each bound row gets a
 * CastClickListener with action 0. That listener calls selectCategory on a first click and
 * onCategoryClick on a click of the row that is already selected. selectCategory repaints the old
 * and new rows and also calls onCategoryClick, so the callback runs on both paths. hideLocked
 * removes the highlight from every row while keeping selectedIndex.
 */
package p6

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.stb.qsmart.R
import binding.CategoryItemBinding
import com.tv.qsmart.model.LiveCategory

/**
 * CategoryListAdapter lists live categories, highlights the selected one and marks locked
 * categories with a lock icon, the favorites entry with a star and the all-channels entry with
 * its own icon.
 */
class CategoryListAdapter(
    val categories: List<LiveCategory>,
    val unlockedIds: ArrayList<String>?,
    val onCategoryClick: (LiveCategory) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at the first row; selectedCategory and isLocked index categories with it, so both
     * throw on an empty list.
     */
    var selectedIndex = 0

    var hideLocked = false
        set(hide) {
            // Only a real change repaints the selected row, and only when selectedIndex lies
            // inside the list.
            if (hideLocked == hide) return
            field = hide
            // redraw the selected item with the new highlight state
            var pos = selectedIndex
            if (pos < 0 || pos >= categories.size) pos = -1
            if (pos != -1) notifyItemChanged(pos)
        }

    val selectedCategory: LiveCategory get() = categories[selectedIndex]

    fun selectCategory(index: Int) {
        val prev = selectedIndex
        // Passing the current index returns early, so no row is repainted and the callback does
        // not run.
        if (index == prev) return
        // Indexes past the end snap to the last row: with 4 categories, selectCategory(9) selects
        // row 3.
        selectedIndex = index.coerceAtMost(categories.lastIndex)
        notifyItemChanged(prev)
        notifyItemChanged(selectedIndex)
        // notify the listener of the newly selected category
        onCategoryClick(categories[selectedIndex])
    }


    val isLocked: Boolean
        get() {
            val category = selectedCategory
            val categoryName = category.category_name.lowercase()
            if (categoryName.contains("adult") || categoryName.contains("xxx") || categoryName.contains("porn")) return true
            // A name match returns true at once; otherwise the result is true only when
            // unlockedIds is non-null and holds the category id.
            return unlockedIds?.contains(category.category_id) == true
        }

    override fun getItemCount() = categories.size

    inner class CategoryViewHolder(
        val binding: CategoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CategoryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent
        )
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CategoryViewHolder
        val context = holder.itemView.context
        val binding = holder.binding
        val iconColor: Int

        // While hideLocked is set, every row takes the plain style, the selected one included.
        if (hideLocked || position != selectedIndex) {
            // NOT SELECTED STATE
            holder.itemView.setBackgroundColor(
                context.getColor(android.R.color.transparent)
            )

            iconColor = R.color.white
            (binding.textTitle as TextView).setTextColor(
                context.getColor(R.color.white)
            )
            (binding.textTitle as TextView).typeface = ResourcesCompat.getFont(
                context,
                R.font.robotolight
            )
            (binding.textTitle as TextView).isSelected = false

        } else {
            // SELECTED STATE
            holder.itemView.background = ContextCompat.getDrawable(
                context,
                R.drawable.round_corner_selector
            )

            iconColor = android.R.color.black
            (binding.textTitle as TextView).setTextColor(
                context.getColor(android.R.color.black)
            )
            (binding.textTitle as TextView).typeface = ResourcesCompat.getFont(
                context,
                R.font.robotoregular
            )
            (binding.textTitle as TextView).isSelected = true
        }

        // Always update icon color
        (binding.icon as ImageView).setColorFilter(
            context.getColor(iconColor)
        )

        val category = categories[position]

        // The name is lowercased before matching, so a name such as Adult Movies matches as well.
        val isAdult = category.category_name.lowercase().run {
            contains("adult") || contains("xxx") || contains("porn")
        }

        val isUnlocked = unlockedIds?.contains(category.category_id) == true
        // The lock icon shows for a matching name or for an id found in unlockedIds, the same test
        // that isLocked applies to the selected category.
        val showLock = isAdult || isUnlocked

        (binding.textTitle as TextView).text = category.category_name

        if (showLock) {
            // lock icon
            (binding.icon as ImageView).visibility = View.VISIBLE
            (binding.icon as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.lock_24px
                )
            )
        } else if (category.category_id == "-1" || category.category_id == "favorites") {
            // all-inclusive and star icons
            (binding.icon as ImageView).visibility = View.VISIBLE

            // Only ids -1 and favorites reach this point, and only when no lock is shown;
            // favorites gets the star and -1 gets the all-inclusive icon.
            val iconRes = if (category.category_id == "favorites")
                R.drawable.star_white
            else
                R.drawable.all_inclusive

            (binding.icon as ImageView).setImageDrawable(
                ContextCompat.getDrawable(context, iconRes)
            )
        } else {
            // no icon
            (binding.icon as ImageView).visibility = View.GONE
        }

        // A new listener is created on each bind and captures this row's position.
        holder.itemView.setOnClickListener(CastClickListener(this, position, 0))
    }

}
