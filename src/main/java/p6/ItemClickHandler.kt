/*
 * Provides one click listener that branches on type and casts target and argument to the classes
 * that branch expects, so a mismatched pair throws ClassCastException at click time. Types 0, 2
 * and 3 forward to a stream adapter, a movie adapter or a custom keyboard. Type 1 and every other
 * value dismiss a Dialog first.
 */
package p6

import android.app.Dialog
import android.view.View
import com.chaos.view.PinView
import com.stb.qsmart.R
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.screen.main.MainActivity
import app.keyboard.CustomKeyboard
import app.adapters.MovieAdapter

class ItemClickHandler(
    private val target: Any?,
    private val type: Int,
    private val argument: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (this.type) {
            0 -> {
                val adapter = target as StreamArrayAdapter
                val stream = argument as LiveStream

                // StreamArrayAdapter binds this type to a plain row tap, so a tap reaches
                // onStreamLongClick.
                adapter.onStreamLongClick(stream)
            }
            1 -> {
                val dialog = target as Dialog
                val requireActivity = argument as MainActivity

                // The dialog is dismissed before navigating. Then 4 is posted to creditsLive, and
                // postValue delivers it to observers later on the main thread.
                dialog.dismiss()
                requireActivity.navController.navigate(R.id.play_list_fragment, null, null)
                requireActivity.baseViewModel.creditsLive.postValue(4)
            }
            2 -> {
                val adapter = target as MovieAdapter
                val stream = argument as MovieStream

                adapter.onItemClick.invoke(stream)
            }
            3 -> {
                val keyboard = target as CustomKeyboard
                val pinView = argument as PinView

                keyboard.show(pinView, true)
            }
            else -> {
                val dialog = target as Dialog
                val onCancel = argument as () -> Unit

                // The dialog is dismissed before the cancel callback runs.
                dialog.dismiss()
                onCancel.invoke()
            }
        }
    }
}
