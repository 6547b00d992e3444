/*
 * Prints each received key name to standard output with a label.
 */
package app.movie

object KeyPressLogger : Function1<String, Unit> {
    override fun invoke(key: String) {
        println("Key Pressed: $key")
    }
}
