/*
 * Holds the views of player screens in a set of fields shared by three constructors. The two
 * public constructors fill the final fields from two different view sets. The private one, used by
 * bind, passes only the root, the player view and the surface view, and leaves every other final
 * field null. bind then looks up a fixed list of required overlay views into the mutable fields,
 * followed by three optional touch buttons. inflate inflates the episode_player layout without a
 * parent and hands it to bind, and any missing required view ends in a NullPointerException naming
 * its resource.
 */
package binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.stb.qsmart.R;

public final class EpisodePlayerBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as View because the two public constructors store different widget types here: a
     * LinearLayout from the first, a TextView from the second.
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
    @NonNull
    public final AppCompatImageView backButton;
    /**
     * Holds a CardView from the first constructor and a text view from the second, hence the plain
     * View type.
     */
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
    @NonNull
    public final View recyclerView;
    /**
     * One of only three fields the private constructor sets, and bind requires it to exist.
     */
    @NonNull
    public final PlayerView playerView;
    /**
     * Set together with playerView by the private constructor; bind fails if the layout has no
     * surface_view.
     */
    @NonNull
    public final SurfaceView surfaceView;
    /**
     * Receives a seek bar from the first constructor and a text view from the second.
     */
    @NonNull
    public final View seekBar;
    @NonNull
    public final View virtualUpButton;

    /**
     * Stores each view in the field of the same name; the private constructor calls this overload
     * with nulls for most arguments.
     */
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
     * Fills the same final fields from a second set of views. The field each parameter lands in is
     * given by the assignments below, not by the parameter names, so follow the assignments when
     * changing it.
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

    /*
     * The full-screen live player's views (layout episode_player): the overlay with channel,
     * clock, archive badge, now-EPG title, time and progress, the badges and the error text.
     */
    public View metaInfo;
    public TextView tvChannelName;
    public TextView tvTimer;
    public TextView tvTitle;
    public TextView epgStartTime;
    public ProgressBar progress;
    public View archived;
    public View okButton;
    public View guide;
    public TextView tvResolution;
    public TextView tvAudioCodec;
    public TextView tvCCBadge;
    public TextView playError;
    public TextView tvProfileName;
    public ImageView ivProfileIcon;
    /** Touch-screen buttons; a layout without them leaves these null. */
    @Nullable
    public View btnBackMobile;
    @Nullable
    public View btnPrevChannel;
    @Nullable
    public View btnNextChannel;

    /** Binds the full-screen player's layout; the fields of the other layouts stay null. */
    private EpisodePlayerBinding(@NonNull ConstraintLayout rootView, @NonNull PlayerView playerView,
                                 @NonNull SurfaceView surfaceView) {
        // The cast on the first null selects this overload over the other public constructor,
        // whose second parameter is a TextView. The remaining nulls fill every final field except
        // rootView, playerView and surfaceView.
        this(rootView, (LinearLayout) null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, playerView, null, null, null, surfaceView, null, null, null, null,
                null, null, null, null);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpisodePlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not turned into layout params; bind
        // later casts the root to ConstraintLayout.
        return bind(inflater.inflate(R.layout.episode_player, null, false));
    }

    @NonNull
    public static EpisodePlayerBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so a break reports the right resource name.
        int id = R.id.player_view;
        missingId: {
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            // These two are checked first because the private constructor needs both before the
            // binding object can exist.
            if (playerView == null) break missingId;
            id = R.id.surface_view;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) break missingId;
            EpisodePlayerBinding b = new EpisodePlayerBinding((ConstraintLayout) rootView, playerView, surfaceView);
            // Order matters: views[i] is later cast and stored by position, so an id added or
            // moved here must be matched by the assignments below it.
            int[] ids = {R.id.meta_info, R.id.tv_channel_name, R.id.tv_timer, R.id.tv_title, R.id.epg_start_time,
                    R.id.progress, R.id.archived, R.id.ok_button, R.id.guide, R.id.tv_resolution,
                    R.id.tv_audio_codec, R.id.tv_cc_badge, R.id.play_error, R.id.tv_profile_name,
                    R.id.iv_profile_icon};
            View[] views = new View[ids.length];
            // Stops at the first missing id. For example, if tv_timer at index 2 is absent, id
            // holds it when the loop breaks, and the half-filled binding is dropped while the
            // exception names tv_timer.
            for (int i = 0; i < ids.length; i++) {
                id = ids[i];
                views[i] = ViewBindings.findChildViewById(rootView, id);
                if (views[i] == null) break missingId;
            }
            b.metaInfo = views[0];
            // A view of another type under one of these ids throws ClassCastException here, not
            // the missing-view error.
            b.tvChannelName = (TextView) views[1];
            b.tvTimer = (TextView) views[2];
            b.tvTitle = (TextView) views[3];
            b.epgStartTime = (TextView) views[4];
            b.progress = (ProgressBar) views[5];
            b.archived = views[6];
            b.okButton = views[7];
            b.guide = views[8];
            b.tvResolution = (TextView) views[9];
            b.tvAudioCodec = (TextView) views[10];
            b.tvCCBadge = (TextView) views[11];
            b.playError = (TextView) views[12];
            b.tvProfileName = (TextView) views[13];
            b.ivProfileIcon = (ImageView) views[14];
            // Not part of the required list, so their absence never makes bind fail.
            b.btnBackMobile = ViewBindings.findChildViewById(rootView, R.id.btn_back_mobile);
            b.btnPrevChannel = ViewBindings.findChildViewById(rootView, R.id.btn_prev_channel);
            b.btnNextChannel = ViewBindings.findChildViewById(rootView, R.id.btn_next_channel);
            return b;
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
