/*
 * Accepts a string key and ignores it; invoking it has no effect.
 */
package app.series

object KeyNoOpHandler : (String) -> Unit {
    override fun invoke(ignored: String) {
    }
}
