/*
 * Binds the five views of one EPG programme row over a ConstraintLayout root: title, time,
 * description and two icons. Callers either use inflate, optionally with a parent, or call bind on
 * an existing view. bind checks each id in a fixed order and throws an exception that names the
 * first absent one, so a binding it returns never holds null views.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.stb.qsmart.R;

/** One programme of the EPG guide (layout item_epg_now_playing). */
public final class ItemEpgNowPlayingBinding implements ViewBinding {
    /**
     * Private; reached through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView descriptionTxt;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView iconLive;

    private ItemEpgNowPlayingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textTitle, @NonNull TextView time, @NonNull TextView descriptionTxt, @NonNull ImageView icon, @NonNull ImageView iconLive) {
        this.rootView = rootView;
        this.textTitle = textTitle;
        this.time = time;
        this.descriptionTxt = descriptionTxt;
        this.icon = icon;
        this.iconLive = iconLive;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEpgNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attach, so the row's root layout attributes that need a
        // parent are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEpgNowPlayingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching happens separately below, so binding
        // follows the same path either way.
        View root = inflater.inflate(R.layout.item_epg_now_playing, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEpgNowPlayingBinding bind(@NonNull View rootView) {
        int id;
        // The label lets any failed lookup skip the constructor call and reach the exception with
        // id still set to the missing view. For example, a layout without icon_live fails only
        // after four successful lookups, and the message names icon_live.
        missingId: {
            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }
            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }
            id = R.id.description_txt;
            TextView descriptionTxt = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTxt == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.icon_live;
            ImageView iconLive = ViewBindings.findChildViewById(rootView, id);
            if (iconLive == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, or this cast throws.
            return new ItemEpgNowPlayingBinding((ConstraintLayout) rootView, textTitle, time, descriptionTxt, icon, iconLive);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
