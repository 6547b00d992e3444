/*
 * Finds every view of the episode player layout once, at bind time, and keeps them as typed fields
 * so the activity needs no id lookups. inflate builds the layout without a parent and hands it to
 * bind, which can also wrap a root that is already inflated. Any required view the layout lacks
 * makes binding fail at once with its resource name, while the three optional ones become null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stb.qsmart.R;

/**
 * Views of activity_episode_player: the video, the controls, the resume prompt and the episode list. The three
 * decorations of the episode list are optional.
 */
public final class ActivityEpisodePlayerBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot for setContentView.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final SurfaceView surfaceView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView errorView;
    @NonNull
    public final LinearLayout controlsLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvEpisode;
    @NonNull
    public final TextView tvQuality;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final ImageView btnRewind;
    /**
     * btnPlayPause is the frame and tbPlayPause the toggle; they are separate views found by
     * separate ids.
     */
    @NonNull
    public final FrameLayout btnPlayPause;
    @NonNull
    public final ToggleButton tbPlayPause;
    @NonNull
    public final ImageView btnForward;
    @NonNull
    public final LinearLayout audioLayout;
    @NonNull
    public final ImageView btnAudio;
    @NonNull
    public final LinearLayout subtitleLayout;
    @NonNull
    public final ImageView btnSubtitle;
    @NonNull
    public final ImageView btnExternal;
    @NonNull
    public final ImageView btnEpisodes;
    @NonNull
    public final ImageView btnUp;
    @NonNull
    public final ImageView btnDown;
    @NonNull
    public final ImageView btnBack;
    /**
     * The episode list sits in a scroll view; both are required.
     */
    @NonNull
    public final NestedScrollView svEpisodes;
    @NonNull
    public final RecyclerView rvEpisodes;
    /**
     * Found without the null check of required, so callers must test these before use.
     */
    @Nullable
    public final ImageView ivEpisodesBackground;
    @Nullable
    public final ImageView ivEpisodesShadow;
    @Nullable
    public final ImageView ivEpisodesArrow;
    @NonNull
    public final LinearLayout resumeLayout;
    @NonNull
    public final TextView tvResume;
    @NonNull
    public final TextView btnResume;
    @NonNull
    public final TextView btnStartOver;

    private ActivityEpisodePlayerBinding(View root) {
        // The cast fails with ClassCastException when the root view is not a ConstraintLayout.
        this.rootView = (ConstraintLayout) root;
        // Lookups run in field order; the first missing required id stops binding with its name.
        this.playerView = required(root, R.id.player_view);
        this.surfaceView = required(root, R.id.surface_view);
        this.progressBar = required(root, R.id.progress_bar);
        this.errorView = required(root, R.id.error_view);
        this.controlsLayout = required(root, R.id.controls_layout);
        this.tvTitle = required(root, R.id.tv_title);
        this.tvEpisode = required(root, R.id.tv_episode);
        this.tvQuality = required(root, R.id.tv_quality);
        this.tvTime = required(root, R.id.tv_time);
        this.seekBar = required(root, R.id.seek_bar);
        this.btnRewind = required(root, R.id.btn_rewind);
        this.btnPlayPause = required(root, R.id.btn_play_pause);
        this.tbPlayPause = required(root, R.id.tb_play_pause);
        this.btnForward = required(root, R.id.btn_forward);
        this.audioLayout = required(root, R.id.audio_layout);
        this.btnAudio = required(root, R.id.btn_audio);
        this.subtitleLayout = required(root, R.id.subtitle_layout);
        this.btnSubtitle = required(root, R.id.btn_subtitle);
        this.btnExternal = required(root, R.id.btn_external);
        this.btnEpisodes = required(root, R.id.btn_episodes);
        this.btnUp = required(root, R.id.btn_up);
        this.btnDown = required(root, R.id.btn_down);
        this.btnBack = required(root, R.id.btn_back);
        this.svEpisodes = required(root, R.id.sv_episodes);
        this.rvEpisodes = required(root, R.id.rv_episodes);
        // findChildViewById gives null for an id the layout does not hold.
        this.ivEpisodesBackground = ViewBindings.findChildViewById(root, R.id.iv_episodes_background);
        this.ivEpisodesShadow = ViewBindings.findChildViewById(root, R.id.iv_episodes_shadow);
        this.ivEpisodesArrow = ViewBindings.findChildViewById(root, R.id.iv_episodes_arrow);
        this.resumeLayout = required(root, R.id.resume_layout);
        this.tvResume = required(root, R.id.tv_resume);
        this.btnResume = required(root, R.id.btn_resume);
        this.btnStartOver = required(root, R.id.btn_start_over);
    }

    /**
     * T is inferred from the field assigned, so a view of the wrong class fails there with
     * ClassCastException, not here.
     */
    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // Names the missing view by its resource name rather than its number.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Typed as ConstraintLayout, narrowing the View of the interface.
        return rootView;
    }

    @NonNull
    public static ActivityEpisodePlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: root layout params that need a parent are not applied, and the
        // root is attached later by whoever takes it, for example setContentView.
        return bind(inflater.inflate(R.layout.activity_episode_player, null, false));
    }

    @NonNull
    public static ActivityEpisodePlayerBinding bind(@NonNull View rootView) {
        // Does no inflation; it only looks views up under rootView.
        return new ActivityEpisodePlayerBinding(rootView);
    }
}
