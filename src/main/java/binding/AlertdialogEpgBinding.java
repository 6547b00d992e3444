/*
 * Binds the EPG dialog's four child views (two lists, an icon and a title) to final fields over a
 * ConstraintLayout root. inflate builds the layout, optionally adds it to a parent, and hands the
 * root to bind. bind looks up each id in turn and throws an exception that names the first one
 * missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.stb.qsmart.R;

/** The EPG guide dialog (layout alertdialog_epg): channel logo and name, the dates and the programmes. */
public final class AlertdialogEpgBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView lvDate;

    @NonNull
    public final RecyclerView lvEpg;

    @NonNull
    public final ImageView streamIcon;

    @NonNull
    public final TextView epgTitle;

    private AlertdialogEpgBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView lvDate, @NonNull RecyclerView lvEpg, @NonNull ImageView streamIcon, @NonNull TextView epgTitle) {
        this.rootView = rootView;
        this.lvDate = lvDate;
        this.lvEpg = lvEpg;
        this.streamIcon = streamIcon;
        this.epgTitle = epgTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertdialogEpgBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached: no parent is given and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertdialogEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attach even when attachToParent is set, so the parent only supplies
        // layout parameters, and the view is added by hand below.
        View root = inflater.inflate(R.layout.alertdialog_epg, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        // bind receives the same root whether or not it was attached, so the binding does not
        // depend on the parent.
        return bind(root);
    }

    @NonNull
    public static AlertdialogEpgBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out here with id still holding the failed id, which the
        // exception text then names; lookups after the first failure are skipped.
        missingId: {
            id = R.id.lv_date;
            RecyclerView lvDate = ViewBindings.findChildViewById(rootView, id);
            if (lvDate == null) {
                break missingId;
            }
            id = R.id.lv_epg;
            RecyclerView lvEpg = ViewBindings.findChildViewById(rootView, id);
            if (lvEpg == null) {
                break missingId;
            }
            id = R.id.stream_icon;
            ImageView streamIcon = ViewBindings.findChildViewById(rootView, id);
            if (streamIcon == null) {
                break missingId;
            }
            id = R.id.epg_title;
            TextView epgTitle = ViewBindings.findChildViewById(rootView, id);
            if (epgTitle == null) {
                break missingId;
            }
            // The cast assumes the inflated root is a ConstraintLayout.
            return new AlertdialogEpgBinding((ConstraintLayout) rootView, lvDate, lvEpg, streamIcon, epgTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
