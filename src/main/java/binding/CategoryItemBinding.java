/*
 * Inflates one category list item and binds its icon, lock image and title. Each required child is
 * looked up in turn, and the first one that is absent ends in a NullPointerException carrying its
 * resource name.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.stb.qsmart.R;

public final class CategoryItemBinding {
  // Tells which layout this holder was built from.
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  public final View icon;

  public final View lock;

  public final View layoutContainer;

  /**
   * The category name.
   */
  public final TextView textTitle;

  /**
   * Stores the views as given; inflate passes the root as both rootView and layoutContainer, with
   * variant 2.
   */
  public CategoryItemBinding(@NonNull ViewGroup rootView,
              View icon, View lock,
              View layoutContainer, TextView textTitle, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.icon = icon;
    this.lock = lock;
    this.layoutContainer = layoutContainer;
    this.textTitle = textTitle;
  }

  @NonNull
  public final ConstraintLayout getRoot() {
    // Every variant returns the root cast to ConstraintLayout, so a root of any other type throws
    // ClassCastException.
    switch (variant) {
      case 1:
        return (ConstraintLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so the caller must add the view itself; a non-null parent still
    // supplies the root's layout params.
    View rootView = inflater.inflate(R.layout.item_live_category, parent, false);
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was missing.
      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lock;
      AppCompatImageView lock = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than searched for among the
      // children.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.text_title;
      AppCompatTextView textTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new CategoryItemBinding(layoutContainer, icon, lock, layoutContainer,
          textTitle, 2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
