/*
 * Every resolve call checks the create_link cache first, so a cmd resolved once keeps its link
 * until the cache is cleared. needsLink decides, from the raw cmd alone, whether the portal must
 * be asked instead.
 */
package app.live.callbacks

import app.portal.PortalUtils

/**
 * Turns a portal channel cmd into a URL: drops the "ffmpeg "/"auto " player prefix, decodes a
 * base64 cmd, and hands back a link create_link already gave for the same cmd.
 */
object PortalUrlResolver {

    /** Links create_link returned, by cmd; cleared when the portal screen closes. */
    val cache = HashMap<String, String>()

    fun resolve(cmd: String): String? {
        cache[cmd]?.let { return it }
        var url = cmd.trim()
        while (url.startsWith("ffmpeg ") || url.startsWith("auto ")) url = url.substringAfter(' ').trim()
        // Only text without a scheme is treated as base64. If even the decoded text has no "://",
        // the result is null.
        if (!url.contains("://")) url = PortalUtils.decodeBase64(url).trim()
        return url.replace("\\/", "/").takeIf { it.contains("://") }
    }

    /** A loopback, ffmpeg or auto cmd names no real stream: the portal must be asked for a link. */
    fun needsLink(cmd: String): Boolean =
        cmd.contains("localhost") || cmd.contains("127.0.0.1") || cmd.trim().startsWith("ffmpeg") || cmd.trim().startsWith("auto")
}
