/*
 * Builds one view holder shared by the movie and series screens, which keep the same set of views
 * under partly different IDs. Each of the two factories inflates its own layout without a parent
 * and looks up the required views in a nested chain. It passes the results to one of two
 * constructors whose last two parameters are in opposite order; both constructors fill the same
 * fields. When a checked view is absent, the factory throws with the resource name of the first
 * absent one. Callers therefore get either an exception or a holder whose checked fields are all
 * non-null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.stb.qsmart.R;

/**
 * The same field names serve both layouts: categoryList and streamList hold lv_category and
 * lv_movie_stream for movies, but lv_series and lv_series_stream for series.
 */
public final class MovieSeriesBinding {
   public final ConstraintLayout root;
   public final ImageView emptyIcon;
   public final LinearLayout emptyLayout;
   public final TextView emptyText;
   public final AppCompatImageView profileIcon;
   public final androidx.recyclerview.widget.RecyclerView streamList;
   public final com.google.android.material.textfield.TextInputEditText searchEdit;
   public final com.google.android.material.textfield.TextInputLayout searchLayout;
   public final com.facebook.shimmer.ShimmerFrameLayout shimmerContainer;
   public final TextView categoryName;
   /**
    * Holds R.id.tvMovieCount from the movie layout or R.id.tvSeriesCount from the series layout.
    */
   public final TextView countText;
   public final AppCompatTextView profileName;
   public final androidx.recyclerview.widget.RecyclerView categoryList;
   /**
    * Typed View because R.id.left_arrow is looked up without a cast, so any view type under that
    * ID is accepted.
    */
   public final View leftArrow;
   /**
    * May be null: both factories look up R.id.menutext without checking the result, so code using
    * this field must handle a layout that lacks it.
    */
   public final TextView menuText;

   /**
    * Used by inflateMovie, with the count before the profile name. The overload is chosen from the
    * static argument types at compile time: with a TextView count followed by an AppCompatTextView
    * profile name, only this constructor fits, because a plain TextView cannot fill the other
    * constructor's AppCompatTextView slot. If both arguments were declared AppCompatTextView, both
    * overloads would fit and neither would be more specific, so the call would not compile.
    */
   public MovieSeriesBinding(ConstraintLayout root, ImageView emptyIcon, LinearLayout emptyLayout, TextView emptyText,
                             AppCompatImageView profileIcon, View leftArrow,
                             androidx.recyclerview.widget.RecyclerView categoryList,
                             androidx.recyclerview.widget.RecyclerView streamList, TextView menuText,
                             com.google.android.material.textfield.TextInputEditText searchEdit,
                             com.google.android.material.textfield.TextInputLayout searchLayout,
                             com.facebook.shimmer.ShimmerFrameLayout shimmerContainer, TextView categoryName,
                             TextView countText, AppCompatTextView profileName) {
      this.root = root;
      this.emptyIcon = emptyIcon;
      this.emptyLayout = emptyLayout;
      this.emptyText = emptyText;
      this.profileIcon = profileIcon;
      this.streamList = streamList;
      this.searchEdit = searchEdit;
      this.searchLayout = searchLayout;
      this.shimmerContainer = shimmerContainer;
      this.categoryName = categoryName;
      this.countText = countText;
      this.profileName = profileName;
      this.categoryList = categoryList;
      this.leftArrow = leftArrow;
      this.menuText = menuText;
   }

   // Same fields, but the series layout passes the profile name before the count.
   public MovieSeriesBinding(ConstraintLayout root, ImageView emptyIcon, LinearLayout emptyLayout, TextView emptyText,
                             AppCompatImageView profileIcon, View leftArrow,
                             androidx.recyclerview.widget.RecyclerView categoryList,
                             androidx.recyclerview.widget.RecyclerView streamList, TextView menuText,
                             com.google.android.material.textfield.TextInputEditText searchEdit,
                             com.google.android.material.textfield.TextInputLayout searchLayout,
                             com.facebook.shimmer.ShimmerFrameLayout shimmerContainer, TextView categoryName,
                             AppCompatTextView profileName, TextView countText) {
      // Assignments mirror the first constructor exactly. A new final field must be assigned in
      // both constructors, since leaving it unset in either one fails to compile.
      this.root = root;
      this.emptyIcon = emptyIcon;
      this.emptyLayout = emptyLayout;
      this.emptyText = emptyText;
      this.profileIcon = profileIcon;
      this.streamList = streamList;
      this.searchEdit = searchEdit;
      this.searchLayout = searchLayout;
      this.shimmerContainer = shimmerContainer;
      this.categoryName = categoryName;
      this.countText = countText;
      this.profileName = profileName;
      this.categoryList = categoryList;
      this.leftArrow = leftArrow;
      this.menuText = menuText;
   }

