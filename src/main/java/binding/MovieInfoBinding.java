/*
 * Inflates the movie info screen and binds its views. Required ids are checked one at a time
 * inside a labelled block, and a NullPointerException carries the resource name of the first one
 * missing. Four lookups are not checked and may yield null. Several looked-up views are required
 * to exist but are not passed on. The constructor stores the rest under its own field names, which
 * differ from the layout ids; that mapping must be followed when adding a view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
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
 * Holds the views of the movie info layout. Only btnClose, listButton, headerButton and btnSelect
 * may be null.
 */
public final class MovieInfoBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RelativeLayout browser;

  /**
   * Holds the view found under btn_favourite.
   */
  @NonNull
  public final AppCompatToggleButton favouriteCheck;

  /**
   * Holds the view found under btn_return, whose lookup is not checked.
   */
  @Nullable
  public final ImageView btnClose;

  @NonNull
  public final RelativeLayout btnStartOver;

  /**
   * Holds the view found under btn_virtual_down.
   */
  @Nullable
  public final ImageView listButton;

  /**
   * Holds the view found under btn_virtual_up.
   */
  @Nullable
  public final ImageView headerButton;

  @NonNull
  public final RelativeLayout favourite;

  /**
   * Holds the view found under iv_back.
   */
  @NonNull
  public final AppCompatImageView btnBack;

  /**
   * Holds the view found under iv_title_logo.
   */
  @NonNull
  public final AppCompatImageView ivPoster;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Holds the view found under pb_resume.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView ratingBadge;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvCast;

  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final RecyclerView rvTrailers;

  /**
   * Holds the view found under scrolling.
   */
  @NonNull
  public final ConstraintLayout scrollContent;

  @NonNull
  public final LinearLayout sectionCast;

  @NonNull
  public final LinearLayout sectionMedia;

  @NonNull
  public final LinearLayout sectionTrailers;

  @NonNull
  public final LinearLayout sectionWatch;

  @NonNull
  public final TextView tvCertification;

  @NonNull
  public final AppCompatTextView tvDec;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final AppCompatTextView tvReleaseDate;

  /**
   * Holds the view found under tv_resume_time.
   */
  @NonNull
  public final TextView tvRemaining;

  @NonNull
  public final TextView tvRuntime;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvWatch;

  @NonNull
  public final TextView tvWatchText;

  /**
   * Holds the view found under icon_serie2.
   */
  @NonNull
  public final ImageView ivBackdrop;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final View overlayView;

  @Nullable
  public final View btnSelect;

  /**
   * Parameters arrive in the same order as the fields are declared, and each one is stored in the
   * field at the same position, though under a different name.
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
      @NonNull TextView watchText, @NonNull ImageView ivBackdrop, @NonNull TextView tvCategory,
      @NonNull View overlayView, @Nullable View btnSelect) {
    this.root = rootView;
    this.browser = browserLayout;
    this.favouriteCheck = favouriteButton;
    this.btnClose = returnButton;
    this.btnStartOver = startOverLayout;
    this.listButton = virtualDownButton;
    this.headerButton = virtualUpButton;
    this.favourite = favouriteLayout;
    this.btnBack = backButton;
    this.ivPoster = titleLogo;
    this.nestedScrollView = nestedScroll;
    this.progressBar = resumeProgress;
    this.ratingBadge = ratingBadge;
    this.progressLayout = resumeProgressLayout;
    this.rv = recyclerView;
    this.rvCast = castRecyclerView;
    this.rvMedia = mediaRecyclerView;
    this.rvTrailers = trailersRecyclerView;
    this.scrollContent = scrollingLayout;
    this.sectionCast = castSection;
    this.sectionMedia = mediaSection;
    this.sectionTrailers = trailersSection;
    this.sectionWatch = watchSection;
    this.tvCertification = certificationText;
    this.tvDec = descriptionText;
    this.tvRating = ratingText;
    this.tvReleaseDate = releaseDateText;
    this.tvRemaining = resumeTimeText;
    this.tvRuntime = runtimeText;
    this.tvTitle = titleText;
    this.tvWatch = watchButtonText;
    this.tvWatchText = watchText;
    this.ivBackdrop = ivBackdrop;
    this.tvCategory = tvCategory;
    this.overlayView = overlayView;
    this.btnSelect = btnSelect;
  }

  @NonNull
  public static MovieInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout attributes from the layout file do not become
    // layout params.
    View rootView = inflater.inflate(R.layout.activity_movie_info, null, false);
    int id;
    missingId: {
      // action_buttons must exist even though the binding keeps no reference to it. The same holds
      // for guideline7, guideline8, rating_section, tv_cast, tv_media and tv_trailers.
      id = R.id.action_buttons;
      // A view with this id but of another type throws ClassCastException at the cast, before the
      // null check is reached.
      LinearLayout actionButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.browser;
      RelativeLayout browser = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (browser == null) {
        break missingId;
      }

      id = R.id.btn_favourite;
      AppCompatToggleButton btnFavourite = (AppCompatToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFavourite == null) {
        break missingId;
      }

      // Optional in some layout variants, so no check.
      ImageView btnReturn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_return);

      id = R.id.btn_start_over;
      RelativeLayout btnStartOver = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnStartOver == null) {
        break missingId;
      }

      // Both virtual buttons go unchecked and may be null; they end up in listButton and
      // headerButton.
      ImageView btnVirtualDown = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_virtual_down);

      ImageView btnVirtualUp = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_virtual_up);

      id = R.id.favourite;
      RelativeLayout favourite = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (favourite == null) {
        break missingId;
      }

      // Removing either guideline from the layout makes inflate throw, even though neither reaches
      // the binding.
      id = R.id.guideline7;
      Guideline guideline7 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.icon_serie2;
      // Required here, and passed to the constructor as ivBackdrop.
      ImageView iconSerie2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconSerie2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_title_logo;
      AppCompatImageView ivTitleLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTitleLogo == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pb_resume;
      ProgressBar pbResume = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbResume == null) {
        break missingId;
      }

      id = R.id.rating_badge;
      TextView ratingBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingBadge == null) {
        break missingId;
      }

      id = R.id.rating_section;
      LinearLayout ratingSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingSection == null) {
        break missingId;
      }

      id = R.id.resume_progress_layout;
      LinearLayout resumeProgressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (resumeProgressLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rv_cast;
      RecyclerView rvCast = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCast == null) {
        break missingId;
      }

      id = R.id.rv_media;
      RecyclerView rvMedia = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.rv_trailers;
      RecyclerView rvTrailers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTrailers == null) {
        break missingId;
      }

      id = R.id.scrolling;
      ConstraintLayout scrolling = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrolling == null) {
        break missingId;
      }

      id = R.id.section_cast;
      LinearLayout sectionCast = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionCast == null) {
        break missingId;
      }

      id = R.id.section_media;
      LinearLayout sectionMedia = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionMedia == null) {
        break missingId;
      }

      id = R.id.section_trailers;
      LinearLayout sectionTrailers = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionTrailers == null) {
        break missingId;
      }

      id = R.id.section_watch;
      LinearLayout sectionWatch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionWatch == null) {
        break missingId;
      }

      id = R.id.tv_cast;
      AppCompatTextView tvCast = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCast == null) {
        break missingId;
      }

      id = R.id.tv_certification;
      TextView tvCertification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCertification == null) {
        break missingId;
      }

      id = R.id.tv_dec;
      AppCompatTextView tvDec = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDec == null) {
        break missingId;
      }

      id = R.id.tv_media;
      AppCompatTextView tvMedia = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMedia == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tv_release_date;
      AppCompatTextView tvReleaseDate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseDate == null) {
        break missingId;
      }

      id = R.id.tv_resume_time;
      TextView tvResumeTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResumeTime == null) {
        break missingId;
      }

      id = R.id.tv_runtime;
      TextView tvRuntime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRuntime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trailers;
      AppCompatTextView tvTrailers = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrailers == null) {
        break missingId;
      }

      id = R.id.tv_watch;
      AppCompatTextView tvWatch = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatch == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      // Fetched as a plain View, so any widget type carrying this id passes.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // Sits between two required checks but can never fail; a null result reaches the constructor
      // unchanged.
      View btnSelect = ViewBindings.findChildViewById(rootView, R.id.btn_select);

      // Checked last, so a missing tv_watch_text is reported only after every earlier required id
      // has been found.
      id = R.id.tv_watch_text;
      TextView tvWatchText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatchText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException after all the lookups have succeeded.
      return new MovieInfoBinding((ConstraintLayout) rootView, browser, btnFavourite, btnReturn,
          btnStartOver, btnVirtualDown, btnVirtualUp, favourite, ivBack, ivTitleLogo,
          nestedScrollView, pbResume, ratingBadge, resumeProgressLayout, rv, rvCast, rvMedia,
          rvTrailers, scrolling, sectionCast, sectionMedia, sectionTrailers, sectionWatch,
          tvCertification, tvDec, tvRating, tvReleaseDate, tvResumeTime, tvRuntime, tvTitle,
          tvWatch, tvWatchText, iconSerie2, tvCategory, overlayView, btnSelect);
    }
    // Reached only through a break, while id still holds the id whose lookup returned null. For
    // example, if rv_cast is absent, the message ends with its resource name and nothing after it
    // is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
