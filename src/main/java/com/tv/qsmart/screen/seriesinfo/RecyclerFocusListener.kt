/*
 * Gives each child view the recycler attaches a focus handler tied to that recycler and the series
 * screen, and does nothing on detach.
 */
package com.tv.qsmart.screen.seriesinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.tortania.FocusChangeHandler

class RecyclerFocusListener(
    private val recyclerView: RecyclerView,
    private val seriesInfo: SeriesInfo,
) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewDetachedFromWindow(view: View): Unit =
        Unit

    /**
     * This runs on every attach, so a recycled view gets a fresh handler that replaces its earlier
     * one.
     */
    override fun onChildViewAttachedToWindow(view: View): Unit =
        view.setOnFocusChangeListener(FocusChangeHandler(view, recyclerView, seriesInfo, 3))
}
