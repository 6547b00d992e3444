/*
 * Binds the search screen's views. inflate creates the search layout unattached and finds each
 * child by id in a fixed order. It returns a binding that holds the three category buttons, the
 * back arrow, the three result lists, the loading spinner, the search field and its layout, the
 * count label and the three no-results views. Every child looked up must exist except the two menu
 * text views, including several that are checked but not kept in a field. The first one missing
 * stops the lookups and throws a NullPointerException that names its id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.stb.qsmart.R;

public final class SearchFragmentBinding {
  /**
   * Root of the inflated layout, returned by getRoot.
   */
  public final ConstraintLayout rootView;

  public final TextView btnLive;

  public final TextView btnMovies;

  public final TextView btnSeries;

  public final ImageView leftArrow;

  public final LinearLayout contentLayout;

  public final RecyclerView liveStreamList;

  public final RecyclerView movieStreamList;

  public final RecyclerView seriesStreamList;

  /**
   * May be null, since inflate does not require the menutext view.
   */
  public final LinearLayout menuText;

  public final SpinKitView progressBar;

  public final TextInputEditText search;

  public final TextInputLayout searchInputLayout;

  public final TextView totalContentCount;

  public final LinearLayout noResultsLiveView;

  public final LinearLayout noResultsMovieView;

  public final LinearLayout noResultsSeriesView;

  public SearchFragmentBinding(ConstraintLayout rootView, TextView btnLive,
      TextView btnMovies, TextView btnSeries, ImageView leftArrow,
      LinearLayout contentLayout, RecyclerView liveStreamList,
      RecyclerView movieStreamList, RecyclerView seriesStreamList,
      LinearLayout menuText, SpinKitView progressBar,
      TextInputEditText search, TextInputLayout searchInputLayout,
      TextView totalContentCount, LinearLayout noResultsLiveView,
      LinearLayout noResultsMovieView, LinearLayout noResultsSeriesView) {
    this.rootView = rootView;
    this.btnLive = btnLive;
    this.btnMovies = btnMovies;
    this.btnSeries = btnSeries;
    this.leftArrow = leftArrow;
    this.contentLayout = contentLayout;
    this.liveStreamList = liveStreamList;
    this.movieStreamList = movieStreamList;
    this.seriesStreamList = seriesStreamList;
    this.menuText = menuText;
    this.progressBar = progressBar;
    this.search = search;
    this.searchInputLayout = searchInputLayout;
    this.totalContentCount = totalContentCount;
    this.noResultsLiveView = noResultsLiveView;
    this.noResultsMovieView = noResultsMovieView;
    this.noResultsSeriesView = noResultsSeriesView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_search, parent, false);
    // Set before each required lookup so that, after a break, it names the view that was missing;
    // the unchecked menu lookups leave it unchanged.
    int id;
    missingId: {
      id = R.id.btn_live;
      TextView btnLive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLive == null) {
        break missingId;
      }

      id = R.id.btn_movies;
      TextView btnMovies = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnMovies == null) {
        break missingId;
      }

      id = R.id.btn_series;
      TextView btnSeries = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSeries == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // headerLinearLay must be present and must be a RelativeLayout, but the binding does not
      // keep it.
      id = R.id.headerLinearLay;
      RelativeLayout headerLinearLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLinearLay == null) {
        break missingId;
      }

      id = R.id.left_arrow;
      ImageView leftArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      // llCategories is required as well and is likewise not stored.
      id = R.id.llCategories;
      LinearLayout llCategories = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCategories == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.lv_live_stream;
      RecyclerView liveStreamList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (liveStreamList == null) {
        break missingId;
      }

      id = R.id.lv_movie_stream;
      RecyclerView movieStreamList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (movieStreamList == null) {
        break missingId;
      }

      id = R.id.lv_series_stream;
      RecyclerView seriesStreamList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (seriesStreamList == null) {
        break missingId;
      }

      // menuText and menutext1 may be absent, so they are not checked
      LinearLayout menuText = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.menutext);

      TextView menutext1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.menutext1);

      // The no_results_* TextViews must be present but are not stored; the binding keeps the
      // view_no_results_* layouts instead.
      id = R.id.no_results_live;
      TextView noResultsLive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResultsLive == null) {
        break missingId;
      }

      id = R.id.no_results_movie;
      TextView noResultsMovie = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResultsMovie == null) {
        break missingId;
      }

      id = R.id.no_results_series;
      TextView noResultsSeries = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResultsSeries == null) {
        break missingId;
      }

      // The spinner is looked up by progressBarLoading but stored in the progressBar field.
      id = R.id.progressBarLoading;
      SpinKitView progressBar = (SpinKitView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchInput;
      TextInputLayout searchInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.totalContentCount;
      TextView totalContentCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalContentCount == null) {
        break missingId;
      }

      id = R.id.view_no_results_live;
      LinearLayout noResultsLiveView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noResultsLiveView == null) {
        break missingId;
      }

      id = R.id.view_no_results_movie;
      LinearLayout noResultsMovieView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noResultsMovieView == null) {
        break missingId;
      }

      id = R.id.view_no_results_series;
      LinearLayout noResultsSeriesView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noResultsSeriesView == null) {
        break missingId;
      }

      // Many arguments share a type (TextView, RecyclerView, LinearLayout), so a swap would
      // compile and bind the wrong view; the order must match the constructor's parameters.
      return new SearchFragmentBinding(root, btnLive, btnMovies, btnSeries,
          leftArrow, contentLayout, liveStreamList, movieStreamList, seriesStreamList, menuText, progressBar,
          search, searchInputLayout, totalContentCount, noResultsLiveView, noResultsMovieView,
          noResultsSeriesView);
    }
    // Reached only by a break; id still holds the failed lookup, for example R.id.search if the
    // search field is missing, and getResourceName turns it into the full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
