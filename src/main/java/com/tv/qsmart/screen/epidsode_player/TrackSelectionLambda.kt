/*
 * Applies a pick from a track list to an ExoPlayer and replaces any earlier override for that
 * track type with the chosen track. Each entry in groups pairs a track group with the index of a
 * track inside it. For text tracks the list is shifted by one, so position 2 selects groups[1],
 * while position 0 turns text off.
 */
package com.tv.qsmart.screen.epidsode_player

import androidx.media3.common.Tracks
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer

class TrackSelectionLambda(
    private val player: ExoPlayer,
    private val trackType: Int,
    private val groups: ArrayList<Pair<Tracks.Group, Int>>
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        val buildUpon = player.trackSelectionParameters.buildUpon()
        // For text tracks the first entry means "off"
        if (trackType == 3 && position == 0) {
            buildUpon.setTrackTypeDisabled(trackType, true).clearOverridesOfType(trackType)
        } else {
            val groupIndex = if (trackType == 3) position - 1 else position
            val selection = groups[groupIndex]
            val group: Tracks.Group = selection.first
            val intValue = selection.second
            buildUpon.setTrackTypeDisabled(trackType, false).clearOverridesOfType(trackType).addOverride(TrackSelectionOverride(group.mediaTrackGroup, intValue))
        }
        player.trackSelectionParameters = buildUpon.build()
    }
}
