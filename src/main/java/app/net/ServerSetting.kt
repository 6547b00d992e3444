/*
 * Splices the override's origin onto a URL's path; the property is read afresh on every access.
 */
package app.net

/**
 * The one reader of the `qsmart.server` setting (JVM system property, e.g. http://127.0.0.1:8800).
 * When set, [resolve] points the code's own server URLs at that server, keeping their paths;
 * unset, every URL stays as the code names it.
 */
object ServerSetting {
    /**
     * Trailing slashes go so the join in resolve never doubles one; blank counts as unset.
     */
    val server: String?
        get() = System.getProperty("qsmart.server")?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** [url] with its scheme, host and port replaced by the setting's, or [url] itself when unset. */
    fun resolve(url: String): String {
        val target = server ?: return url
        val schemeEnd = url.indexOf("://")
        if (schemeEnd < 0) return url
        val pathStart = url.indexOf('/', schemeEnd + 3)
        // Everything from the first slash after the host is kept, query included; with no path
        // only the override is returned.
        return if (pathStart < 0) target else target + url.substring(pathStart)
    }
}
