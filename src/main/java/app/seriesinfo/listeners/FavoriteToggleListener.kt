/*
 * Click handler for SeriesInfo. Mode 0 sends a D-pad down key press to the activity. Any other
 * mode flips the favourite button itself and then saves the new state.
 */
package app.seriesinfo.listeners

import android.view.KeyEvent
import android.view.View
import com.tv.qsmart.screen.seriesinfo.SeriesInfo
import utils.ToastUtils

class FavoriteToggleListener(
    private val info: SeriesInfo,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        info.run {
            when (mode) {
                0 -> {
                    info.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
                    info.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
                }
                else -> {
                    // Unlike FavoriteClickListener, the state is inverted and written back before
                    // saving. For example, an unchecked button becomes checked, true is saved, and
                    // the toast says "Added to favorites".
                    val isFav = !binding.btnFavourite.isChecked
                    binding.btnFavourite.isChecked = isFav
                    // The button is flipped even when currentStream is null; only the save and the
                    // toast are skipped in that case.
                    currentStream?.let {
                        viewModel.toggleFavorite(it, isFav)
                        ToastUtils.showToast(this, if (isFav) "Added to favorites" else "Removed from favorites")
                    }
                }
            }
        }
    }
}
