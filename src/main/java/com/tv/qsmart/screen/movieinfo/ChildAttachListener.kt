package com.tv.qsmart.screen.movieinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.tortania.FocusChangeHandler

// ChildAttachListener — installs the focus handler on each child view of the list.
class ChildAttachListener(
    private val recyclerView: RecyclerView,
    private val movieInfo: PortalMovieInfo,
) : RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Each attached child gets a fresh focus handler, replacing any previous listener on that
     * view.
     */
    override fun onChildViewAttachedToWindow(child: View) {
        child.setOnFocusChangeListener(FocusChangeHandler(child, recyclerView, movieInfo, 2))
    }
    override fun onChildViewDetachedFromWindow(child: View) {}
}
