package com.tv.qsmart.screen.seriesinfo

/**
 * Requests focus on the screen's browser view.
 */
class FocusFirstAction(private val info: PortalSeriesInfo) : () -> Unit {
    override fun invoke() {
        // Focus goes to the browser view held by the screen's binding.
        info.binding.browser.requestFocus()
    }
}
