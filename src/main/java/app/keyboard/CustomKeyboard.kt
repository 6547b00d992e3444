/*
 * Builds a fresh keyboard dialog on every show call. It lays the keys out as one horizontal
 * LinearLayout of Buttons per row inside a vertical root. Each key's click goes to press, which
 * edits the target EditText's Editable directly and then notifies onKeyListener. Only one dialog
 * exists at a time, because show first dismisses any open one. The field being typed into is
 * whichever show received last.
 */
package app.keyboard

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.stb.qsmart.R

/**
 * The on-screen keyboard the search and PIN fields open on a TV (the system keyboard is kept
 * away from them): a dialog at the bottom of the screen whose keys, reached with the D-pad, type
 * into the field it was shown for. [onKeyListener] hears each key pressed.
 */
class CustomKeyboard(private val context: Context) {
    var onKeyListener: ((String) -> Unit)? = null

    private var dialog: Dialog? = null
    private var target: EditText? = null

    /** Opens the keyboard on [field]; [numeric] gives digits only (PIN fields). */
    fun show(field: EditText, numeric: Boolean) {
        // Closing any earlier dialog first keeps a second keyboard from stacking on top of the
        // first.
        dismiss()
        target = field
        val rows = if (numeric) NUMERIC_ROWS else TEXT_ROWS
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        rows.forEach { row ->
            val line = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_HORIZONTAL
            }
            row.forEach { key ->
                line.addView(Button(context, null, 0, R.style.AppButton).apply {
                    text = key
                    isAllCaps = false
                    isFocusable = true
                    setOnClickListener { press(key) }
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            root.addView(line)
        }
        dialog = Dialog(context).apply {
            setContentView(root)
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Focuses the first key of the first row once the dialog is up, so D-pad navigation
            // has a starting point; without this, no key may hold focus.
            setOnShowListener { root.getChildAt(0)?.let { (it as LinearLayout).getChildAt(0)?.requestFocus() } }
            show()
        }
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    /** The same as [dismiss]. */
    fun hide() = dismiss()

    private fun press(key: String) {
        val field = target ?: return
        val text = field.text
        when (key) {
            // Deleting on an empty field does nothing instead of calling delete with a negative
            // start.
            DELETE -> if (text.isNotEmpty()) text.delete(text.length - 1, text.length)
            CLEAR -> text.clear()
            // Done closes the dialog but leaves target set; the field keeps its text.
            DONE -> dismiss()
            SPACE -> text.append(' ')
            else -> text.append(key)
        }
        // Moves the cursor to the end after every key, so the next append and the visible caret
        // agree.
        field.setSelection(field.text.length)
        // The listener hears every key label, including Done after the dialog is already closed
        // and Clear, not just the characters typed.
        onKeyListener?.invoke(key)
    }

    companion object {
        const val DELETE = "⌫"
        const val CLEAR = "Clear"
        const val DONE = "Done"
        const val SPACE = "Space"

        private val NUMERIC_ROWS = listOf(
            listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf(DELETE, "0", DONE)
        )
        private val TEXT_ROWS = listOf(
            listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0"),
            listOf("q", "w", "e", "r", "t", "y", "u", "i", "o", "p"),
            listOf("a", "s", "d", "f", "g", "h", "j", "k", "l", DELETE),
            listOf("z", "x", "c", "v", "b", "n", "m", SPACE, CLEAR, DONE)
        )
    }
}
