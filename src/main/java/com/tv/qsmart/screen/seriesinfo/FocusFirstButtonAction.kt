/*
 * As a no-argument callback, moves focus onto the series screen's browser view.
 */
package com.tv.qsmart.screen.seriesinfo

class FocusFirstButtonAction(
    private val seriesInfo: SeriesInfo,
) : () -> Unit {
    override fun invoke(): Unit {
        seriesInfo.binding.browser.requestFocus()
    }
}
