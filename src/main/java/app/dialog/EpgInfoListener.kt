/*
 * A single callback receives the chosen EpgData; the implementer decides what follows.
 */
package app.dialog

import com.tv.qsmart.model.EpgData

/** Told which programme was chosen in the EPG guide (ENTER on a row opens its catch-up). */
interface EpgInfoListener {
    fun onEpgSelected(epgData: EpgData)
}
