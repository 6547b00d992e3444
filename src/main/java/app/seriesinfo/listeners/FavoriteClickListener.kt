/*
 * Click handler for SeriesInfo. Mode 0 acts as a back button through the activity's back
 * dispatcher. Any other mode saves the favourite button's current checked state.
 */
package app.seriesinfo.listeners

import android.view.View
import com.tv.qsmart.screen.seriesinfo.SeriesInfo
import utils.ToastUtils

class FavoriteClickListener(
    private val info: SeriesInfo,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        info.run {
            when (mode) {
                0 -> onBackPressedDispatcher.onBackPressed()
                else -> {
                    // The checked state is read as it is, not inverted. When currentStream is
                    // null, nothing is saved and no toast is shown.
                    val isFav = binding.btnFavourite.isChecked
                    currentStream?.let {
                        viewModel.toggleFavorite(it, isFav)
                        ToastUtils.showToast(this, if (isFav) "Added to favorites" else "Removed from favorites")
                    }
                }
            }
        }
    }
}
