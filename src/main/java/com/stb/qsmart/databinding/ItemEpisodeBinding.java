/*
 * Holds the item_episode row's views: the root LinearLayout and six children, namely an image, a
 * progress bar, three text views and an inner LinearLayout. inflate builds the row and passes it
 * to bind. bind looks up every child by id and creates the binding only once all six are found. A
 * missing child ends in an exception that names its resource.
 */
package com.stb.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stb.qsmart.R;

/**
 * Views of item_episode, one row of the episodes column on the seasons screen.
 */
public final class ItemEpisodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivEpisod;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView tvEpisodeNumber;
    @NonNull
    public final TextView tvPlot;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final LinearLayout view;

    private ItemEpisodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEpisod,
            @NonNull ProgressBar progress, @NonNull TextView tvEpisodeNumber, @NonNull TextView tvPlot,
            @NonNull TextView tvTitle, @NonNull LinearLayout view) {
        this.rootView = rootView;
        this.ivEpisod = ivEpisod;
        this.progress = progress;
        this.tvEpisodeNumber = tvEpisodeNumber;
        this.tvPlot = tvPlot;
        this.tvTitle = tvTitle;
        this.view = view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is false here so the row, not the parent, is returned. If attachToParent
        // is true while parent is null, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.item_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEpisodeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id holding the first
        // missing view. For example, if tv_plot is absent, the lookups stop there with id set to
        // R.id.tv_plot, and tv_title and view are never searched.
        missingId: {
            id = R.id.iv_episod;
            ImageView ivEpisod = ViewBindings.findChildViewById(rootView, id);
            if (ivEpisod == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.tv_episode_number;
            TextView tvEpisodeNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvEpisodeNumber == null) {
                break missingId;
            }
            id = R.id.tv_plot;
            TextView tvPlot = ViewBindings.findChildViewById(rootView, id);
            if (tvPlot == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.view;
            LinearLayout view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }
            // Reached only when all six lookups found a view; the root must be a LinearLayout for
            // this cast.
            return new ItemEpisodeBinding((LinearLayout) rootView, ivEpisod, progress, tvEpisodeNumber, tvPlot,
                    tvTitle, view);
        }
        // Turns the failing id into its full resource name, so the NullPointerException below
        // reports which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
