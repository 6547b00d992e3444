/*
 * A single shared function object that prints each key it receives to standard output.
 */
package app.search.portal

class KeyPressLogger : (String) -> Unit {
    override fun invoke(key: String) {
        println("Key Pressed: $key")
    }

    companion object {
        val instance = KeyPressLogger()
    }
}
