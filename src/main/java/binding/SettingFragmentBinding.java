/*
 * Binds the settings fragment's header, MAC and key texts, settings list and version text over a
 * LinearLayout root. inflate builds the layout against the parent without attaching it and passes
 * the root to bind. bind checks each required id in order and throws an exception that names the
 * first one missing; leftArrow is the only view allowed to be absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.stb.qsmart.R;

/** Binding of fragment_setting: the header (back arrow, MAC, device key), the settings grid, the version. */
public final class SettingFragmentBinding {
  public final LinearLayout rootView;

  public final LinearLayout headerLinearLay;

  /**
   * Null when bind finds no left_arrow; bind leaves every other field non-null.
   */
  public final ImageView leftArrow;

  public final TextView macAddressText;

  public final TextView appKeyText;

  public final RecyclerView lvSetting;

  public final TextView tvVersion;

  public SettingFragmentBinding(LinearLayout rootView, LinearLayout headerLinearLay,
      ImageView leftArrow, TextView macAddressText, TextView appKeyText, RecyclerView lvSetting,
      TextView tvVersion) {
    this.rootView = rootView;
    this.headerLinearLay = headerLinearLay;
    this.leftArrow = leftArrow;
    this.macAddressText = macAddressText;
    this.appKeyText = appKeyText;
    this.lvSetting = lvSetting;
    this.tvVersion = tvVersion;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false leaves attaching to the caller, while parent supplies the root's layout
    // parameters.
    return bind(inflater.inflate(R.layout.fragment_setting, parent, false));
  }

  public static SettingFragmentBinding bind(View rootView) {
    int id;
    // A failed required lookup breaks out here with id naming that view; the optional lookup below
    // never assigns id, so the message can never name left_arrow.
    missingId: {
      id = R.id.header_linear_lay;
      LinearLayout headerLinearLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLinearLay == null) {
        break missingId;
      }
      // The back arrow is optional: the fragment reaches it with a safe call.
      ImageView leftArrow = ViewBindings.findChildViewById(rootView, R.id.left_arrow);
      id = R.id.mac_address_text;
      TextView macAddressText = ViewBindings.findChildViewById(rootView, id);
      if (macAddressText == null) {
        break missingId;
      }
      id = R.id.app_key_text;
      TextView appKeyText = ViewBindings.findChildViewById(rootView, id);
      if (appKeyText == null) {
        break missingId;
      }
      id = R.id.lv_setting;
      RecyclerView lvSetting = ViewBindings.findChildViewById(rootView, id);
      if (lvSetting == null) {
        break missingId;
      }
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a LinearLayout.
      return new SettingFragmentBinding((LinearLayout) rootView, headerLinearLay, leftArrow,
          macAddressText, appKeyText, lvSetting, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
