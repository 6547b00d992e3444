/*
 * Applies a pick from a track list to the ExoPlayer, taking the list position as its argument. It
 * rebuilds the player's track selection parameters, replacing any existing override for the given
 * track type, and assigns them back so the change takes effect.
 */
package app.movieplayer

import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer

class TrackSelectionAction(
    val player: ExoPlayer,
    val trackType: Int,
    val trackGroups: List<Pair<Tracks.Group, Int>>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val params = player.trackSelectionParameters.buildUpon()
        // For text tracks, position 0 turns subtitles off
        if (trackType == C.TRACK_TYPE_TEXT && position == 0) {
            params
                .setTrackTypeDisabled(trackType, true)
                .clearOverridesOfType(trackType)
        } else {
            // For text tracks the list positions are shifted by one because of the "off" entry
            val trackIndex = if (trackType == C.TRACK_TYPE_TEXT) position - 1 else position
            val group = trackGroups[trackIndex].first
            val trackIdx = trackGroups[trackIndex].second
            params
                .setTrackTypeDisabled(trackType, false)
                .clearOverridesOfType(trackType)
                .addOverride(TrackSelectionOverride(group.mediaTrackGroup, trackIdx))
        }
        player.trackSelectionParameters = params.build()
    }
}
