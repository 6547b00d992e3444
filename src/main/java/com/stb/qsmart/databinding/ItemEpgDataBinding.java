/*
 * Holds the item_epg_data row's root LinearLayout and its text_title view; inflate creates the row
 * and always hands it to bind, so both paths look up text_title the same way.
 */
package com.stb.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.stb.qsmart.R;

/**
 * Binds item_epg_data: one EPG row of the live screen, its time and title in text_title.
 */
public final class ItemEpgDataBinding {
    public final LinearLayout root;
    public final AppCompatTextView textTitle;

    public ItemEpgDataBinding(LinearLayout root, AppCompatTextView textTitle) {
        this.root = root;
        this.textTitle = textTitle;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ItemEpgDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the row itself is returned rather than the parent;
        // it is added by hand below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.item_epg_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemEpgDataBinding bind(View root) {
        // requireViewById throws if text_title is absent, so a layout without it fails here.
        AppCompatTextView textTitle = ViewCompat.requireViewById(root, R.id.text_title);
        // A root that is not a LinearLayout fails this cast.
        return new ItemEpgDataBinding((LinearLayout) root, textTitle);
    }
}
