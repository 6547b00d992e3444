/*
 * Holds three of a row's views: the progress bar, the icon, and a label; only these three of the
 * eight constructor arguments are kept.
 */
package binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressItemBinding {
    public final ProgressBar progressBar;
    public final ImageView icon;
    public final TextView label;

    public ProgressItemBinding(ImageView icon, TextView ratingText, ProgressBar progressBar,
                               TextView textTitle, ConstraintLayout view, TextView root,
                               TextView textFavourites, TextView textView) {
        this.progressBar = progressBar;
        this.icon = icon;
        // The label is the TextView passed as the root argument, not the ratingText or textTitle
        // arguments.
        this.label = root;
    }
}
