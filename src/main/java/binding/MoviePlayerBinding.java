/*
 * Looks up the movie player screen's twenty-two child views by id and keeps them as final fields
 * over a ConstraintLayout root. Only bind creates instances. It searches each required id in a
 * fixed order and, on the first one missing, stops and throws an exception that names that id.
 * There is no inflate method, so the caller must build the view tree first and pass in its root.
 */
package binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import com.stb.qsmart.R;

/**
 * Holds the views of the movie player layout (actvity_movie_player). Only btnReturn may be null.
 */
public final class MoviePlayerBinding {
  /**
   * There is no getRoot here; callers read this field directly.
   */
  @NonNull public final ConstraintLayout root;
  @NonNull public final PlayerView playerView;
  @NonNull public final SurfaceView surfaceView;
  @NonNull public final View metaInfo;
  @Nullable public final ImageView btnReturn;
  @NonNull public final ImageView icon;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvCCBadge;
  @NonNull public final TextView tvProfileName;
  @NonNull public final ImageView ivProfileIcon;
  @NonNull public final LinearLayout progressLayout;
  @NonNull public final SeekBar progress;
  @NonNull public final TextView tvDuration;
  @NonNull public final ToggleButton tbPlay;
  /**
   * This and the button fields below are typed as plain View, so a caller that needs a specific
   * widget type must cast.
   */
  @NonNull public final View btnFastrewind;
  @NonNull public final View btnPlay;
  @NonNull public final View btnFastfor;
  @NonNull public final View btnAudioTrack;
  @NonNull public final View btnSubtitleTrack;
  @NonNull public final View btnPlayExternal;
  @NonNull public final View errorLayout;
  @NonNull public final View loadingView;
  /**
   * Filled from the id tv_resolution, so the field name and the layout id differ.
   */
  @NonNull public final TextView resolutionLabel;

  /**
   * Private: bind is the only way in, and bind ensures every NonNull argument was found.
   */
  private MoviePlayerBinding(@NonNull ConstraintLayout root, @NonNull PlayerView playerView,
      @NonNull SurfaceView surfaceView, @NonNull View metaInfo, @Nullable ImageView btnReturn,
      @NonNull ImageView icon, @NonNull TextView tvTitle, @NonNull TextView tvCCBadge,
      @NonNull TextView tvProfileName, @NonNull ImageView ivProfileIcon,
      @NonNull LinearLayout progressLayout, @NonNull SeekBar progress, @NonNull TextView tvDuration,
      @NonNull ToggleButton tbPlay, @NonNull View btnFastrewind, @NonNull View btnPlay,
      @NonNull View btnFastfor, @NonNull View btnAudioTrack, @NonNull View btnSubtitleTrack,
      @NonNull View btnPlayExternal, @NonNull View errorLayout, @NonNull View loadingView,
      @NonNull TextView resolutionLabel) {
    this.root = root;
    this.playerView = playerView;
    this.surfaceView = surfaceView;
    this.metaInfo = metaInfo;
    this.btnReturn = btnReturn;
    this.icon = icon;
    this.tvTitle = tvTitle;
    this.tvCCBadge = tvCCBadge;
    this.tvProfileName = tvProfileName;
    this.ivProfileIcon = ivProfileIcon;
    this.progressLayout = progressLayout;
    this.progress = progress;
    this.tvDuration = tvDuration;
    this.tbPlay = tbPlay;
    this.btnFastrewind = btnFastrewind;
    this.btnPlay = btnPlay;
    this.btnFastfor = btnFastfor;
    this.btnAudioTrack = btnAudioTrack;
    this.btnSubtitleTrack = btnSubtitleTrack;
    this.btnPlayExternal = btnPlayExternal;
    this.errorLayout = errorLayout;
    this.loadingView = loadingView;
    this.resolutionLabel = resolutionLabel;
  }

  @NonNull
  public static MoviePlayerBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the message after the block can name the missing view.
    int id;
    // Any failed check breaks out of this block before the constructor runs. For example, a layout
    // without tv_duration passes the first ten required checks, breaks with id equal to
    // R.id.tv_duration, and the exception reports that name.
    missingId: {
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) break missingId;
      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) break missingId;
      id = R.id.meta_info;
      View metaInfo = ViewBindings.findChildViewById(rootView, id);
      if (metaInfo == null) break missingId;
      // Uses the id inline, with no assignment to id and no null check, so a missing btn_return
      // leaves the field null and does not abort. id still holds R.id.meta_info until the next
      // line reassigns it, so no break can ever report btn_return.
      ImageView btnReturn = ViewBindings.findChildViewById(rootView, R.id.btn_return);
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) break missingId;
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tv_cc_badge;
      TextView tvCCBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCCBadge == null) break missingId;
      id = R.id.tv_profile_name;
      TextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileName == null) break missingId;
      id = R.id.iv_profile_icon;
      ImageView ivProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileIcon == null) break missingId;
      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) break missingId;
      // progress is declared a SeekBar, so the assignment fails with ClassCastException if the
      // layout gives this id another type.
      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) break missingId;
      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) break missingId;
      id = R.id.tb_play;
      // tbPlay and btnPlay are two separate lookups, and both must exist.
      ToggleButton tbPlay = ViewBindings.findChildViewById(rootView, id);
      if (tbPlay == null) break missingId;
      id = R.id.btn_fastrewind;
      View btnFastrewind = ViewBindings.findChildViewById(rootView, id);
      if (btnFastrewind == null) break missingId;
      id = R.id.btn_play;
      View btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) break missingId;
      id = R.id.btn_fastfor;
      View btnFastfor = ViewBindings.findChildViewById(rootView, id);
      if (btnFastfor == null) break missingId;
      id = R.id.btn_audio_track;
      View btnAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTrack == null) break missingId;
      id = R.id.btn_subtitle_track;
      View btnSubtitleTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnSubtitleTrack == null) break missingId;
      id = R.id.btn_play_external;
      View btnPlayExternal = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayExternal == null) break missingId;
      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) break missingId;
      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) break missingId;
      id = R.id.tv_resolution;
      TextView resolutionLabel = ViewBindings.findChildViewById(rootView, id);
      if (resolutionLabel == null) break missingId;
      // The root must itself be a ConstraintLayout; otherwise this cast throws, even after every
      // child was found.
      return new MoviePlayerBinding((ConstraintLayout) rootView, playerView, surfaceView, metaInfo,
          btnReturn, icon, tvTitle, tvCCBadge, tvProfileName, ivProfileIcon, progressLayout,
          progress, tvDuration, tbPlay, btnFastrewind, btnPlay, btnFastfor, btnAudioTrack,
          btnSubtitleTrack, btnPlayExternal, errorLayout, loadingView, resolutionLabel);
    }
    // Reached only through a break; getResourceName turns the failed id into its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
