/*
 * Works out which of two script names a portal serves its API on, and remembers the answer per
 * portal root. Every url is first cut down to a root by getPortalRootBase, so different urls of
 * the same portal share one entry. getCachedPhp reads the in-memory map and falls back to the
 * preferences file, copying any hit into the map. detect probes the candidates with its own
 * client, stores the winner in both places and publishes it to
 * PortalClientFactory.currentPortalPath.
 */
package com.tv.qsmart.network

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Finds which script a Stalker-style portal answers on, `portal.php` or `load.php`, and keeps the
 * answer per portal root (in memory and in the app's preferences). [PortalClientFactory] then
 * rewrites the script name of outgoing requests to the detected one.
 */
object PortalPhpDetector {
    /**
     * Name of the preferences file; its keys are portal roots and its values are script names.
     */
    private const val PREFS = "portal_php"
    /**
     * Probe order: the first entry is tried first, so it wins when both answer.
     */
    private val candidates = listOf("portal.php", "load.php")
    /**
     * In-memory copy of the preferences, keyed by root. It is a concurrent map because detect
     * writes it from a background thread.
     */
    private val cache = ConcurrentHashMap<String, String>()

    // A plain client: the factory's client would rewrite portal.php while probing.
    private val probeClient by lazy {
        // Built on the first probe. A dead host costs up to 5 s to connect per candidate, and a
        // slow one up to 15 s per read.
        OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /**
     * The portal's root: the playlist url without a trailing slash, a trailing `/c` and a trailing
     * script name, e.g. `http://host:8080/stalker_portal/c/` gives `http://host:8080/stalker_portal`.
     */
    fun getPortalRootBase(url: String): String {
        var base = url.trim().trimEnd('/')
        if (base.endsWith("/c", ignoreCase = true)) base = base.dropLast(2)
        val last = base.substringAfterLast('/')
        if (last.endsWith(".php", ignoreCase = true)) base = base.dropLast(last.length + 1)
        return base.trimEnd('/')
    }

    /** The script found earlier for the portal of [url], or null when none was found yet. */
    fun getCachedPhp(context: Context, url: String): String? {
        val root = getPortalRootBase(url)
        return cache[root] ?: context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(root, null)?.also { cache[root] = it }
    }

    /**
     * Probes the portal of [url] (blocking: call it off the main thread) with a handshake on each
     * candidate script and keeps the first that answers. When the answer differs from the one
     * kept before, [onChanged] gets the new script (sessions made on the old one are stale).
     * Returns the script, or null when the portal answers on neither.
     */
    fun detect(context: Context, url: String, onChanged: (String?) -> Unit): String? {
        val root = getPortalRootBase(url)
        // Read before probing so that a change can be noticed below; this read also fills the
        // memory map from the preferences.
        val previous = getCachedPhp(context, url)
        // Stops at the first candidate that answers. When neither answers, nothing is stored and
        // the old answer stays.
        val found = candidates.firstOrNull { php -> answers("$root/$php?type=stb&action=handshake&JsHttpRequest=1-xml") }
            ?: return null
        cache[root] = found
        // apply() writes the preferences asynchronously; the memory map already holds the value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(root, found).apply()
        // This value is process-wide: whichever portal was detected last sets the script the
        // factory rewrites to.
        PortalClientFactory.currentPortalPath = found
        // The first detection of a root never calls onChanged, since there was no earlier answer
        // to go stale.
        if (previous != null && previous != found) onChanged(found)
        return found
    }

    /**
     * A portal counts as answering when the handshake gets a 2xx status and a non-empty body;
     * `use` closes the response in every case.
     */
    private fun answers(probeUrl: String): Boolean = try {
        probeClient.newCall(Request.Builder().url(probeUrl).get().build()).execute().use { response ->
            response.isSuccessful && !response.body?.string().isNullOrEmpty()
        }
    } catch (e: Exception) {
        // Any failure, from a malformed url to a timeout, counts as not answering, so detect moves
        // on to the next candidate.
        false
    }
}
