/*
 * Handles clicks on the portal series screen, chosen by kind. Kind 0 turns the click into a D-pad
 * down press sent to the activity. Any other kind toggles the selected series in a comma-separated
 * favourites list kept in shared preferences. The toggle updates the favourite button, shows a
 * toast and saves the list, then hands the new state to FavouriteToggleTask on the IO dispatcher.
 */
package app.seriesinfo.listeners

import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PortalFavoriteClickListener(private val portalSeriesInfo: PortalSeriesInfo,private val kind: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0-> {
                portalSeriesInfo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
                portalSeriesInfo.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
            }

            else->{
                // With no selected series the click does nothing and nothing is stored.
                val stream = portalSeriesInfo.selectedSeries ?: return

                val prefs = portalSeriesInfo.getSharedPreferences(
                    "portal_series_fav",
                    Context.MODE_PRIVATE
                )

                // Blank entries are dropped, so an empty or stray-comma string still parses
                // cleanly; for example "12,,40" gives [12, 40].
                val favIds = prefs.getString("fav_ids", "")
                    .orEmpty()
                    .split(",")
                    .filter { it.isNotBlank() }
                    .toMutableList()

                val seriesId = stream.series_id.toString()

                // The series becomes a favourite only if its id was not already in the list, so a
                // click on a stored id removes it.
                val isNowFav = !favIds.contains(seriesId)
                val message = when {
                    isNowFav -> {

                        favIds.add(seriesId)
                        portalSeriesInfo.binding.btnFavourite.isChecked = true
                        "Added to favorites"
                    }

                    else -> {

                        favIds.remove(seriesId)
                        portalSeriesInfo.binding.btnFavourite.isChecked = false
                        "Removed from favorites"
                    }
                }

                portalSeriesInfo.showToast(message)

                // apply writes in the background, so the remote call launched below does not wait
                // for the local save.
                prefs.edit()
                    .putString("fav_ids", favIds.joinToString(","))
                    .apply()

                // The portal keeps its own favourites list: set_fav or del_fav follows the new state.
                portalSeriesInfo.lifecycleScope.launch(Dispatchers.IO) {
                    FavouriteToggleTask(portalSeriesInfo, isNowFav, seriesId, null).invokeSuspend(Unit)
                }
            }


        }
    }

}
