/*
 * Holds the eight views of one profile row, supplied through the public constructor. Nothing is
 * looked up by id here, so the caller decides which view fills each field, and getRoot returns the
 * outer LinearLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.stb.qsmart.R;

/** Binding of item_profile, one playlist (profile) row. */
public final class ItemProfileBinding {
  public final LinearLayout root;

  public final LinearLayout containerProfile;

  public final ImageView ivActiveCheck;

  public final ImageView ivIcon;

  public final ImageView ivInfo;

  public final ImageView ivRefresh;

  public final LinearLayout layoutButtons;

  public final TextView tvProfileName;

  /**
   * Nothing is validated: null or mismatched views are stored as they are, and the fields carry no
   * nullability annotations.
   */
  public ItemProfileBinding(LinearLayout root, LinearLayout containerProfile,
      ImageView ivActiveCheck, ImageView ivIcon, ImageView ivInfo, ImageView ivRefresh,
      LinearLayout layoutButtons, TextView tvProfileName) {
    this.root = root;
    this.containerProfile = containerProfile;
    this.ivActiveCheck = ivActiveCheck;
    this.ivIcon = ivIcon;
    this.ivInfo = ivInfo;
    this.ivRefresh = ivRefresh;
    this.layoutButtons = layoutButtons;
    this.tvProfileName = tvProfileName;
  }

  public LinearLayout getRoot() {
    return root;
  }
}
