/*
 * Binds the six child views of the playlist fragment layout to public final fields over a
 * LinearLayout root. inflate builds the layout against the given parent without attaching it and
 * passes the root to bind. bind finds each id in order and throws an exception that names the
 * first one absent. The class does not implement ViewBinding, and its constructor is public, so it
 * can also be built directly from views the caller already holds.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.stb.qsmart.R;

/** Binding of fragment_play_list: device MAC and key, the QR of the edit page, the playlist rows. */
public final class FragmentPlayListBinding {
  public final LinearLayout rootView;

  public final TextView macText;

  public final TextView accountText;

  public final ImageView backgroundView;

  public final Button refreshButton;

  public final Button infoButton;

  public final RecyclerView playListRecycler;

  /**
   * Public and unchecked: unlike bind, it stores whatever views it is given, including null.
   */
  public FragmentPlayListBinding(LinearLayout rootView, TextView macText, TextView accountText,
      ImageView backgroundView, Button refreshButton, Button infoButton,
      RecyclerView playListRecycler) {
    this.rootView = rootView;
    this.macText = macText;
    this.accountText = accountText;
    this.backgroundView = backgroundView;
    this.refreshButton = refreshButton;
    this.infoButton = infoButton;
    this.playListRecycler = playListRecycler;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPlayListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false leaves attaching to the caller, as a fragment's onCreateView expects; parent
    // only supplies layout parameters.
    return bind(inflater.inflate(R.layout.fragment_play_list, parent, false));
  }

  public static FragmentPlayListBinding bind(View rootView) {
    int id;
    // A missing view breaks out of this block with id set to the failed lookup, so the message
    // names exactly that view.
    missingId: {
      id = R.id.mac_text;
      TextView macText = ViewBindings.findChildViewById(rootView, id);
      if (macText == null) {
        break missingId;
      }
      id = R.id.account_text;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }
      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }
      id = R.id.refresh_button;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }
      id = R.id.info_button;
      Button infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }
      id = R.id.play_list_recycler;
      RecyclerView playListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (playListRecycler == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentPlayListBinding((LinearLayout) rootView, macText, accountText,
          backgroundView, refreshButton, infoButton, playListRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