   /**
    * Inflates R.layout.fragment_movie with a null parent, so no parent turns the root's layout
    * attributes into layout parameters, and attaching the returned root is left to the caller. id
    * is set before each checked lookup, so on failure the fall-through reports the first absent
    * ID.
    */
   public static MovieSeriesBinding inflateMovie(LayoutInflater inflater) {
      View view = inflater.inflate(R.layout.fragment_movie, null, false);
      int id = R.id.categoryHeader;
      // categoryHeader and categoryIcon are presence checks only: neither view is kept, but an
      // absent one aborts inflation.
      LinearLayout categoryHeader = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (categoryHeader != null) {
         id = R.id.categoryIcon;
         ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView != null) {
            // The root is cast only after the first two lookups succeed; a layout whose root is
            // not a ConstraintLayout throws ClassCastException here rather than the missing-view
            // message.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = R.id.emptyIcon;
            ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (emptyIcon != null) {
               id = R.id.emptyLayout;
               LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
               if (emptyLayout != null) {
                  id = R.id.emptyText;
                  TextView emptyText = (TextView) ViewBindings.findChildViewById(view, id);
                  if (emptyText != null) {
                     id = R.id.iv_profile_icon;
                     AppCompatImageView profileIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                     if (profileIcon != null) {
                        id = R.id.left_arrow;
                        // Kept uncast, so the leftArrow field receives whatever view type the
                        // layout declares under R.id.left_arrow.
                        View leftArrow = ViewBindings.findChildViewById(view, id);
                        if (leftArrow != null) {
                           ImageView leftArrow2 = (ImageView) ViewBindings.findChildViewById(view, R.id.left_arrow1);
                           id = R.id.lv_category;
                           androidx.recyclerview.widget.RecyclerView lvCategory = (androidx.recyclerview.widget.RecyclerView) ViewBindings.findChildViewById(view, id);
                           if (lvCategory != null) {
                              id = R.id.lv_movie_stream;
                              androidx.recyclerview.widget.RecyclerView lvMovieStream = (androidx.recyclerview.widget.RecyclerView) ViewBindings.findChildViewById(view, id);
                              if (lvMovieStream != null) {
                                 // Neither null-checked nor assigned to id, so an absent
                                 // R.id.menutext neither stops inflation nor changes which ID a
                                 // later failure reports.
                                 TextView menuText = (TextView) ViewBindings.findChildViewById(view, R.id.menutext);
                                 id = R.id.search;
                                 com.google.android.material.textfield.TextInputEditText search =
                                         (com.google.android.material.textfield.TextInputEditText) ViewBindings.findChildViewById(view, id);
                                 if (search != null) {
                                    id = R.id.searchInput;
                                    com.google.android.material.textfield.TextInputLayout searchInput =
                                            (com.google.android.material.textfield.TextInputLayout) ViewBindings.findChildViewById(view, id);
                                    if (searchInput != null) {
                                       id = R.id.shimmer_view_container;
                                       com.facebook.shimmer.ShimmerFrameLayout shimmer =
                                               (com.facebook.shimmer.ShimmerFrameLayout) ViewBindings.findChildViewById(view, id);
                                       if (shimmer != null) {
                                          id = R.id.tvCategoryName;
                                          TextView tvCategoryName = (TextView) ViewBindings.findChildViewById(view, id);
                                          if (tvCategoryName != null) {
                                             // The movie chain checks the count before the profile
                                             // name, so if both are absent the message names
                                             // tvMovieCount.
                                             id = R.id.tvMovieCount;
                                             TextView tvMovieCount = (TextView) ViewBindings.findChildViewById(view, id);
                                             if (tvMovieCount != null) {
                                                id = R.id.tv_profile_name;
                                                AppCompatTextView tvProfileName =
                                                        (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                if (tvProfileName != null) {
                                                   // The count precedes the profile name, which selects
                                                   // the first constructor; lvCategory becomes
                                                   // categoryList and lvMovieStream becomes streamList.
                                                   return new MovieSeriesBinding(constraintLayout, emptyIcon, emptyLayout, emptyText, profileIcon, leftArrow, lvCategory, lvMovieStream, menuText, search, searchInput, shimmer, tvCategoryName, tvMovieCount, tvProfileName);
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached only when a checked lookup returned null; id still holds that lookup's ID, and
      // getResourceName expands it to its full package:type/entry name for the message.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Follows the same steps as inflateMovie, with a null parent as well. It differs in the layout
    * (R.layout.fragment_series), the list IDs (lv_series, lv_series_stream), the count ID
    * (tvSeriesCount) and the order of the last two checks.
    */
   public static MovieSeriesBinding inflateSeries(LayoutInflater inflater) {
      View view = inflater.inflate(R.layout.fragment_series, null, false);
      int id = R.id.categoryHeader;
      LinearLayout categoryHeader = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (categoryHeader != null) {
         id = R.id.categoryIcon;
         ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
         if (imageView != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = R.id.emptyIcon;
            ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (emptyIcon != null) {
               id = R.id.emptyLayout;
               LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
               if (emptyLayout != null) {
                  id = R.id.emptyText;
                  TextView emptyText = (TextView) ViewBindings.findChildViewById(view, id);
                  if (emptyText != null) {
                     id = R.id.iv_profile_icon;
                     AppCompatImageView profileIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                     if (profileIcon != null) {
                        id = R.id.left_arrow;
                        View leftArrow = ViewBindings.findChildViewById(view, id);
                        if (leftArrow != null) {
                           ImageView leftArrow2 = (ImageView) ViewBindings.findChildViewById(view, R.id.left_arrow1);
                           // R.id.lv_series fills the categoryList slot, taking the place that
                           // R.id.lv_category holds in the movie layout.
                           id = R.id.lv_series;
                           androidx.recyclerview.widget.RecyclerView lvSeries = (androidx.recyclerview.widget.RecyclerView) ViewBindings.findChildViewById(view, id);
                           if (lvSeries != null) {
                              id = R.id.lv_series_stream;
                              androidx.recyclerview.widget.RecyclerView lvSeriesStream = (androidx.recyclerview.widget.RecyclerView) ViewBindings.findChildViewById(view, id);
                              if (lvSeriesStream != null) {
                                 TextView menuText = (TextView) ViewBindings.findChildViewById(view, R.id.menutext);
                                 id = R.id.search;
                                 com.google.android.material.textfield.TextInputEditText search =
                                         (com.google.android.material.textfield.TextInputEditText) ViewBindings.findChildViewById(view, id);
                                 if (search != null) {
                                    id = R.id.searchInput;
                                    com.google.android.material.textfield.TextInputLayout searchInput =
                                            (com.google.android.material.textfield.TextInputLayout) ViewBindings.findChildViewById(view, id);
                                    if (searchInput != null) {
                                       id = R.id.shimmer_view_container;
                                       com.facebook.shimmer.ShimmerFrameLayout shimmer =
                                               (com.facebook.shimmer.ShimmerFrameLayout) ViewBindings.findChildViewById(view, id);
                                       if (shimmer != null) {
                                          id = R.id.tvCategoryName;
                                          TextView tvCategoryName = (TextView) ViewBindings.findChildViewById(view, id);
                                          if (tvCategoryName != null) {
                                             // Unlike the movie chain, the profile name is checked
                                             // before the count, so if both are absent the message
                                             // names tv_profile_name.
                                             id = R.id.tv_profile_name;
                                             AppCompatTextView tvProfileName =
                                                     (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                             if (tvProfileName != null) {
                                                id = R.id.tvSeriesCount;
                                                TextView tvSeriesCount = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (tvSeriesCount != null) {
                                                   // The profile name precedes the count here, so only
                                                   // the second constructor matches these static
                                                   // argument types.
                                                   return new MovieSeriesBinding(constraintLayout, emptyIcon, emptyLayout,
                                                           emptyText, profileIcon, leftArrow, lvSeries, lvSeriesStream,
                                                           menuText, search, searchInput, shimmer, tvCategoryName,
                                                           tvProfileName, tvSeriesCount);
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Same error path as in inflateMovie: id names the first checked view that was not found.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
