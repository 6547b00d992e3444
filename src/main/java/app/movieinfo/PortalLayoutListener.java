/*
 * One-shot layout listener that scrolls a RecyclerView to a stored position after the next global
 * layout, then posts a RecyclerScrollFocusTask with the same position and PortalMovieInfo.
 */
package app.movieinfo;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.qsmart.screen.movieinfo.PortalMovieInfo;

public final class PortalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView recyclerView;
    public final int position;
    public final PortalMovieInfo portalMovieInfo;

    public PortalLayoutListener(RecyclerView recyclerView, int position, PortalMovieInfo portalMovieInfo) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.portalMovieInfo = portalMovieInfo;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        RecyclerView recyclerView = this.recyclerView;
        // Unregistered before scrolling, so the layout pass the scroll requests cannot call this
        // listener again.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int position = this.position;
        recyclerView.scrollToPosition(position);
        // Posted so the task runs after this callback returns.
        recyclerView.post(new RecyclerScrollFocusTask(recyclerView, position, this.portalMovieInfo, 1));
    }
}
