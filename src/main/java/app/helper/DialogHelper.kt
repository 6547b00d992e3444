/*
 * Four builders follow one pattern. Each inflates a layout, fills it, creates an AlertDialog
 * around it, and wires buttons that dismiss the dialog before calling back. Each then sets a show
 * listener that places the first focus, shows the dialog and returns it. Closing by back or an
 * outside touch, where allowed, calls no callback.
 */
package app.helper

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.keyboard.CustomKeyboard
import com.chaos.view.PinView
import com.stb.qsmart.R
import p6.ItemClickHandler

/**
 * The app's dialogs for D-pad use: PIN entry, confirmation, single and multiple choice.
 */
object DialogHelper {

    /**
     * Asks for a 4-digit PIN. The PIN is handed to [onPinEntered] when the button is pressed;
     * the button presses itself 200 ms after the fourth digit. OK on the PIN field opens the
     * numeric on-screen keyboard.
     */
    fun showPinDialog(
        context: Context,
        title: String,
        message: String? = null,
        positiveText: String,
        onPinEntered: (String) -> Unit
    ): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null)
        val messageView = view.requireViewById<TextView>(R.id.pin_message)
        val pinView = view.requireViewById<PinView>(R.id.pin_view)
        val submit = view.requireViewById<Button>(R.id.pin_submit)
        messageView.text = message
        // A null or empty message hides the message view.
        messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The numeric password type masks the digits as they are typed.
        pinView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // The system keyboard stays closed on focus, so the only keyboard is the one opened by the
        // click handler.
        pinView.showSoftInputOnFocus = false
        pinView.setOnClickListener(ItemClickHandler(CustomKeyboard(context), 3, pinView))
        pinView.addTextChangedListener(PinTextWatcher(pinView, submit))
        submit.text = positiveText
        // The dialog must exist before the submit listener, which dismisses it.
        val dialog = AlertDialog.Builder(context).setTitle(title).setView(view).create()
        submit.setOnClickListener {
            dialog.dismiss()
            // A null text is passed on as an empty string.
            onPinEntered(pinView.text?.toString() ?: "")
        }
        dialog.setOnShowListener(ButtonFocusListener(pinView, 1))
        dialog.show()
        return dialog
    }

    /** Asks to confirm; [onPositive] or [onNegative] runs after the dialog closes on that button. */
    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        iconRes: Int? = null,
        positiveText: String,
        negativeText: String,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)?,
        onNegative: (() -> Unit)?
    ): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null)
        val icon = view.requireViewById<ImageView>(R.id.confirm_icon)
        // Without iconRes the icon view is hidden.
        if (iconRes != null) icon.setImageResource(iconRes) else icon.visibility = View.GONE
        view.requireViewById<TextView>(R.id.confirm_title).text = title
        view.requireViewById<TextView>(R.id.confirm_message).text = message
        val positive = view.requireViewById<Button>(R.id.confirm_positive)
        val negative = view.requireViewById<Button>(R.id.confirm_negative)
        positive.text = positiveText
        negative.text = negativeText
        // With cancelable false, back and outside touches do not close the dialog, so only a
        // button closes it.
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create()
        positive.setOnClickListener {
            dialog.dismiss()
            // Each callback runs only after the dialog is dismissed, and a null callback is
            // skipped.
            onPositive?.invoke()
        }
        negative.setOnClickListener {
            dialog.dismiss()
            onNegative?.invoke()
        }
        dialog.setOnShowListener(ButtonFocusListener(positive, 0))
        dialog.show()
        return dialog
    }

    /** One choice of [items]; [selectedIndex] is marked and focused (-1: none, focus on the first). */
    fun showSelectionDialog(
        context: Context,
        title: String,
        items: List<String>,
        selectedIndex: Int,
        onSelected: (Int) -> Unit
    ): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_selection, null)
        view.requireViewById<TextView>(R.id.selection_title).text = title
        val container = view.requireViewById<LinearLayout>(R.id.selection_container)
        val button = view.requireViewById<Button>(R.id.selection_button)
        // The dialog is created before the loop because each row's click listener dismisses it.
        val dialog = AlertDialog.Builder(context).setView(view).create()
        items.forEachIndexed { index, item ->
            container.addView(RadioButton(context).apply {
                text = item
                // -1 or an out-of-range index leaves no row checked.
                isChecked = index == selectedIndex
                // Rows are focusable so the D-pad can move between them.
                isFocusable = true
                setBackgroundResource(R.drawable.item_selector)
                // A color state list lets the text color follow the row's selected and focused
                // state.
                setTextColor(context.getColorStateList(R.color.item_text))
                setOnClickListener {
                    dialog.dismiss()
                    // Each row passes the index it was built with, so the third row passes 2.
                    onSelected(index)
                }
            })
        }
        button.text = context.getString(android.R.string.cancel)
        // The cancel button only closes the dialog; onSelected does not run.
        button.setOnClickListener { dialog.dismiss() }
        dialog.setOnShowListener(ChildFocusListener(selectedIndex, container, button))
        dialog.show()
        return dialog
    }

    /** Several choices of [items]; [selectedIndices] start checked; OK hands the checked ones over. */
    fun showMultiSelectionDialog(
        context: Context,
        title: String,
        items: List<String>,
        selectedIndices: Set<Int>,
        onSelected: (List<Int>) -> Unit
    ): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_selection, null)
        view.requireViewById<TextView>(R.id.selection_title).text = title
        val container = view.requireViewById<LinearLayout>(R.id.selection_container)
        val button = view.requireViewById<Button>(R.id.selection_button)
        // The boxes are kept in item order, so box i stands for items[i].
        val boxes = items.mapIndexed { index, item ->
            CheckBox(context).apply {
                text = item
                // Indices outside the item range are ignored.
                isChecked = index in selectedIndices
                isFocusable = true
                setBackgroundResource(R.drawable.item_selector)
                setTextColor(context.getColorStateList(R.color.item_text))
            }.also { container.addView(it) }
        }
        val dialog = AlertDialog.Builder(context).setView(view).create()
        button.text = context.getString(android.R.string.ok)
        button.setOnClickListener {
            dialog.dismiss()
            // The checked indices come out in ascending order: boxes 0 and 2 checked give [0, 2],
            // and none checked gives an empty list.
            onSelected(boxes.indices.filter { boxes[it].isChecked })
        }
        // Focus starts in the container of boxes, whatever was checked initially.
        dialog.setOnShowListener(FirstChildFocusListener(container))
        dialog.show()
        return dialog
    }
}
