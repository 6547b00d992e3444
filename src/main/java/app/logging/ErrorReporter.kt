/*
 * Writes the message to Timber at error level under the ErrorReporter tag.
 */
package app.logging

import timber.log.Timber

/** Reports a non-fatal failure to the log. */
object ErrorReporter {
    fun log(message: String) {
        Timber.tag("ErrorReporter").e(message)
    }
}
