package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.w_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.stb.qsmart.R;

public final class SearchFragmentBinding {
  public final ConstraintLayout rootView;

  public final TextView btnLive;

  public final TextView btnMovies;

  public final TextView btnSeries;

  public final ImageView leftArrow;

  public final LinearLayout llContent;

  public final RecyclerView lvLiveStream;

  public final RecyclerView lvMovieStream;

  public final RecyclerView lvSeriesStream;

  public final LinearLayout menutext;

  public final SpinKitView progressBar;

  public final TextInputEditText search;

  public final TextInputLayout searchInput;

  public final TextView totalContentCount;

  public final LinearLayout viewNoResultsLive;

  public final LinearLayout viewNoResultsMovie;

  public final LinearLayout viewNoResultsSeries;

  public SearchFragmentBinding(ConstraintLayout rootView, TextView btnLive,
      TextView btnMovies, TextView btnSeries, ImageView leftArrow,
      LinearLayout llContent, RecyclerView lvLiveStream,
      RecyclerView lvMovieStream, RecyclerView lvSeriesStream,
      LinearLayout menutext, SpinKitView progressBar,
      TextInputEditText search, TextInputLayout searchInput,
      TextView totalContentCount, LinearLayout viewNoResultsLive,
      LinearLayout viewNoResultsMovie, LinearLayout viewNoResultsSeries) {
    this.rootView = rootView;
    this.btnLive = btnLive;
    this.btnMovies = btnMovies;
    this.btnSeries = btnSeries;
    this.leftArrow = leftArrow;
    this.llContent = llContent;
    this.lvLiveStream = lvLiveStream;
    this.lvMovieStream = lvMovieStream;
    this.lvSeriesStream = lvSeriesStream;
    this.menutext = menutext;
    this.progressBar = progressBar;
    this.search = search;
    this.searchInput = searchInput;
    this.totalContentCount = totalContentCount;
    this.viewNoResultsLive = viewNoResultsLive;
    this.viewNoResultsMovie = viewNoResultsMovie;
    this.viewNoResultsSeries = viewNoResultsSeries;
  }

  /**
   * Inflates fragment_search without attaching to the parent and resolves every required child.
   * The first missing required view stops the lookup, and its resource name is reported in a
   * NullPointerException.
   */
  public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_search, parent, false);
    int id;
    // The labeled block lets any failed lookup jump to the error path with id still holding the id
    // that failed, so the message names the missing view.
    missingId: {
      id = R.id.btn_live;
      TextView btnLive = (TextView) w_2.n(id, rootView);
      if (btnLive == null) {
        break missingId;
      }

      id = R.id.btn_movies;
      TextView btnMovies = (TextView) w_2.n(id, rootView);
      if (btnMovies == null) {
        break missingId;
      }

      id = R.id.btn_series;
      TextView btnSeries = (TextView) w_2.n(id, rootView);
      if (btnSeries == null) {
        break missingId;
      }

      // The layout root is cast only after the first three lookups succeed; a root that is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view message.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // headerLinearLay and llCategories are required to exist even though the binding does not
      // keep them.
      id = R.id.headerLinearLay;
      RelativeLayout headerLinearLay = (RelativeLayout) w_2.n(id, rootView);
      if (headerLinearLay == null) {
        break missingId;
      }

      id = R.id.left_arrow;
      ImageView leftArrow = (ImageView) w_2.n(id, rootView);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.llCategories;
      LinearLayout llCategories = (LinearLayout) w_2.n(id, rootView);
      if (llCategories == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = (LinearLayout) w_2.n(id, rootView);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.lv_live_stream;
      RecyclerView lvLiveStream = (RecyclerView) w_2.n(id, rootView);
      if (lvLiveStream == null) {
        break missingId;
      }

      id = R.id.lv_movie_stream;
      RecyclerView lvMovieStream = (RecyclerView) w_2.n(id, rootView);
      if (lvMovieStream == null) {
        break missingId;
      }

      id = R.id.lv_series_stream;
      RecyclerView lvSeriesStream = (RecyclerView) w_2.n(id, rootView);
      if (lvSeriesStream == null) {
        break missingId;
      }

      // menutext and menutext1 may be absent, so they are not checked
      LinearLayout menutext = (LinearLayout) w_2.n(R.id.menutext, rootView);

      TextView menutext1 = (TextView) w_2.n(R.id.menutext1, rootView);

      // The no_results text views are required but not stored; only their view_no_results
      // containers are exposed.
      id = R.id.no_results_live;
      TextView noResultsLive = (TextView) w_2.n(id, rootView);
      if (noResultsLive == null) {
        break missingId;
      }

      id = R.id.no_results_movie;
      TextView noResultsMovie = (TextView) w_2.n(id, rootView);
      if (noResultsMovie == null) {
        break missingId;
      }

      id = R.id.no_results_series;
      TextView noResultsSeries = (TextView) w_2.n(id, rootView);
      if (noResultsSeries == null) {
        break missingId;
      }

      // The layout id progressBarLoading is exposed as the progressBar field.
      id = R.id.progressBarLoading;
      SpinKitView progressBar = (SpinKitView) w_2.n(id, rootView);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = (TextInputEditText) w_2.n(id, rootView);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchInput;
      TextInputLayout searchInput = (TextInputLayout) w_2.n(id, rootView);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.totalContentCount;
      TextView totalContentCount = (TextView) w_2.n(id, rootView);
      if (totalContentCount == null) {
        break missingId;
      }

      id = R.id.view_no_results_live;
      LinearLayout viewNoResultsLive = (LinearLayout) w_2.n(id, rootView);
      if (viewNoResultsLive == null) {
        break missingId;
      }

      id = R.id.view_no_results_movie;
      LinearLayout viewNoResultsMovie = (LinearLayout) w_2.n(id, rootView);
      if (viewNoResultsMovie == null) {
        break missingId;
      }

      id = R.id.view_no_results_series;
      LinearLayout viewNoResultsSeries = (LinearLayout) w_2.n(id, rootView);
      if (viewNoResultsSeries == null) {
        break missingId;
      }

      return new SearchFragmentBinding(root, btnLive, btnMovies, btnSeries,
          leftArrow, llContent, lvLiveStream, lvMovieStream, lvSeriesStream, menutext, progressBar,
          search, searchInput, totalContentCount, viewNoResultsLive, viewNoResultsMovie,
          viewNoResultsSeries);
    }
    // id here is the last id assigned before the break, which is always the view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
