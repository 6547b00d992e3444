/*
 * Lists EPG entries as rows of start time and title; the title is Base64-decoded when possible and
 * shown as stored otherwise.
 */
package p6

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.helper.AppUtils
import com.stb.qsmart.databinding.ItemEpgDataBinding
import com.tv.qsmart.model.EpgData

class EpgListAdapter(
    private val listOfUser: List<EpgData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class EpgViewHolder(val binding: ItemEpgDataBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val binding = ItemEpgDataBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return EpgViewHolder(binding)
    }

    override fun getItemCount(): Int = listOfUser.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        holder as EpgViewHolder

        // The time is the second space-separated part of start with its last colon field cut off,
        // so "x 20:15:00" shows 20:15; a null start or one without a space shows 00:00.
        val data = listOfUser[position]

        // Display time (HH:MM only)
        val timeText = data.start
            ?.split(" ")
            ?.getOrNull(1)
            ?.substringBeforeLast(":")
            ?: "00:00"


        val encodedTitle = data.title

        // Any exception thrown by decodeBase64 leaves the raw title on screen.
        val title = try {
            AppUtils.decodeBase64(encodedTitle)
        } catch (e: Exception) {
            encodedTitle
        }


        holder.binding.textTitle.text = "$timeText : $title"
    }
}
