package com.tv.qsmart.screen.seriesinfo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.seriesinfo.listeners.RowFocusListener

/**
 * Installs a focus listener on each child view attached to the list.
 */
class ChildAttachListener(private val recyclerView: RecyclerView, private val portalInfo: PortalSeriesInfo) :
    RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewDetachedFromWindow(view: View) {
    }

    /**
     * Each attached row gets a fresh focus listener, replacing any earlier one; views recycled and
     * reattached are covered as well.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        view.onFocusChangeListener = RowFocusListener(view, recyclerView, portalInfo)
    }
}
