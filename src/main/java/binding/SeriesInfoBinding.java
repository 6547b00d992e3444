/*
 * Inflates the activity_series_info layout without a parent and keeps final, typed references to
 * its root and twenty-five child views. inflate looks up children one by one in a fixed order.
 * btn_return, btn_virtual_down and btn_virtual_up may be absent and are then stored as null. Every
 * other lookup must succeed, or the method throws a NullPointerException naming the first missing
 * ID. Some required views are checked but not kept: action_buttons, both guidelines, icon_serie2,
 * rating_section, and the tv_cast, tv_media and tv_trailers text views.
 */
package binding;

import com.stb.qsmart.R;

public final class SeriesInfoBinding {
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout browser;
    
    /**
     * An AppCompatToggleButton, so it carries its own checked state; inflate requires it to exist.
     */
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatToggleButton btnFavourite;
    
    /**
     * This field and the next two are the only nullable ones: inflate stores each lookup result
     * without a null test, so a layout lacking these buttons yields null here and callers must
     * check before use.
     */
    @androidx.annotation.Nullable
    public final android.widget.ImageView btnReturn;
    
    @androidx.annotation.Nullable
    public final android.widget.ImageView btnVirtualDown;
    
    @androidx.annotation.Nullable
    public final android.widget.ImageView btnVirtualUp;
    
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout favourite;
    
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivBack;
    
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivTitleLogo;
    
    @androidx.annotation.NonNull
    public final androidx.core.widget.NestedScrollView nestedScrollView;
    
    @androidx.annotation.NonNull
    public final android.widget.TextView ratingBadge;
    
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rv;
    
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCast;
    
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMedia;
    
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTrailers;
    
    /**
     * A ConstraintLayout found by the scrolling ID inside the tree, separate from root, which is
     * the inflated top view.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout scrolling;
    
    /**
     * The section containers are kept, while the tv_cast, tv_media and tv_trailers text views are
     * required by inflate but not stored, so callers needing them must look them up again through
     * root.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout sectionCast;
    
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout sectionMedia;
    
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout sectionTrailers;
    
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout sectionWatch;
    
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDec;
    
    @androidx.annotation.NonNull
    public final android.widget.TextView tvRating;
    
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvReleaseDate;
    
    @androidx.annotation.NonNull
    public final android.widget.TextView tvRuntime;
    
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvWatch;
    
    /**
     * Stores each of the twenty-six arguments in the field of the same name with no checks; the
     * three nullable buttons may arrive as null.
     */
    public SeriesInfoBinding(
        @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
        @androidx.annotation.NonNull android.widget.RelativeLayout browser,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatToggleButton btnFavourite,
        @androidx.annotation.Nullable android.widget.ImageView btnReturn,
        @androidx.annotation.Nullable android.widget.ImageView btnVirtualDown,
        @androidx.annotation.Nullable android.widget.ImageView btnVirtualUp,
        @androidx.annotation.NonNull android.widget.RelativeLayout favourite,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivBack,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivTitleLogo,
        @androidx.annotation.NonNull androidx.core.widget.NestedScrollView nestedScrollView,
        @androidx.annotation.NonNull android.widget.TextView ratingBadge,
        @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rv,
        @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvCast,
        @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvMedia,
        @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvTrailers,
        @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout scrolling,
        @androidx.annotation.NonNull android.widget.LinearLayout sectionCast,
        @androidx.annotation.NonNull android.widget.LinearLayout sectionMedia,
        @androidx.annotation.NonNull android.widget.LinearLayout sectionTrailers,
        @androidx.annotation.NonNull android.widget.LinearLayout sectionWatch,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvDec,
        @androidx.annotation.NonNull android.widget.TextView tvRating,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvReleaseDate,
        @androidx.annotation.NonNull android.widget.TextView tvRuntime,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvTitle,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView tvWatch
    ) {
        this.root = root;
        this.browser = browser;
        this.btnFavourite = btnFavourite;
        this.btnReturn = btnReturn;
        this.btnVirtualDown = btnVirtualDown;
        this.btnVirtualUp = btnVirtualUp;
        this.favourite = favourite;
        this.ivBack = ivBack;
        this.ivTitleLogo = ivTitleLogo;
        this.nestedScrollView = nestedScrollView;
        this.ratingBadge = ratingBadge;
        this.rv = rv;
        this.rvCast = rvCast;
        this.rvMedia = rvMedia;
        this.rvTrailers = rvTrailers;
        this.scrolling = scrolling;
        this.sectionCast = sectionCast;
        this.sectionMedia = sectionMedia;
        this.sectionTrailers = sectionTrailers;
        this.sectionWatch = sectionWatch;
        this.tvDec = tvDec;
        this.tvRating = tvRating;
        this.tvReleaseDate = tvReleaseDate;
        this.tvRuntime = tvRuntime;
        this.tvTitle = tvTitle;
        this.tvWatch = tvWatch;
    }

