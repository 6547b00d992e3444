/*
 * Sends the user to the store listing of a package, first through the store app's market link and
 * then through its web page.
 */
package app.movieplayer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.tv.qsmart.screen.movie_player.MoviePlayerActivity

/**
 * Positive button of the "install external player" dialog: opens the store page of [packageName]
 * in the store app, or over https when no store app handles the market: scheme.
 */
class DialogPositiveAction(
    val activity: MoviePlayerActivity,
    val packageName: String
) : () -> Unit {
    override fun invoke() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            // The flag starts the store in a task of its own instead of on top of the player's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            // Only a missing handler is caught; if no app takes the web link either, this second
            // start throws out of invoke.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }
}
