/*
 * Scrolls a RecyclerView to a stored position after its next layout pass, then posts a
 * PositionScrollTask to the list's message queue to carry on from there.
 */
package app.seriesinfo.listeners;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo;

public final class PortalSeriesInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView list;
    public final int position;
    public final PortalSeriesInfo activity;

    public PortalSeriesInfoLayoutListener(int position, RecyclerView listView, PortalSeriesInfo activity) {
        list = listView;
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        RecyclerView listView = list;
        ViewTreeObserver observer = listView.getViewTreeObserver();
        // Removing itself first makes the listener fire only once; otherwise every later layout
        // would scroll the list back to this position.
        observer.removeOnGlobalLayoutListener(this);
        int position = this.position;
        listView.scrollToPosition(position);
        // The task runs after the current layout work on the list's thread, so it sees the list
        // after the scroll request has been handled.
        listView.post(new PositionScrollTask(listView, position, activity, 2));
    }
}
