package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.w_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.stb.qsmart.R;

/**
 * Holds the views of the movie info layout. Only returnButton, virtualDownButton and
 * virtualUpButton may be null.
 */
public final class MovieInfoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout browserLayout;

  @NonNull
  public final AppCompatToggleButton favouriteButton;

  @Nullable
  public final ImageView returnButton;

  @NonNull
  public final RelativeLayout startOverLayout;

  @Nullable
  public final ImageView virtualDownButton;

  @Nullable
  public final ImageView virtualUpButton;

  @NonNull
  public final RelativeLayout favouriteLayout;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView titleLogo;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ProgressBar resumeProgress;

  @NonNull
  public final TextView ratingBadge;

  @NonNull
  public final LinearLayout resumeProgressLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView castRecyclerView;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final RecyclerView trailersRecyclerView;

  @NonNull
  public final ConstraintLayout scrollingLayout;

  @NonNull
  public final LinearLayout castSection;

  @NonNull
  public final LinearLayout mediaSection;

  @NonNull
  public final LinearLayout trailersSection;

  @NonNull
  public final LinearLayout watchSection;

  @NonNull
  public final TextView certificationText;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final AppCompatTextView releaseDateText;

  @NonNull
  public final TextView resumeTimeText;

  @NonNull
  public final TextView runtimeText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView watchButtonText;

  @NonNull
  public final TextView watchText;

  /**
   * Arguments are stored as given. Required views are checked only in inflate(), not here.
   */
  public MovieInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout browserLayout, @NonNull AppCompatToggleButton favouriteButton,
      @Nullable ImageView returnButton, @NonNull RelativeLayout startOverLayout,
      @Nullable ImageView virtualDownButton, @Nullable ImageView virtualUpButton,
      @NonNull RelativeLayout favouriteLayout, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatImageView titleLogo, @NonNull NestedScrollView nestedScroll,
      @NonNull ProgressBar resumeProgress, @NonNull TextView ratingBadge,
      @NonNull LinearLayout resumeProgressLayout, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView castRecyclerView, @NonNull RecyclerView mediaRecyclerView,
      @NonNull RecyclerView trailersRecyclerView, @NonNull ConstraintLayout scrollingLayout,
      @NonNull LinearLayout castSection, @NonNull LinearLayout mediaSection,
      @NonNull LinearLayout trailersSection, @NonNull LinearLayout watchSection,
      @NonNull TextView certificationText, @NonNull AppCompatTextView descriptionText,
      @NonNull TextView ratingText, @NonNull AppCompatTextView releaseDateText,
      @NonNull TextView resumeTimeText, @NonNull TextView runtimeText,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView watchButtonText,
      @NonNull TextView watchText) {
    this.rootView = rootView;
    this.browserLayout = browserLayout;
    this.favouriteButton = favouriteButton;
    this.returnButton = returnButton;
    this.startOverLayout = startOverLayout;
    this.virtualDownButton = virtualDownButton;
    this.virtualUpButton = virtualUpButton;
    this.favouriteLayout = favouriteLayout;
    this.backButton = backButton;
    this.titleLogo = titleLogo;
    this.nestedScroll = nestedScroll;
    this.resumeProgress = resumeProgress;
    this.ratingBadge = ratingBadge;
    this.resumeProgressLayout = resumeProgressLayout;
    this.recyclerView = recyclerView;
    this.castRecyclerView = castRecyclerView;
    this.mediaRecyclerView = mediaRecyclerView;
    this.trailersRecyclerView = trailersRecyclerView;
    this.scrollingLayout = scrollingLayout;
    this.castSection = castSection;
    this.mediaSection = mediaSection;
    this.trailersSection = trailersSection;
    this.watchSection = watchSection;
    this.certificationText = certificationText;
    this.descriptionText = descriptionText;
    this.ratingText = ratingText;
    this.releaseDateText = releaseDateText;
    this.resumeTimeText = resumeTimeText;
    this.runtimeText = runtimeText;
    this.titleText = titleText;
    this.watchButtonText = watchButtonText;
    this.watchText = watchText;
  }

  @NonNull
  public static MovieInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent, and the caller must attach
    // it.
    View rootView = inflater.inflate(R.layout.activity_movie_info, null, false);
    int id;
    // id is updated before each required lookup, so the error names the first required view that
    // is missing.
    missingId: {
      id = R.id.action_buttons;
      LinearLayout actionButtons = (LinearLayout) w_2.n(id, rootView);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.browser;
      RelativeLayout browser = (RelativeLayout) w_2.n(id, rootView);
      if (browser == null) {
        break missingId;
      }

      id = R.id.btn_favourite;
      AppCompatToggleButton btnFavourite = (AppCompatToggleButton) w_2.n(id, rootView);
      if (btnFavourite == null) {
        break missingId;
      }

      // Optional in some layout variants, so no check.
      ImageView btnReturn = (ImageView) w_2.n(R.id.btn_return, rootView);

      id = R.id.btn_start_over;
      RelativeLayout btnStartOver = (RelativeLayout) w_2.n(id, rootView);
      if (btnStartOver == null) {
        break missingId;
      }

      ImageView btnVirtualDown = (ImageView) w_2.n(R.id.btn_virtual_down, rootView);

      ImageView btnVirtualUp = (ImageView) w_2.n(R.id.btn_virtual_up, rootView);

      id = R.id.favourite;
      RelativeLayout favourite = (RelativeLayout) w_2.n(id, rootView);
      if (favourite == null) {
        break missingId;
      }

      // Views are checked in this fixed order, and only the first missing one is reported.
      id = R.id.guideline7;
      Guideline guideline7 = (Guideline) w_2.n(id, rootView);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = (Guideline) w_2.n(id, rootView);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.icon_serie2;
      ImageView iconSerie2 = (ImageView) w_2.n(id, rootView);
      if (iconSerie2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) w_2.n(id, rootView);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_title_logo;
      AppCompatImageView ivTitleLogo = (AppCompatImageView) w_2.n(id, rootView);
      if (ivTitleLogo == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) w_2.n(id, rootView);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pb_resume;
      ProgressBar pbResume = (ProgressBar) w_2.n(id, rootView);
      if (pbResume == null) {
        break missingId;
      }

      id = R.id.rating_badge;
      TextView ratingBadge = (TextView) w_2.n(id, rootView);
      if (ratingBadge == null) {
        break missingId;
      }

      id = R.id.rating_section;
      LinearLayout ratingSection = (LinearLayout) w_2.n(id, rootView);
      if (ratingSection == null) {
        break missingId;
      }

      id = R.id.resume_progress_layout;
      LinearLayout resumeProgressLayout = (LinearLayout) w_2.n(id, rootView);
      if (resumeProgressLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = (RecyclerView) w_2.n(id, rootView);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rv_cast;
      RecyclerView rvCast = (RecyclerView) w_2.n(id, rootView);
      if (rvCast == null) {
        break missingId;
      }

      id = R.id.rv_media;
      RecyclerView rvMedia = (RecyclerView) w_2.n(id, rootView);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.rv_trailers;
      RecyclerView rvTrailers = (RecyclerView) w_2.n(id, rootView);
      if (rvTrailers == null) {
        break missingId;
      }

      id = R.id.scrolling;
      ConstraintLayout scrolling = (ConstraintLayout) w_2.n(id, rootView);
      if (scrolling == null) {
        break missingId;
      }

      id = R.id.section_cast;
      LinearLayout sectionCast = (LinearLayout) w_2.n(id, rootView);
      if (sectionCast == null) {
        break missingId;
      }

      id = R.id.section_media;
      LinearLayout sectionMedia = (LinearLayout) w_2.n(id, rootView);
      if (sectionMedia == null) {
        break missingId;
      }

      id = R.id.section_trailers;
      LinearLayout sectionTrailers = (LinearLayout) w_2.n(id, rootView);
      if (sectionTrailers == null) {
        break missingId;
      }

      id = R.id.section_watch;
      LinearLayout sectionWatch = (LinearLayout) w_2.n(id, rootView);
      if (sectionWatch == null) {
        break missingId;
      }

      id = R.id.tv_cast;
      AppCompatTextView tvCast = (AppCompatTextView) w_2.n(id, rootView);
      if (tvCast == null) {
        break missingId;
      }

      id = R.id.tv_certification;
      TextView tvCertification = (TextView) w_2.n(id, rootView);
      if (tvCertification == null) {
        break missingId;
      }

      id = R.id.tv_dec;
      AppCompatTextView tvDec = (AppCompatTextView) w_2.n(id, rootView);
      if (tvDec == null) {
        break missingId;
      }

      id = R.id.tv_media;
      AppCompatTextView tvMedia = (AppCompatTextView) w_2.n(id, rootView);
      if (tvMedia == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = (TextView) w_2.n(id, rootView);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tv_release_date;
      AppCompatTextView tvReleaseDate = (AppCompatTextView) w_2.n(id, rootView);
      if (tvReleaseDate == null) {
        break missingId;
      }

      id = R.id.tv_resume_time;
      TextView tvResumeTime = (TextView) w_2.n(id, rootView);
      if (tvResumeTime == null) {
        break missingId;
      }

      id = R.id.tv_runtime;
      TextView tvRuntime = (TextView) w_2.n(id, rootView);
      if (tvRuntime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) w_2.n(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trailers;
      AppCompatTextView tvTrailers = (AppCompatTextView) w_2.n(id, rootView);
      if (tvTrailers == null) {
        break missingId;
      }

      id = R.id.tv_watch;
      AppCompatTextView tvWatch = (AppCompatTextView) w_2.n(id, rootView);
      if (tvWatch == null) {
        break missingId;
      }

      id = R.id.tv_watch_text;
      TextView tvWatchText = (TextView) w_2.n(id, rootView);
      if (tvWatchText == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. Several neighbouring parameters
      // share a type, so a swap would still compile.
      return new MovieInfoBinding((ConstraintLayout) rootView, browser, btnFavourite, btnReturn,
          btnStartOver, btnVirtualDown, btnVirtualUp, favourite, ivBack, ivTitleLogo,
          nestedScrollView, pbResume, ratingBadge, resumeProgressLayout, rv, rvCast, rvMedia,
          rvTrailers, scrolling, sectionCast, sectionMedia, sectionTrailers, sectionWatch,
          tvCertification, tvDec, tvRating, tvReleaseDate, tvResumeTime, tvRuntime, tvTitle,
          tvWatch, tvWatchText);
    }
    // getResourceName() itself throws if the ID is not a known resource, so the message is only
    // built for real resource IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
