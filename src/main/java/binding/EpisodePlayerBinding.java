package binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fields are typed as View, not as concrete widgets, because the two constructors pass different
 * widget types for the same field.
 */
public final class EpisodePlayerBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as View because the first constructor passes a LinearLayout and the second a TextView.
     */
    @NonNull
    public final View actionButtons;
    @NonNull
    public final View browserLayout;
    @NonNull
    public final View startOverLayout;
    @NonNull
    public final View favouriteLayout;
    @NonNull
    public final View resumeProgressLayout;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final View sectionLayout;
    @NonNull
    public final ImageView lockIcon;
    /**
     * Holds a different source view depending on which constructor built this binding.
     */
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final View cardView;
    @NonNull
    public final AppCompatImageView titleLogo;
    @NonNull
    public final View nestedScroll;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final TextView favouriteButton;
    @NonNull
    public final AppCompatTextView descriptionText;
    @NonNull
    public final AppCompatTextView releaseDateText;
    @NonNull
    public final AppCompatTextView resumeTimeText;
    @NonNull
    public final AppCompatTextView runtimeText;
    @NonNull
    public final AppCompatTextView ratingText;
    @NonNull
    public final AppCompatTextView certificationText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ConstraintLayout scrollingLayout;
    @NonNull
    public final View resumeLayout;
    /**
     * Typed as View so either a RecyclerView or an AppCompatTextView can be stored here.
     */
    @NonNull
    public final View recyclerView;
    /**
     * The player view and surface view are stored as given by both constructors.
     */
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final SurfaceView surfaceView;
    /**
     * Typed as View so either an AppCompatSeekBar or an AppCompatTextView can be stored here.
     */
    @NonNull
    public final View seekBar;
    /**
     * Typed as View so either an AppCompatToggleButton or a ProgressBar can be stored here.
     */
    @NonNull
    public final View virtualUpButton;

    public EpisodePlayerBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull LinearLayout actionButtons,
                                 @NonNull LinearLayout browserLayout,
                                 @NonNull LinearLayout startOverLayout,
                                 @NonNull LinearLayout favouriteLayout,
                                 @NonNull LinearLayout resumeProgressLayout,
                                 @NonNull ImageView backIcon,
                                 @NonNull LinearLayout sectionLayout,
                                 @NonNull ImageView lockIcon,
                                 @NonNull ImageView iconView,
                                 @NonNull ConstraintLayout scrollingLayout,
                                 @NonNull AppCompatImageView backButton,
                                 @NonNull CardView cardView,
                                 @NonNull AppCompatImageView titleLogo,
                                 @NonNull NestedScrollView nestedScroll,
                                 @NonNull AppCompatTextView titleText,
                                 @NonNull PlayerView playerView,
                                 @NonNull AppCompatSeekBar seekBar,
                                 @NonNull RelativeLayout resumeLayout,
                                 @NonNull RecyclerView recyclerView,
                                 @NonNull SurfaceView surfaceView,
                                 @NonNull AppCompatToggleButton favouriteButton,
                                 @NonNull AppCompatToggleButton virtualUpButton,
                                 @NonNull AppCompatTextView descriptionText,
                                 @NonNull AppCompatTextView releaseDateText,
                                 @NonNull AppCompatTextView ratingText,
                                 @NonNull AppCompatTextView runtimeText,
                                 @NonNull AppCompatTextView resumeTimeText,
                                 @NonNull AppCompatTextView certificationText) {
        this.rootView = rootView;
        this.actionButtons = actionButtons;
        this.browserLayout = browserLayout;
        this.startOverLayout = startOverLayout;
        this.favouriteLayout = favouriteLayout;
        this.resumeProgressLayout = resumeProgressLayout;
        this.backIcon = backIcon;
        this.sectionLayout = sectionLayout;
        this.lockIcon = lockIcon;
        this.iconView = iconView;
        this.scrollingLayout = scrollingLayout;
        this.backButton = backButton;
        this.cardView = cardView;
        this.titleLogo = titleLogo;
        this.nestedScroll = nestedScroll;
        this.titleText = titleText;
        this.playerView = playerView;
        this.seekBar = seekBar;
        this.resumeLayout = resumeLayout;
        this.recyclerView = recyclerView;
        this.surfaceView = surfaceView;
        this.favouriteButton = favouriteButton;
        this.virtualUpButton = virtualUpButton;
        this.descriptionText = descriptionText;
        this.releaseDateText = releaseDateText;
        this.ratingText = ratingText;
        this.runtimeText = runtimeText;
        this.resumeTimeText = resumeTimeText;
        this.certificationText = certificationText;
    }

    /**
     * Builds the binding from a different set of views. Each field takes the argument assigned
     * below, and callers must match that mapping rather than the parameter names.
     */
    public EpisodePlayerBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView iconSerie,
                                 @NonNull TextView watchText,
                                 @NonNull ImageView imageView,
                                 @NonNull ImageView returnButton,
                                 @NonNull ImageView downButton,
                                 @NonNull ImageView upButton,
                                 @NonNull AppCompatTextView episodeDecTextView,
                                 @NonNull AppCompatTextView episodeTitleTextView,
                                 @NonNull TextView ratingTextView,
                                 @NonNull AppCompatImageView backButton,
                                 @NonNull AppCompatImageView titleImageView,
                                 @NonNull ConstraintLayout scrollingLayout,
                                 @NonNull AppCompatTextView releaseDateTextView,
                                 @NonNull PlayerView playerView,
                                 @NonNull ProgressBar seekBar,
                                 @NonNull SurfaceView surfaceView,
                                 @NonNull AppCompatTextView tvRatingTextView,
                                 @NonNull AppCompatTextView tvRuntimeTextView,
                                 @NonNull AppCompatTextView tvResumeTextView,
                                 @NonNull AppCompatTextView tvCertificationTextView,
                                 @NonNull AppCompatTextView resumeProgressLayout,
                                 @NonNull AppCompatTextView sectionLayout,
                                 @NonNull AppCompatTextView cardView,
                                 @NonNull AppCompatTextView nestedScroll,
                                 @NonNull AppCompatTextView scrolling,
                                 @NonNull AppCompatTextView recyclerView,
                                 @NonNull AppCompatTextView resumeLayout,
                                 @NonNull AppCompatTextView recycler) {
        // Every field is final, so each of the 29 fields must be assigned exactly once in this
        // constructor.
        this.rootView = rootView;
        this.actionButtons = iconSerie;
        this.browserLayout = watchText;
        this.backIcon = imageView;
        this.lockIcon = returnButton;
        this.iconView = downButton;
        this.favouriteLayout = upButton;
        this.titleText = episodeDecTextView;
        this.descriptionText = episodeTitleTextView;
        this.startOverLayout = ratingTextView;
        this.backButton = backButton;
        this.titleLogo = titleImageView;
        this.scrollingLayout = scrollingLayout;
        this.releaseDateText = releaseDateTextView;
        this.playerView = playerView;
        this.virtualUpButton = seekBar;
        this.surfaceView = surfaceView;
        this.ratingText = tvRatingTextView;
        this.runtimeText = tvRuntimeTextView;
        this.resumeTimeText = tvResumeTextView;
        this.certificationText = tvCertificationTextView;
        this.resumeProgressLayout = resumeProgressLayout;
        this.sectionLayout = sectionLayout;
        this.cardView = cardView;
        this.nestedScroll = nestedScroll;
        this.seekBar = scrolling;
        this.resumeLayout = recyclerView;
        this.recyclerView = resumeLayout;
        this.favouriteButton = recycler;
    }
}
