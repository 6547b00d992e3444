/*
 * Contract for a position-based list host: selection, per-position RecyclerView binding and item
 * count.
 */
package app.movieinfo;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemPositionCallback {
    void onPositionSelected(int position);

    void bindRecycler(int position, RecyclerView recyclerView);

    int getItemCount();
}
