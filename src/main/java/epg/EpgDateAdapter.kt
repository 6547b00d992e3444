/*
 * Shows a row of EPG day entries, one per EpgTimeArchive, with each entry split into a day-name
 * text and a date text. The adapter keeps the list it was given and two mutable flags,
 * selectedPosition and grayStyle. onBindViewHolder reads both flags on every bind to choose one of
 * three looks for a row, so a change to either one shows only on rows bound after it.
 */
package epg

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.stb.qsmart.R
import com.tv.qsmart.model.EpgTimeArchive
import databinding.ItemEpgDateBinding

class EpgDateAdapter : RecyclerView.Adapter<EpgDateAdapter.DateViewHolder> {
    val items: List<EpgTimeArchive>
    /**
     * Index of the highlighted row. It starts at 0, so the first date is highlighted until a
     * caller changes it. It is not checked against items.size.
     */
    var selectedPosition: Int
    /**
     * When true, the selected row gets the gray drawable with white text instead of the selector
     * drawable with black text.
     */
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
        val context = holder.itemView.context
        // A selected row that is not gray gets the selector drawable and black text. A selected
        // gray row gets the gray drawable and white text. Every other row gets a transparent
        // background and white text, so a reused holder never keeps an earlier highlight.
        if ((position == selectedPosition) && !this.grayStyle) {
            bgResId = R.drawable.round_corner_selector
            holder.itemView.background = ContextCompat.getDrawable(context, bgResId)
            textColor = android.R.color.black
            binding.dayNameTxt.setTextColor(ContextCompat.getColor(context, textColor))
            binding.dateTxt.setTextColor(ContextCompat.getColor(context, textColor))
        } else {
            if ((position == this.selectedPosition) && this.grayStyle) {
                bgResId = R.drawable.round_corner_series_info_gray
                holder.itemView.background = ContextCompat.getDrawable(context, bgResId)
                textColor = android.R.color.white
                binding.dayNameTxt.setTextColor(ContextCompat.getColor(context, textColor))
                binding.dateTxt.setTextColor(ContextCompat.getColor(context, textColor))
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent))
                textColor = R.color.white
                binding.dayNameTxt.setTextColor(ContextCompat.getColor(context, textColor))
                binding.dateTxt.setTextColor(ContextCompat.getColor(context, textColor))
            }
        }
        // The date text holds the day name followed by two date parts
        val rawDate = epgTimeArchive.date!!
        // Needs a non-null date with at least three space-separated parts, since get(1) and get(2)
        // are read without a check. For "Mon 12 Jan" the day shows "Mon" and the date shows "12
        // Jan", and any parts after the third are dropped.
        val parts = rawDate.split(" ")
        val dayNameStr = parts.get(0)
        binding.dayNameTxt.setText(dayNameStr)
        var dateStr = parts.get(1)
        dateStr = dateStr + " " + parts.get(2)
        binding.dateTxt.setText(dateStr)
    }

    inner class DateViewHolder(val binding: ItemEpgDateBinding) : RecyclerView.ViewHolder(binding.root)
}
