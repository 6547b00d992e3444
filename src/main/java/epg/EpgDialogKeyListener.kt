/*
 * Handles remote-control keys for the EPG dialog by reading and changing state held on its owner,
 * an EpgDialog. It acts only on key-down events. Enter or D-pad center reports the program at the
 * program adapter's selectedPosition through the owner's epgDialogCallback. Left and right step
 * the view model's viewMode within 0 to maxRetries, and up and down pass to the owner's
 * moveSelection. Every path returns false, so the key is never marked consumed and the dialog's
 * own key handling still receives it.
 */
package epg

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView

class EpgDialogKeyListener(
    private val owner: EpgDialog
) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        val onlyNumberAllowed = owner
        // Key-up events and a null event are ignored here.
        return if ((event?.action != KeyEvent.ACTION_DOWN)) {
            false
        } else when (keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                val binding = onlyNumberAllowed.alertdialogEpgBinding
                val bindingView = binding.lvEpg
                val recyclerView = bindingView as RecyclerView
                val adapter = recyclerView.adapter
                if (adapter == null) {
                    false
                } else {
                    // Assumes the adapter of lvEpg is an EpgProgramAdapter. With an empty program
                    // list nothing is reported, and selectedPosition is used without a bounds
                    // check.
                    val epgProgramAdapter = adapter as EpgProgramAdapter
                    val epgList = epgProgramAdapter.items
                    if ((epgList.size > 0)) {
                        val epgDialogCallback = onlyNumberAllowed.epgDialogCallback
                        val selectedPosition = epgProgramAdapter.selectedPosition
                        val epgData = epgList.get(selectedPosition)
                        epgDialogCallback.onEpgSelected(epgData)
                        false
                    } else {
                        false
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                val viewModel = onlyNumberAllowed.viewModel
                if ((viewModel != null)) {
                    val _viewModel = viewModel
                    val mutableViewMode = _viewModel.viewMode
                    val value = mutableViewMode.value
                    if ((value != null)) {
                        val viewModeInt = value
                        // Lowers viewMode by one only while it is above 0, so pressing left at 0
                        // changes nothing. A null viewModel or a null viewMode value also leaves
                        // it unchanged.
                        if ((viewModeInt > 0)) {
                            val mutableViewMode2 = _viewModel.viewMode
                            val viewModeInt2 = value
                            mutableViewMode2.value = viewModeInt2 + -1
                            false
                        } else false
                    } else false
                } else false
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                val viewModel = onlyNumberAllowed.viewModel
                if ((viewModel != null)) {
                    val _viewModel = viewModel
                    val mutableViewMode = _viewModel.viewMode
                    val value = mutableViewMode.value
                    if ((value != null)) {
                        val viewModeInt = value
                        // Raises viewMode by one only while it is below maxRetries. For example,
                        // with maxRetries 3 the value climbs 0, 1, 2, 3 and then stays at 3.
                        if ((_viewModel.maxRetries > viewModeInt)) {
                            val mutableViewMode2 = _viewModel.viewMode
                            val viewModeInt2 = value
                            mutableViewMode2.value = viewModeInt2 + 1
                            false
                        } else false
                    } else false
                } else false
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                onlyNumberAllowed.moveSelection(false)
                false
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                onlyNumberAllowed.moveSelection(true)
                false
            }
            else -> false
        }
    }
}
