/*
 * Inflates the activity_season layout with no parent and wraps it in a binding with final, typed
 * references to its root and eleven child views. inflate looks up children in a fixed order.
 * btnReturn may be absent and is then stored as null. Every other lookup whose result is tested
 * must succeed, or the first miss is reported in a NullPointerException. guideline5 and the two
 * info containers must exist but are not kept.
 */
package binding;

import com.stb.qsmart.R;

public final class SeasonBinding {
    /**
     * The only nullable field: inflate stores whatever the lookup returns without testing it, so
     * callers must check for null before use, for example before setting a listener.
     */
    @androidx.annotation.Nullable
    public final android.widget.ImageView btnReturn;
    
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivProfileIcon;
    
    @androidx.annotation.NonNull
    public final com.google.android.material.imageview.ShapeableImageView ivSeriesPoster;
    
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEpisode;
    
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSeason;
    
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvProfileName;
    
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSeasonNumberDisplay;
    
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSeriesGenre;
    
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSeriesTitle;
    
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSeriesYear;
    
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTotalEpisodesDisplay;
    
    /**
     * Stores each argument in its field with no checks; btnReturn is the only one that may be
     * null.
     */
    public SeasonBinding(
        @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
        @androidx.annotation.Nullable android.widget.ImageView btnReturn,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivProfileIcon,
        @androidx.annotation.NonNull com.google.android.material.imageview.ShapeableImageView ivSeriesPoster,
        @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvEpisode,
        @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvSeason,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvProfileName,
        @androidx.annotation.NonNull android.widget.TextView tvSeasonNumberDisplay,
        @androidx.annotation.NonNull android.widget.TextView tvSeriesGenre,
        @androidx.annotation.NonNull android.widget.TextView tvSeriesTitle,
        @androidx.annotation.NonNull android.widget.TextView tvSeriesYear,
        @androidx.annotation.NonNull android.widget.TextView tvTotalEpisodesDisplay
    ) {
        this.root = root;
        this.btnReturn = btnReturn;
        this.ivProfileIcon = ivProfileIcon;
        this.ivSeriesPoster = ivSeriesPoster;
        this.rvEpisode = rvEpisode;
        this.rvSeason = rvSeason;
        this.tvProfileName = tvProfileName;
        this.tvSeasonNumberDisplay = tvSeasonNumberDisplay;
        this.tvSeriesGenre = tvSeriesGenre;
        this.tvSeriesTitle = tvSeriesTitle;
        this.tvSeriesYear = tvSeriesYear;
        this.tvTotalEpisodesDisplay = tvTotalEpisodesDisplay;
    }

    /**
     * Each call inflates a fresh view tree and returns a binding whose root is that tree's top
     * view, not yet attached anywhere.
     */
    @androidx.annotation.NonNull
    public static SeasonBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // With a null parent, the inflated root's own layout_ attributes are not turned into
        // LayoutParams at this point.
        android.view.View rootView = inflater.inflate(R.layout.activity_season, null, false);
        int id;
        missingId: {
            // id is overwritten before any break can happen, so the error message never names
            // btnReturn, and a missing btnReturn is not an error.
            id = R.id.btnReturn;
            android.widget.ImageView btnReturn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            // The root is cast before the required lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException even when every child exists.
            androidx.constraintlayout.widget.ConstraintLayout root = (androidx.constraintlayout.widget.ConstraintLayout) rootView;
            // guideline5 is required but not passed to the constructor; removing it from the
            // layout makes inflate throw.
            id = R.id.guideline5;
            androidx.constraintlayout.widget.Guideline guideline5 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (guideline5 == null) {
                break missingId;
            }

            id = R.id.iv_profile_icon;
            androidx.appcompat.widget.AppCompatImageView ivProfileIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivProfileIcon == null) {
                break missingId;
            }

            id = R.id.iv_series_poster;
            com.google.android.material.imageview.ShapeableImageView ivSeriesPoster = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivSeriesPoster == null) {
                break missingId;
            }

            id = R.id.left_arrow;
            android.widget.ImageView leftArrow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);

            id = R.id.rv_episode;
            androidx.recyclerview.widget.RecyclerView rvEpisode = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rvEpisode == null) {
                break missingId;
            }

            id = R.id.rv_season;
            androidx.recyclerview.widget.RecyclerView rvSeason = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rvSeason == null) {
                break missingId;
            }

            // This container and series_info_container are both required but not kept, so they
            // must stay in the layout under these IDs.
            id = R.id.season_info_container;
            android.widget.LinearLayout seasonInfoContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (seasonInfoContainer == null) {
                break missingId;
            }

            id = R.id.series_info_container;
            android.widget.LinearLayout seriesInfoContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (seriesInfoContainer == null) {
                break missingId;
            }

            id = R.id.tv_profile_name;
            androidx.appcompat.widget.AppCompatTextView tvProfileName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvProfileName == null) {
                break missingId;
            }

            // Lookups stop at the first miss: if tv_season_number_display and tvSeriesGenre were
            // both absent, only this one would be named.
            id = R.id.tv_season_number_display;
            android.widget.TextView tvSeasonNumberDisplay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvSeasonNumberDisplay == null) {
                break missingId;
            }

            id = R.id.tvSeriesGenre;
            android.widget.TextView tvSeriesGenre = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvSeriesGenre == null) {
                break missingId;
            }

            id = R.id.tvSeriesTitle;
            android.widget.TextView tvSeriesTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvSeriesTitle == null) {
                break missingId;
            }

            id = R.id.tvSeriesYear;
            android.widget.TextView tvSeriesYear = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvSeriesYear == null) {
                break missingId;
            }

            id = R.id.tv_total_episodes_display;
            android.widget.TextView tvTotalEpisodesDisplay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvTotalEpisodesDisplay == null) {
                break missingId;
            }

            // Arguments follow the constructor's order, with root first and the nullable btnReturn
            // second; only views the constructor takes are passed on.
            return new SeasonBinding(root, btnReturn,
                    ivProfileIcon, ivSeriesPoster, rvEpisode, rvSeason, tvProfileName,
                    tvSeasonNumberDisplay, tvSeriesGenre, tvSeriesTitle, tvSeriesYear,
                    tvTotalEpisodesDisplay);
        }
        // Example: a missing rv_season leaves id at R.id.rv_season, so the message is the fixed
        // prefix followed by a name of the form package:id/rv_season.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
