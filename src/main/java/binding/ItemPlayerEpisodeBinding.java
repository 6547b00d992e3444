/*
 * Holds the nine views of one episode row, which are passed in ready-made through the public
 * constructor because the class has no inflate or bind. It does not implement ViewBinding, though
 * getRoot mirrors that interface by returning the outer ConstraintLayout.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of item_player_episode, one row of the episode list over the episode player.
 */
public final class ItemPlayerEpisodeBinding {
    /**
     * Returned by getRoot; layoutEpisode is passed separately, and nothing here checks how the two
     * relate.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ShapeableImageView ivEpisod;
    @NonNull
    public final ConstraintLayout layoutEpisode;
    @NonNull
    public final ImageView play;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final AppCompatTextView tvEpisodeNumber;
    @NonNull
    public final AppCompatTextView tvPlot;
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final FrameLayout view;

    /**
     * Stores the references as given; the NonNull annotations are not enforced at runtime, so a
     * null argument shows up only when that field is used.
     */
    public ItemPlayerEpisodeBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView ivEpisod,
            @NonNull ConstraintLayout layoutEpisode, @NonNull ImageView play, @NonNull ProgressBar progress,
            @NonNull AppCompatTextView tvEpisodeNumber, @NonNull AppCompatTextView tvPlot,
            @NonNull AppCompatTextView tvTitle, @NonNull FrameLayout view) {
        this.rootView = rootView;
        this.ivEpisod = ivEpisod;
        this.layoutEpisode = layoutEpisode;
        this.play = play;
        this.progress = progress;
        this.tvEpisodeNumber = tvEpisodeNumber;
        this.tvPlot = tvPlot;
        this.tvTitle = tvTitle;
        this.view = view;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
