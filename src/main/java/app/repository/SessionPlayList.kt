package app.repository

import com.tv.qsmart.model.DeviceConfig
import com.tv.qsmart.model.PlayList

/**
 * The session's playlists as the device service sent them, the one playlist in use and the
 * device service's messages. One instance lives for the whole process (the application component's
 * singleton).
 */
class SessionPlayList {
    /** The playlists of the device, as the device service sent them. */
    var playLists: List<PlayList>? = null

    /** The playlist in use; null until one is chosen. */
    var currentPlayList: PlayList? = null

    /** The device service's messages (subscription text, activation and trial notes). */
    lateinit var deviceConfig: DeviceConfig
}