    @androidx.annotation.NonNull
    public static SeriesInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // A null parent with attachToRoot false gives the caller a detached tree, and the root's
        // own layout_ attributes get no LayoutParams here.
        android.view.View rootView = inflater.inflate(R.layout.activity_series_info, null, false);
        // Tracks the ID of the lookup in progress; because it is written before every lookup, it
        // holds the failing ID when control breaks out of the block.
        int id;
        missingId: {
            // action_buttons is checked first, so a layout missing it fails before any other view
            // is examined; it is required but not kept.
            id = R.id.action_buttons;
            android.widget.LinearLayout actionButtons = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (actionButtons == null) {
                break missingId;
            }

            // browser and favourite are both RelativeLayouts and both required.
            id = R.id.browser;
            android.widget.RelativeLayout browser = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (browser == null) {
                break missingId;
            }

            id = R.id.btn_favourite;
            // The declared local type casts the generic result, so a view with this ID that is not
            // an AppCompatToggleButton throws ClassCastException here rather than
            // NullPointerException.
            androidx.appcompat.widget.AppCompatToggleButton btnFavourite = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnFavourite == null) {
                break missingId;
            }

            // No null test follows these three lookups, so a missing button is not an error; since
            // the next lookup overwrites id, the error message can never name one of them.
            id = R.id.btn_return;
            android.widget.ImageView btnReturn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);

            id = R.id.btn_virtual_down;
            android.widget.ImageView btnVirtualDown = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);

            id = R.id.btn_virtual_up;
            android.widget.ImageView btnVirtualUp = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);

            id = R.id.favourite;
            android.widget.RelativeLayout favourite = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (favourite == null) {
                break missingId;
            }

            // Both guidelines are required even though neither is stored; deleting either from the
            // layout makes inflate throw and name it.
            id = R.id.guideline7;
            androidx.constraintlayout.widget.Guideline guideline7 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (guideline7 == null) {
                break missingId;
            }

            id = R.id.guideline8;
            androidx.constraintlayout.widget.Guideline guideline8 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (guideline8 == null) {
                break missingId;
            }

            // icon_serie2 is likewise required but not stored.
            id = R.id.icon_serie2;
            android.widget.ImageView iconSerie2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconSerie2 == null) {
                break missingId;
            }

            id = R.id.iv_back;
            // ivBack and ivTitleLogo are declared as AppCompatImageView, so a view of another
            // class under either ID fails the cast on assignment.
            androidx.appcompat.widget.AppCompatImageView ivBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_title_logo;
            androidx.appcompat.widget.AppCompatImageView ivTitleLogo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivTitleLogo == null) {
                break missingId;
            }

            // Found by a camel-case ID while most lookups here use snake case, so renaming must
            // keep R.id.nestedScrollView in step.
            id = R.id.nestedScrollView;
            androidx.core.widget.NestedScrollView nestedScrollView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            // rating_badge is kept, while rating_section, checked right after it, is required but
            // not kept.
            id = R.id.rating_badge;
            android.widget.TextView ratingBadge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ratingBadge == null) {
                break missingId;
            }

            id = R.id.rating_section;
            android.widget.LinearLayout ratingSection = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ratingSection == null) {
                break missingId;
            }

            // Four RecyclerViews are checked in the order rv, rv_cast, rv_media, rv_trailers, and
            // each must exist.
            id = R.id.rv;
            androidx.recyclerview.widget.RecyclerView rv = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.rv_cast;
            androidx.recyclerview.widget.RecyclerView rvCast = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rvCast == null) {
                break missingId;
            }

            id = R.id.rv_media;
            androidx.recyclerview.widget.RecyclerView rvMedia = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rvMedia == null) {
                break missingId;
            }

            id = R.id.rv_trailers;
            androidx.recyclerview.widget.RecyclerView rvTrailers = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rvTrailers == null) {
                break missingId;
            }

            // The view under this ID must be a ConstraintLayout, or the cast on assignment fails.
            id = R.id.scrolling;
            androidx.constraintlayout.widget.ConstraintLayout scrolling = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrolling == null) {
                break missingId;
            }

            // The four section containers are required LinearLayouts, checked in the order cast,
            // media, trailers, watch.
            id = R.id.section_cast;
            android.widget.LinearLayout sectionCast = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (sectionCast == null) {
                break missingId;
            }

            id = R.id.section_media;
            android.widget.LinearLayout sectionMedia = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (sectionMedia == null) {
                break missingId;
            }

            id = R.id.section_trailers;
            android.widget.LinearLayout sectionTrailers = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (sectionTrailers == null) {
                break missingId;
            }

            id = R.id.section_watch;
            android.widget.LinearLayout sectionWatch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (sectionWatch == null) {
                break missingId;
            }

            // Example of ordering: if tv_cast and tv_watch were both absent, the exception names
            // only tv_cast because the lookups stop at the first null.
            id = R.id.tv_cast;
            androidx.appcompat.widget.AppCompatTextView tvCast = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvCast == null) {
                break missingId;
            }

            id = R.id.tv_dec;
            androidx.appcompat.widget.AppCompatTextView tvDec = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvDec == null) {
                break missingId;
            }

            // tv_media, and tv_trailers further down, are required text views that no field keeps.
            id = R.id.tv_media;
            androidx.appcompat.widget.AppCompatTextView tvMedia = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvMedia == null) {
                break missingId;
            }

            id = R.id.tv_rating;
            android.widget.TextView tvRating = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvRating == null) {
                break missingId;
            }

            // tv_release_date is declared as AppCompatTextView while tv_rating and tv_runtime are
            // plain TextView; the view in the layout must be that class or a subclass.
            id = R.id.tv_release_date;
            androidx.appcompat.widget.AppCompatTextView tvReleaseDate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvReleaseDate == null) {
                break missingId;
            }

            id = R.id.tv_runtime;
            android.widget.TextView tvRuntime = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvRuntime == null) {
                break missingId;
            }

            id = R.id.tv_title;
            androidx.appcompat.widget.AppCompatTextView tvTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_trailers;
            androidx.appcompat.widget.AppCompatTextView tvTrailers = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvTrailers == null) {
                break missingId;
            }

            // tv_watch is the last lookup, so once it succeeds every required view has been found
            // and the binding is built.
            id = R.id.tv_watch;
            androidx.appcompat.widget.AppCompatTextView tvWatch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvWatch == null) {
                break missingId;
            }

            // The root cast runs only after every lookup succeeds, so a missing child is reported
            // before a wrong root type; a root that is not a ConstraintLayout then throws
            // ClassCastException.
            return new SeriesInfoBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, browser,
                    btnFavourite, btnReturn, btnVirtualDown, btnVirtualUp, favourite, ivBack,
                    ivTitleLogo, nestedScrollView, ratingBadge, rv, rvCast, rvMedia, rvTrailers,
                    scrolling, sectionCast, sectionMedia, sectionTrailers, sectionWatch, tvDec,
                    tvRating, tvReleaseDate, tvRuntime, tvTitle, tvWatch);
        }
        // Example: with rv_media missing, id is R.id.rv_media and the message becomes the fixed
        // prefix plus a name of the form package:id/rv_media.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
