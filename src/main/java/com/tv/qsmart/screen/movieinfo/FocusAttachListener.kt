/*
 * Gives each child view attached to the RecyclerView a FocusChangeHandler built from that list,
 * the MovieInfo screen and the value 1; detaching does nothing.
 */
package com.tv.qsmart.screen.movieinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.tortania.FocusChangeHandler

class FocusAttachListener(
    private val recyclerView: RecyclerView,
    private val movieInfo: MovieInfo
) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        view.onFocusChangeListener = FocusChangeHandler(view, recyclerView, movieInfo, 1)
    }
    override fun onChildViewDetachedFromWindow(view: View) {}
}
