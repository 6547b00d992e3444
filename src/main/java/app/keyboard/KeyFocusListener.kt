/*
 * Dismisses the keyboard only when the watched view loses focus. kind chooses how owner is cast,
 * so owner must match kind or the cast throws.
 */
package app.keyboard

import android.view.View
import com.tv.qsmart.screen.series.Series

/**
 * Closes the on-screen keyboard when its field loses focus (the keyboard opens on confirm, not on
 * focus). Kind 1: the owner is the series screen; otherwise the owner is the [CustomKeyboard].
 */
class KeyFocusListener(private val kind: Int, private val owner: Any) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) return
        when (kind) {
            1 -> (owner as Series).customKeyboard.dismiss()
            else -> (owner as CustomKeyboard).dismiss()
        }
    }
}
