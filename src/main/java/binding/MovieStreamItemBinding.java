/*
 * Inflates the item_movie_stream layout and keeps typed references to its root and four child
 * views. inflate checks five children in order, including icon_favorite, which must exist but is
 * not kept. It then passes the found views to the second constructor. The first missing child
 * raises a NullPointerException naming its ID. The fields are declared as View or ViewGroup, so
 * both constructors' differing parameter types fit them.
 */
package binding;

import com.stb.qsmart.R;

public final class MovieStreamItemBinding {
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    
    /**
     * Declared as View, so callers must cast to reach image methods; inflate stores a
     * ShapeableImageView here.
     */
    @androidx.annotation.NonNull
    public final android.view.View icon;
    
    @androidx.annotation.NonNull
    public final android.view.View progress;
    
    @androidx.annotation.NonNull
    public final android.view.View textTitle;
    
    @androidx.annotation.NonNull
    public final android.view.ViewGroup view;
    
    // The frame layout argument is not kept.
    public MovieStreamItemBinding(
        @androidx.annotation.NonNull android.widget.FrameLayout frameLayout,
        @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
        @androidx.annotation.NonNull android.widget.TextView icon,
        @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView textTitle,
        @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView view,
        @androidx.annotation.NonNull android.widget.ImageView progress
    ) {
        this.root = root;
        this.icon = icon;
        this.textTitle = textTitle;
        this.view = view;
        this.progress = progress;
    }

    @androidx.annotation.NonNull
    public static MovieStreamItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent) {
        // With attachToRoot false the item is not added to parent; parent only supplies layout
        // parameters for the root and may be null.
        android.view.View rootView = inflater.inflate(R.layout.item_movie_stream, parent, false);
        int id;
        missingId: {
            // The root must be a ConstraintLayout, or this cast throws before any child lookup
            // runs.
            androidx.constraintlayout.widget.ConstraintLayout root = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

            id = R.id.icon;
            com.google.android.material.imageview.ShapeableImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.icon_favorite;
            // icon_favorite must be present for inflate to succeed, even though no field keeps it.
            android.widget.ImageView iconFavorite = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconFavorite == null) {
                break missingId;
            }

            id = R.id.progress;
            android.widget.ProgressBar progress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.text_title;
            androidx.appcompat.widget.AppCompatTextView textTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.view;
            android.widget.LinearLayout view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Resolves to the second constructor, which keeps the first argument as root and does
            // not keep the second.
            return new MovieStreamItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    root, icon, progress, textTitle, view);
        }
        // Each lookup writes id before searching, so here it names the first view found missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The second layout argument is not kept.
    public MovieStreamItemBinding(
        @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
        @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout,
        @androidx.annotation.NonNull com.google.android.material.imageview.ShapeableImageView icon,
        @androidx.annotation.NonNull android.widget.ProgressBar progress,
        @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textTitle,
        @androidx.annotation.NonNull android.widget.LinearLayout view
    ) {
        this.root = root;
        this.icon = icon;
        this.progress = progress;
        this.textTitle = textTitle;
        this.view = view;
    }
}
