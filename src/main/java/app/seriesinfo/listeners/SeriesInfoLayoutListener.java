/*
 * Scrolls a SeriesInfo RecyclerView to a stored position after its next layout pass, then posts an
 * EpisodeScrollTask to the list's queue to continue from there.
 */
package app.seriesinfo.listeners;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.qsmart.screen.seriesinfo.SeriesInfo;

public final class SeriesInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView list;
    public final int position;
    public final SeriesInfo seriesInfo;

    public SeriesInfoLayoutListener(int position, RecyclerView listView, SeriesInfo seriesInfo) {
        list = listView;
        this.position = position;
        this.seriesInfo = seriesInfo;
    }

    @Override
    public final void onGlobalLayout() {
        RecyclerView listView = list;
        ViewTreeObserver observer = listView.getViewTreeObserver();
        // The listener removes itself before acting, so it runs once; kept registered, it would
        // snap the list back on every layout.
        observer.removeOnGlobalLayoutListener(this);
        int position = this.position;
        listView.scrollToPosition(position);
        // The posted task runs after the current layout work on the list's thread, once the scroll
        // request has been handled.
        listView.post(new EpisodeScrollTask(listView, position, seriesInfo, 2));
    }
}
