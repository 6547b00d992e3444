/*
 * Binds the views of the live stream row layout. inflate creates the layout without attaching it
 * to the parent and looks up each required child by id. It then builds the binding from those
 * children. The first id that is not found stops the lookups, and inflate throws a
 * NullPointerException naming that id, so a layout edit that drops or renames one of these views
 * fails on its first inflation.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.stb.qsmart.R;

public final class LiveStreamItemBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView icon;

  public final AppCompatImageView ivArchive;

  public final ImageView ivFavorite;

  public final AppCompatImageView ivPlay;

  public final AppCompatTextView textTitle;

  public final AppCompatTextView tvNumber;

  public LiveStreamItemBinding(ConstraintLayout rootView,
      AppCompatImageView icon, AppCompatImageView ivArchive,
      ImageView ivFavorite, AppCompatImageView ivPlay,
      AppCompatTextView textTitle, AppCompatTextView tvNumber) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivArchive = ivArchive;
    this.ivFavorite = ivFavorite;
    this.ivPlay = ivPlay;
    this.textTitle = textTitle;
    this.tvNumber = tvNumber;
  }

  public static LiveStreamItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false leaves attaching the row to the caller.
    View rootView = inflater.inflate(R.layout.item_live_stream, parent, false);
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_archive;
      AppCompatImageView ivArchive = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArchive == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.text_title;
      AppCompatTextView textTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_number;
      AppCompatTextView tvNumber = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Several arguments share a type, so a swapped order would still compile and bind the wrong
      // view; the order must match the constructor's.
      return new LiveStreamItemBinding(root, icon, ivArchive, ivFavorite,
          ivPlay, textTitle, tvNumber);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry name of the
    // failed id, for example the iv_play entry if the play icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
