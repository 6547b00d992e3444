/*
 * Finds the day-name and date text views of an EPG date row and fails at once when either is
 * missing, so holders never see a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.stb.qsmart.R;

/** One date of the EPG guide (layout item_epg_date). */
public final class ItemEpgDateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dayNameTxt;

    @NonNull
    public final TextView dateTxt;

    private ItemEpgDateBinding(@NonNull LinearLayout rootView, @NonNull TextView dayNameTxt, @NonNull TextView dateTxt) {
        this.rootView = rootView;
        this.dayNameTxt = dayNameTxt;
        this.dateTxt = dateTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEpgDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEpgDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still uses parent for the layout params; the root is
        // added by hand afterwards when requested.
        View root = inflater.inflate(R.layout.item_epg_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEpgDateBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the view that was not found.
        missingId: {
            id = R.id.day_name_txt;
            TextView dayNameTxt = ViewBindings.findChildViewById(rootView, id);
            if (dayNameTxt == null) {
                break missingId;
            }
            id = R.id.date_txt;
            TextView dateTxt = ViewBindings.findChildViewById(rootView, id);
            if (dateTxt == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so the layout's root must be one.
            return new ItemEpgDateBinding((LinearLayout) rootView, dayNameTxt, dateTxt);
        }
        // Example: a layout with day_name_txt but no date_txt breaks with id = R.id.date_txt, and
        // the exception message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
