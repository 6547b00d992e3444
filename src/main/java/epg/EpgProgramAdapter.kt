/*
 * Lists EPG programs, with each row showing a title, a start time, an optional description and
 * live or archive icons. The highlighted row is the one at selectedPosition, unless
 * selectionHidden is set, and it is set at construction. Binding the highlighted row posts that
 * holder's autoPlayTask to run 600 ms later, and the task reveals the description. Each bind and
 * each recycle first removes the holder's pending task. useShortTime, fixed at construction, picks
 * which of two rules turns the start string into an hours:minutes label.
 */
package epg

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.helper.AppUtils
import binding.ItemEpgNowPlayingBinding
import com.stb.qsmart.R
import com.tv.qsmart.model.EpgData

class EpgProgramAdapter : RecyclerView.Adapter<EpgProgramAdapter.ProgramViewHolder> {
    val items: List<EpgData>
    /**
     * Used both for the highlight and, by EpgDialogKeyListener, to pick the program reported on
     * Enter. It is not checked against items.size.
     */
    var selectedPosition: Int
    val useShortTime: Boolean
    /**
     * Starts true, so no row is highlighted until a caller clears it and the rows are rebound.
     */
    var selectionHidden: Boolean

    constructor(listOfUser: ArrayList<EpgData>, useShortTime: Boolean) : super()  {
        this.items = listOfUser
        this.useShortTime = useShortTime
        this.selectedPosition = 0
        this.selectionHidden = true
    }

    public override fun getItemCount(): Int {
        return this.items.size
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_epg_now_playing, parent, false)
        val binding = ItemEpgNowPlayingBinding.bind(view)
        val instance = ProgramViewHolder(binding)
        return instance
    }

    public override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val epgData = this.items.get(position)
        val binding = holder.binding
        // Cancels a reveal posted by an earlier bind of this holder, so a reused holder cannot
        // show the description for a row it no longer displays.
        binding.root.removeCallbacks(holder.autoPlayTask)
        val selectionHidden = this.selectionHidden
        // Unhighlighted rows get white text, a transparent background, the light autoplay icon and
        // a hidden description, so a description only ever shows on the highlighted row.
        if (selectionHidden || (position != this.selectedPosition)) {
            binding.root.setBackgroundColor(binding.root.getContext().getResources().getColor(android.R.color.transparent))
            binding.textTitle.setTextColor(ContextCompat.getColor(binding.textTitle.getContext(), android.R.color.white))
            binding.time.setTextColor(ContextCompat.getColor(binding.time.getContext(), android.R.color.white))
            binding.descriptionTxt.setTextColor(ContextCompat.getColor(binding.descriptionTxt.getContext(), android.R.color.white))
            binding.descriptionTxt.setVisibility(View.GONE)
            binding.icon.setImageResource(R.drawable.autoplay)
            binding.icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(binding.icon.getContext(), R.color.white)))
        } else {
            binding.root.setBackground(ContextCompat.getDrawable(binding.root.getContext(), R.drawable.round_corner_selector))
            binding.textTitle.setTextColor(ContextCompat.getColor(binding.textTitle.getContext(), R.color.blue))
            binding.time.setTextColor(ContextCompat.getColor(binding.time.getContext(), R.color.blue))
            binding.descriptionTxt.setTextColor(ContextCompat.getColor(binding.descriptionTxt.getContext(), android.R.color.black))
            binding.icon.setImageResource(R.drawable.autoplayblack)
            binding.icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(binding.icon.getContext(), R.color.black)))
            // The task is posted only while the description is still hidden. Rebinding a
            // highlighted row whose description already shows keeps it shown, with no new delay.
            if (binding.descriptionTxt.getVisibility() != View.VISIBLE) {
                binding.root.postDelayed(holder.autoPlayTask, 600L)
            }
        }
        val title = epgData.title
        // The title and the description are decoded as Base64 when possible. Any exception,
        // including the one thrown for a null value, falls back to the raw value, so a null title
        // is set as null text.
        val decodedTitle = try {
            AppUtils.decodeBase64(title!!)
        } catch (_: Exception) {
            title
        }
        binding.textTitle.setText(decodedTitle)
        val description = epgData.description
        val decodedDescription = try {
            AppUtils.decodeBase64(description!!)
        } catch (_: Exception) {
            description
        }
        binding.descriptionTxt.setText(decodedDescription)
        val formattedTime = if (this.useShortTime) {
            val rawStart = epgData.start
            var rawStartStr = (rawStart ?: "").trim().toString()
            // Drop the date part in front of the time, if any
            if (rawStartStr.contains("T", false)) {
                rawStartStr = rawStartStr.substringAfter("T", rawStartStr)
            } else if (rawStartStr.contains(" ", false)) {
                rawStartStr = rawStartStr.substringAfter(" ", rawStartStr)
            }
            val trimmedStr = rawStartStr.trim().toString()
            val parts = trimmedStr.split(":")
            // Keeps the first two ':' parts, so 18:30:00 gives 18:30. A start with no ':' at all,
            // including a null or empty one, gives "00:00".
            if ((parts.size >= 2)) {
                val first = parts[0].trim()
                val second = parts[1].trim()
                "$first:$second"
            } else {
                "00:00"
            }
        } else {
            // Otherwise the second space-separated part of the start is used, cut before its last
            // ":". A null start or one without a space gives "00:00".
            val rawStart2 = epgData.start
            if ((rawStart2 != null)) {
                val str = rawStart2
                val parts2 = str.split(" ")
                val element = parts2.getOrNull(1)
                if ((element != null)) {
                    // Removes only the last ':' part, so 18:30:00 gives 18:30 but a bare 18:30
                    // gives 18.
                    val formatted = element.substringBeforeLast(":", element)
                    formatted
                } else "00:00"
            } else "00:00"
        }
        binding.time.setText(formattedTime)
        val nowPlaying = epgData.now_playing
        // A now-playing program shows the live icon and hides the autoplay icon. Otherwise an
        // archived program hides the live icon, shows the autoplay icon and returns early,
        // skipping the final GONE. Any other program hides both icons.
        if ((nowPlaying != null) && (nowPlaying == 1)) {
            binding.iconLive.setVisibility(View.VISIBLE)
        } else {
            val hasArchive = epgData.has_archive
            if ((hasArchive != null) && (hasArchive == 1)) {
                binding.iconLive.setVisibility(View.GONE)
                binding.icon.setVisibility(View.VISIBLE)
                return
            }
            binding.iconLive.setVisibility(View.GONE)
        }
        binding.icon.setVisibility(View.GONE)
    }

    public override fun onViewRecycled(holder: ProgramViewHolder) {
        super.onViewRecycled(holder)
        // Removes a pending reveal so it cannot run on a holder that is waiting to be reused.
        holder.binding.root.removeCallbacks(holder.autoPlayTask)
    }

    inner class ProgramViewHolder(val binding: ItemEpgNowPlayingBinding) : RecyclerView.ViewHolder(binding.root) {
        // Reveals the description once the item has stayed selected for a moment
        val autoPlayTask: Runnable = Runnable {
            binding.descriptionTxt.setVisibility(View.VISIBLE)
        }
    }
}
