/*
 * Binds one cell per SettingDetail. The cell at selectedIndex is marked selected and drawn fully
 * opaque, and the others are drawn at 60% alpha. A click makes that cell the selection, rebinds
 * all cells and then reports the index.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.stb.qsmart.R
import com.tv.qsmart.model.SettingDetail

/**
 * The settings grid: one cell per [SettingDetail] (icon and name). The D-pad moves [selectedIndex]
 * (MainActivity), which draws as the selected cell; a click or ENTER hands the index to [onClick].
 */
class SettingAdapter(
    val items: List<SettingDetail>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<SettingAdapter.SettingViewHolder>() {

    /**
     * Assigning this field does not rebind anything; the code that sets it must notify the adapter
     * afterwards.
     */
    var selectedIndex = 0

    class SettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.setting_icon)
        val name: TextView = view.findViewById(R.id.setting_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder =
        SettingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_setting, parent, false))

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.name.text = item.name
        holder.itemView.isSelected = position == selectedIndex
        // Unselected cells are drawn at 0.6 alpha, and the selected one at 1.
        holder.itemView.alpha = if (position == selectedIndex) 1f else 0.6f
        holder.itemView.setOnClickListener {
            selectedIndex = holder.bindingAdapterPosition
            // Rebinding everything dims the previous cell and brightens the new one before onClick
            // runs.
            notifyDataSetChanged()
            onClick(selectedIndex)
        }
    }

    override fun getItemCount(): Int = items.size
}
