/*
 * Shows episodes as rows with a thumbnail, number, title, plot and watch-progress bar, and
 * highlights one selected row by its position. Each row is built by looking up its child views by
 * id and bundling them into a binding. Binding fills those views from the episode at that
 * position, colours the selected row, and attaches a click listener that moves the selection plus
 * a ScrollShowListener for focus changes. Whoever changes selectedPosition must notify both
 * affected rows, because only binding reads it.
 */
package app.episodes.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import binding.ItemPlayerEpisodeBinding
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.stb.qsmart.R
import com.tv.qsmart.model.Episode
import androidx.core.content.ContextCompat

class EpisodeListAdapter(
    val episodes: List<Episode>,
    onEpisodeSelected: EpisodeSelectHandler
) : RecyclerView.Adapter<EpisodeListAdapter.EpisodeViewHolder>() {

    /**
     * Starts at 0, so the first episode is highlighted before any tap; EpisodeClickListener
     * changes it.
     */
    var selectedPosition: Int = 0

    /**
     * Stored as a plain function type, which EpisodeSelectHandler implements directly.
     */
    val onEpisodeSelected: (Episode, Int) -> Unit = onEpisodeSelected

    override fun getItemCount(): Int = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_player_episode, parent, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.iv_episod
        // The lookups are nested, so the first null one stops the chain and leaves missingId at
        // that view's id; if tv_plot is absent, for example, the exception below names tv_plot.
        val id = ViewBindings.findChildViewById(view, R.id.iv_episod) as ShapeableImageView?
        if (id != null) {
            // The inflated root must be a ConstraintLayout or this cast throws ClassCastException.
            val constraintLayout = view as ConstraintLayout
            missingId = R.id.play
            val play = ViewBindings.findChildViewById(view, R.id.play) as ImageView?
            if (play != null) {
                missingId = R.id.progress
                val progress = ViewBindings.findChildViewById(view, R.id.progress) as ProgressBar?
                if (progress != null) {
                    missingId = R.id.tv_episode_number
                    val episode = ViewBindings.findChildViewById(view, R.id.tv_episode_number) as AppCompatTextView?
                    if (episode != null) {
                        missingId = R.id.tv_plot
                        val plot = ViewBindings.findChildViewById(view, R.id.tv_plot) as AppCompatTextView?
                        if (plot != null) {
                            missingId = R.id.tv_title
                            val title = ViewBindings.findChildViewById(view, R.id.tv_title) as AppCompatTextView?
                            if (title != null) {
                                missingId = R.id.view
                                val view2 = ViewBindings.findChildViewById(view, R.id.view) as FrameLayout?
                                if (view2 != null) {
                                    // Reached only when every lookup has found its view.
                                    return EpisodeViewHolder(
                                        ItemPlayerEpisodeBinding(
                                            constraintLayout,
                                            id,
                                            constraintLayout,
                                            play,
                                            progress,
                                            episode,
                                            plot,
                                            title,
                                            view2
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(missingId)}")
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val binding = holder.binding
        (binding.tvEpisodeNumber as AppCompatTextView).text = "Episode ${episodes[position].episode_num}"
        val episode = episodes[position]
        (binding.tvTitle as AppCompatTextView).text = episode?.title
        (binding.tvPlot as AppCompatTextView).text = episode?.info?.plot
        // Glide shows rounded_main_background while loading and when loading fails, including when
        // the image URL is null, and crops the image to fill the thumbnail.
        Glide.with(holder.itemView.context)
            .load(episode?.info?.movie_image)
            .placeholder(R.drawable.rounded_main_background)
            .error(R.drawable.rounded_main_background).centerCrop()
            .into(binding.ivEpisod as ShapeableImageView)
        // Progress is truncated to Int, and the bar is hidden when progress is 0 or less, so
        // unwatched episodes show no bar.
        if (episode != null) {
            (binding.progress as ProgressBar).setProgress(episode.progress.toInt())
            (binding.progress as ProgressBar).visibility =
                if (episode.progress > 0.0f) View.VISIBLE else View.GONE
        }
        // The selected row shows its title and episode number in yellow; other rows reset both to white.
        if (position == selectedPosition) {
            val color = ContextCompat.getColor(
                holder.itemView.context, R.color.yellow
            )
            (binding.tvTitle as AppCompatTextView).setTextColor(color)
            (binding.tvEpisodeNumber as AppCompatTextView).setTextColor(color)
        } else {
            (binding.tvTitle as AppCompatTextView).setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context, R.color.white
                )
            )
            (binding.tvEpisodeNumber as AppCompatTextView).setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context, R.color.white
                )
            )
        }
        (binding.view as FrameLayout).setOnClickListener(
            EpisodeClickListener(this, position, holder)
        )
        (binding.view as FrameLayout).setOnFocusChangeListener(ScrollShowListener())
    }

    /**
     * Holds only the binding, and its root view is the inflated ConstraintLayout.
     */
    class EpisodeViewHolder(val binding: ItemPlayerEpisodeBinding) :
        RecyclerView.ViewHolder(binding.rootView as ConstraintLayout)
}
