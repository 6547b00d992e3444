package epg

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.stb.qsmart.R
import com.tv.qsmart.model.EpgTimeArchive
import databinding.ItemEpgDateBinding

/**
 * Shows one date per item; selectedPosition starts at 0 and grayStyle picks a gray, white-text
 * highlight instead of the default one.
 */
class EpgDateAdapter : RecyclerView.Adapter<EpgDateAdapter.DateViewHolder> {
    val items: List<EpgTimeArchive>
    var selectedPosition: Int
    var grayStyle: Boolean

    constructor(listOfData: List<EpgTimeArchive>) : super()  {
        this.items = listOfData
        this.selectedPosition = 0
        this.grayStyle = false
    }

    public override fun getItemCount(): Int {
        return this.items.size
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_epg_date, parent, false)
        val binding = ItemEpgDateBinding.bind(view)
        val instance = DateViewHolder(binding)
        return instance
    }

    public override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        val epgTimeArchive = this.items.get(position)
        val binding = holder.binding
        val selectedPosition = this.selectedPosition
        val bgResId: Int
        val textColor: Int
        // Three states: selected in normal style, selected in gray style, and unselected with a
        // transparent background. Every branch sets both the background and text colors, so a
        // recycled view never keeps the previous item's look.
        if ((position == selectedPosition) && !this.grayStyle) {
            val view = holder.itemView
            var context = view.context
            bgResId = R.drawable.round_corner_selector
            val drawable = ContextCompat.getDrawable(context, bgResId)
            view.background = drawable
            context = holder.itemView.context
            textColor = android.R.color.black
            val textColor2 = ContextCompat.getColor(context, textColor)
            binding.dayNameTxt.setTextColor(textColor2)
            val textColor3 = ContextCompat.getColor(holder.itemView.context, textColor)
            binding.dateTxt.setTextColor(textColor3)
        } else {
            if ((position == this.selectedPosition) && this.grayStyle) {
                val view2 = holder.itemView
                var context2 = view2.context
                bgResId = R.drawable.round_corner_series_info_gray
                val drawable2 = ContextCompat.getDrawable(context2, bgResId)
                view2.background = drawable2
                context2 = holder.itemView.context
                textColor = android.R.color.white
                val textColor4 = ContextCompat.getColor(context2, textColor)
                binding.dayNameTxt.setTextColor(textColor4)
                val textColor5 = ContextCompat.getColor(holder.itemView.context, textColor)
                binding.dateTxt.setTextColor(textColor5)
            } else {
                val view3 = holder.itemView
                val context4 = view3.context
                val background = context4.getResources().getColor(android.R.color.transparent)
                view3.setBackgroundColor(background)
                val context5 = holder.itemView.context
                textColor = R.color.white
                val textColor6 = ContextCompat.getColor(context5, textColor)
                binding.dayNameTxt.setTextColor(textColor6)
                val textColor7 = ContextCompat.getColor(holder.itemView.context, textColor)
                binding.dateTxt.setTextColor(textColor7)
            }
        }
        // The date text holds the day name followed by two date parts
        val rawDate = epgTimeArchive.date!!
        val parts = rawDate.split(" ")
        val dayNameStr = parts.get(0)
        binding.dayNameTxt.setText(dayNameStr)
        var dateStr = parts.get(1)
        dateStr = dateStr + " " + parts.get(2)
        binding.dateTxt.setText(dateStr)
    }

    inner class DateViewHolder(val binding: ItemEpgDateBinding) : RecyclerView.ViewHolder(binding.root)
}
