/*
 * Pins MainActivity.isPortalPlayList on PlayList values built by list(), which fixes the user
 * name, password and nick so only the url and type vary. A playlist counts as a portal when its
 * type is one of the portal kinds or its address holds the portal path. A null playlist never
 * counts as one.
 */
package com.tv.qsmart.screen.main

import com.tv.qsmart.model.PlayList
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which playlists MainActivity treats as portals (the portal screens) and which as Xtream panels. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PortalPlayListTest {
    private fun list(url: String, type: String?) = PlayList(url = url, userName = "u", password = "p", nick = "n", type = type)

    @Test
    fun portalByTypeEnding() {
        for (type in listOf("portal", "mac", "stalker", "mag_portal")) {
            assertTrue(type, MainActivity.isPortalPlayList(list("http://tv.example:8080", type)))
        }
    }

    @Test
    fun portalByTheStalkerPathInTheAddress() {
        // The path match ignores case (/C/) and overrides the type, so even an xtream, null or m3u
        // type with that path is a portal.
        assertTrue(MainActivity.isPortalPlayList(list("http://tv.example/stalker_portal/c/", "xtream")))
        assertTrue(MainActivity.isPortalPlayList(list("http://tv.example/C/", null)))
        assertTrue(MainActivity.isPortalPlayList(list("/c", "m3u")))
    }

    @Test
    fun xtreamPanelsAndNoPlaylistAreNotPortals() {
        assertFalse(MainActivity.isPortalPlayList(null))
        assertFalse(MainActivity.isPortalPlayList(list("http://tv.example:8080", "xtream")))
        // A host followed by /c with nothing after it, and the type portal_xtream, both leave the
        // playlist an Xtream panel.
        assertFalse(MainActivity.isPortalPlayList(list("http://tv.example/c", null)))
        assertFalse(MainActivity.isPortalPlayList(list("http://tv.example/cinema/", "portal_xtream")))
    }
}
