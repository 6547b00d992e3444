/*
 * Looks up the eleven child views of the catch-up player screen by id and keeps them as final
 * fields over a ConstraintLayout root. A caller either calls inflate, which builds the layout
 * without a parent and then binds it, or calls bind on a view tree it already has. bind checks
 * each id in a fixed order and returns a binding only when every view is found. The first missing
 * view stops the lookups with an exception that names it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.stb.qsmart.R;

/** The catch-up player (layout activity_torta_nia): the video, the programme overlay, the EPG list and the next-programme countdown. */
public final class ActivityTortaNiaBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final View channelList;

    @NonNull
    public final View channelInfo;

    @NonNull
    public final TextView channelName;

    @NonNull
    public final TextView epgTitle;

    @NonNull
    public final TextView epgTime;

    @NonNull
    public final RecyclerView epgList;

    @NonNull
    public final View nextEventPanel;

    @NonNull
    public final TextView nextTitle;

    @NonNull
    public final TextView countdownText;

    @NonNull
    public final ProgressBar countdownBar;

    /**
     * Private, so that only bind creates instances, and only after every view has passed its null
     * check.
     */
    private ActivityTortaNiaBinding(@NonNull ConstraintLayout rootView, @NonNull PlayerView playerView, @NonNull View channelList, @NonNull View channelInfo, @NonNull TextView channelName, @NonNull TextView epgTitle, @NonNull TextView epgTime, @NonNull RecyclerView epgList, @NonNull View nextEventPanel, @NonNull TextView nextTitle, @NonNull TextView countdownText, @NonNull ProgressBar countdownBar) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.channelList = channelList;
        this.channelInfo = channelInfo;
        this.channelName = channelName;
        this.epgTitle = epgTitle;
        this.epgTime = epgTime;
        this.epgList = epgList;
        this.nextEventPanel = nextEventPanel;
        this.nextTitle = nextTitle;
        this.countdownText = countdownText;
        this.countdownBar = countdownBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTortaNiaBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is not attached, and root layout attributes that need a
        // parent are not applied; the new tree goes straight to bind.
        return bind(inflater.inflate(R.layout.activity_torta_nia, null, false));
    }

    @NonNull
    public static ActivityTortaNiaBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the code after the labeled block still knows which view
        // was missing.
        int id;
        // Each failed lookup breaks out of this block, which skips the return and falls through to
        // the exception below. For example, if epg_list is absent, id equals R.id.epg_list at the
        // break, and the views after it are never searched.
        missingId: {
            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }
            id = R.id.channel_list;
            View channelList = ViewBindings.findChildViewById(rootView, id);
            if (channelList == null) {
                break missingId;
            }
            id = R.id.channel_info;
            View channelInfo = ViewBindings.findChildViewById(rootView, id);
            if (channelInfo == null) {
                break missingId;
            }
            id = R.id.channel_name;
            TextView channelName = ViewBindings.findChildViewById(rootView, id);
            if (channelName == null) {
                break missingId;
            }
            id = R.id.epg_title;
            TextView epgTitle = ViewBindings.findChildViewById(rootView, id);
            if (epgTitle == null) {
                break missingId;
            }
            id = R.id.epg_time;
            TextView epgTime = ViewBindings.findChildViewById(rootView, id);
            if (epgTime == null) {
                break missingId;
            }
            id = R.id.epg_list;
            RecyclerView epgList = ViewBindings.findChildViewById(rootView, id);
            if (epgList == null) {
                break missingId;
            }
            id = R.id.next_event_panel;
            View nextEventPanel = ViewBindings.findChildViewById(rootView, id);
            if (nextEventPanel == null) {
                break missingId;
            }
            id = R.id.next_title;
            TextView nextTitle = ViewBindings.findChildViewById(rootView, id);
            if (nextTitle == null) {
                break missingId;
            }
            id = R.id.countdown_text;
            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) {
                break missingId;
            }
            id = R.id.countdown_bar;
            ProgressBar countdownBar = ViewBindings.findChildViewById(rootView, id);
            if (countdownBar == null) {
                break missingId;
            }
            // The root passed in must itself be a ConstraintLayout; any other type makes this cast
            // throw ClassCastException, even when all the children exist.
            return new ActivityTortaNiaBinding((ConstraintLayout) rootView, playerView, channelList, channelInfo, channelName, epgTitle, epgTime, epgList, nextEventPanel, nextTitle, countdownText, countdownBar);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
