/*
 * Function object that prints each received key name to standard output.
 */
package app.series

object KeyPressLogger : (String) -> Unit {
    override fun invoke(key: String) {
        println("Key Pressed: $key")
    }
}
