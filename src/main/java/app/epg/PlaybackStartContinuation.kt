/*
 * Rebuilds the activity's Ijk player and starts the given URL, clearing any error message on
 * success, or showing the exception's message in the playError view when any step throws.
 */
package app.epg

import android.view.View

import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity

class PlaybackStartContinuation(
  private val activity: FullScreenVideoActivity,
  private val url: String
    ) {

    operator fun invoke() {
        try {
            activity.recreateIjkPlayer()
            activity.startIjkPlayback(url)
            activity.setErrorMessage(null, false)
        } catch (e: Exception) {
            activity.binding.playError.text = e.message
            activity.binding.playError.visibility = View.VISIBLE
        }
    }



}
