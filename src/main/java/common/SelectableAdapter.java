/*
 * Lets a caller drive a row's selection by index: it reads the selection with getSelectedPosition
 * and shifts it with a signed delta.
 */
package common;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal row adapter of the details screens that keeps its own selected item and moves it
 * with LEFT/RIGHT (cast, media and trailer rows).
 */
public interface SelectableAdapter {
    /** Puts the selection back on the row's first item. */
    void resetSelection(int position);

    /**
     * Index of the selected item in the row.
     */
    int getSelectedPosition();

    /** Moves the selection by delta, clamped to the row's ends. */
    void moveSelection(int delta, RecyclerView recyclerView);
}
