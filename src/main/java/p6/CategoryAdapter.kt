/*
 * Shows a list of LiveCategory rows, each with a title and an optional icon, and tracks one
 * selected row. selectCategory moves the selection, asks RecyclerView to rebind the old and new
 * rows, then reports the new category through onCategorySelected. onBindViewHolder reads
 * selectedPosition and enabled to choose the row style, and lockedCategoryIds and the category id
 * to choose the icon. Every bound row gets a CastClickListener built with this adapter, its
 * position and 1.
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
import com.tv.qsmart.model.LiveCategory
import binding.CategoryItemBinding

class CategoryAdapter(
    val listOfUser: List<LiveCategory>,
    val lockedCategoryIds: List<String>?,
    val onCategorySelected: (LiveCategory) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index into listOfUser, starting at row 0. selectCategory clamps only the upper end, so a
     * negative value stays negative.
     */
    var selectedPosition = 0
    private var lastSelectedPosition = -1

    var enabled = true

    fun getSelectedCategory(): LiveCategory {
        // An out-of-range selection falls back to the first category. On an empty list, first()
        // throws NoSuchElementException.
        return listOfUser.getOrNull(selectedPosition) ?: listOfUser.first()
    }

    fun selectCategory(position: Int) {
        // The raw argument is compared before clamping. With 5 items and row 4 selected,
        // selectCategory(9) passes this check, clamps to 4, rebinds row 4 twice and calls
        // onCategorySelected again.
        if (position == selectedPosition) return
        // Kept so the previously selected row can be rebound to its plain style; it is -1 until
        // the first change.
        lastSelectedPosition = selectedPosition
        selectedPosition = position.coerceAtMost(listOfUser.lastIndex)
        notifyItemChanged(lastSelectedPosition)
        notifyItemChanged(selectedPosition)
        // Fires after both rows are queued for rebinding, with the item at the clamped position.
        onCategorySelected.invoke(listOfUser[selectedPosition])
    }

    override fun getItemCount() = listOfUser.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent)

        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as CategoryViewHolder) {
            val context = holder.itemView.context

            // icon tint follows the text color
            val tintColorRes: Int
            // The selected row gets the rounded selector, black text and regular font only while
            // enabled is false. While enabled is true, every row, including the selected one, is
            // drawn white on transparent.
            if (!enabled && position == selectedPosition) {
                itemView.background =
                    ContextCompat.getDrawable(context, com.stb.qsmart.R.drawable.round_corner_selector)
                tintColorRes = android.R.color.black
                (binding.textTitle as TextView).setTextColor(ContextCompat.getColor(context, android.R.color.black))
                (binding.textTitle as TextView).setTypeface(
                    ResourcesCompat.getFont(holder.itemView.context, com.stb.qsmart.R.font.robotoregular)
                )
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                tintColorRes = com.stb.qsmart.R.color.white
                (binding.textTitle as TextView).setTextColor(ContextCompat.getColor(context, com.stb.qsmart.R.color.white))
                (binding.textTitle as TextView).setTypeface(
                    ResourcesCompat.getFont(holder.itemView.context, com.stb.qsmart.R.font.robotolight)
                )
            }
            (binding.icon as ImageView).setColorFilter(ContextCompat.getColor(context, tintColorRes))

            // A null lockedCategoryIds means no category is locked.
            val isLocked = lockedCategoryIds?.contains(listOfUser[position].category_id) ?: false
            (binding.textTitle as TextView).text = listOfUser[position].category_name
            // The icon choice is ordered. A locked category shows the lock even if its id is "-1"
            // or "-2", and any other id hides the icon.
            if (isLocked) {
                binding.icon.visibility = View.VISIBLE
                (binding.icon as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(context, com.stb.qsmart.R.drawable.ic_lock)
                )
            } else if (listOfUser[position].category_id.equals("-1")) {
                binding.icon.visibility = View.VISIBLE
                (binding.icon as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(context, com.stb.qsmart.R.drawable.all_inclusive)
                )
            } else if (listOfUser[position].category_id.equals("-2")) {
                binding.icon.visibility = View.VISIBLE
                (binding.icon as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(context, com.stb.qsmart.R.drawable.star_white)
                )
            } else
                binding.icon.visibility= View.GONE

            itemView.setOnClickListener(CastClickListener(this@CategoryAdapter, position, 1))
        }
    }

    inner class CategoryViewHolder(val binding: CategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
