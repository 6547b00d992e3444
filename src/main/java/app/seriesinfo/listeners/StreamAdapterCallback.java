/*
 * Callback contract for a stream adapter: it stores and reports a position and attaches a
 * RecyclerView for a position.
 */
package app.seriesinfo.listeners;

import androidx.recyclerview.widget.RecyclerView;

public interface StreamAdapterCallback {
    void setPosition(int position);

    int getPosition();

    void attachList(int position, RecyclerView list);
}
