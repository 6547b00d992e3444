/*
 * Binds the views of the series stream item layout. inflate creates the layout without attaching
 * it and looks up each required child by id in order. It returns a binding holding the progress
 * ring, content badge, shaped icon, favourite icon, rating, title and a LinearLayout container.
 * The first lookup that finds nothing stops the chain, and inflate throws a NullPointerException
 * naming that id, so renaming or removing any of these views in the layout fails on first
 * inflation.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.stb.qsmart.R;

public final class SeriesStreamItemBinding {
  public final ConstraintLayout rootView;

  public final ProgressBar circularProgressBar;

  public final TextView contentBadge;

  public final ShapeableImageView icon;

  public final ImageView iconFavorite;

  public final TextView textRating;

  public final AppCompatTextView textTitle;

  /**
   * Bound from the child with id view; this is a LinearLayout inside the row, not the root.
   */
  public final LinearLayout container;

  public SeriesStreamItemBinding(ConstraintLayout rootView,
      ProgressBar circularProgressBar, TextView contentBadge,
      ShapeableImageView icon, ImageView iconFavorite,
      TextView textRating, AppCompatTextView textTitle,
      LinearLayout container) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.contentBadge = contentBadge;
    this.icon = icon;
    this.iconFavorite = iconFavorite;
    this.textRating = textRating;
    this.textTitle = textTitle;
    this.container = container;
  }

  /**
   * Returns the ConstraintLayout the layout was inflated into.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SeriesStreamItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false leaves attaching the item to the caller.
    View rootView = inflater.inflate(R.layout.item_series_stream, parent, false);
    // Tracks the id being looked up so that the error after a break names the missing view.
    int id;
    missingId: {
      id = R.id.circularProgressBar;
      ProgressBar circularProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.contentBadge;
      TextView contentBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentBadge == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; another root type throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.icon;
      // The icon must be a ShapeableImageView in the layout, or this cast fails.
      ShapeableImageView icon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_favorite;
      ImageView iconFavorite = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconFavorite == null) {
        break missingId;
      }

      id = R.id.textRating;
      TextView textRating = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view;
      // The child with id view must be a LinearLayout, since it is cast and stored as container.
      LinearLayout view = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Argument order must match the constructor's; the two TextViews, contentBadge and
      // textRating, would compile if swapped and be bound the wrong way round.
      return new SeriesStreamItemBinding(root, circularProgressBar, contentBadge,
          icon, iconFavorite, textRating, textTitle, view);
    }
    // Reached only through a break; for example a missing textRating leaves id at R.id.textRating,
    // and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
