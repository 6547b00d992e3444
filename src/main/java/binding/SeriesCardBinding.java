/*
 * Holds the eleven views of one series search card, passed in through the public constructor. The
 * class has no inflate or bind, so the caller finds the views. getRoot returns rootView;
 * rootLayout is a separate parameter, and nothing here checks whether it is the same view.
 */
package binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of item_search_series_card, a series card of the series search results.
 */
public final class SeriesCardBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView contentBadge;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout layoutRating;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView textCategory;
    @NonNull
    public final TextView textEpisodes;
    @NonNull
    public final TextView textGenre;
    @NonNull
    public final TextView textRating;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textYear;

    /**
     * Assigns the arguments in the order given; swapping two views of the same type, such as
     * textGenre and textYear, still compiles but fills the wrong fields.
     */
    public SeriesCardBinding(@NonNull LinearLayout rootView, @NonNull TextView contentBadge, @NonNull ImageView icon,
            @NonNull LinearLayout layoutRating, @NonNull LinearLayout rootLayout, @NonNull TextView textCategory,
            @NonNull TextView textEpisodes, @NonNull TextView textGenre, @NonNull TextView textRating,
            @NonNull TextView textTitle, @NonNull TextView textYear) {
        this.rootView = rootView;
        this.contentBadge = contentBadge;
        this.icon = icon;
        this.layoutRating = layoutRating;
        this.rootLayout = rootLayout;
        this.textCategory = textCategory;
        this.textEpisodes = textEpisodes;
        this.textGenre = textGenre;
        this.textRating = textRating;
        this.textTitle = textTitle;
        this.textYear = textYear;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
