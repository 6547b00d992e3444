/*
 * One shared generator holds a SecureRandom and fills a new 16-byte array each time it is called.
 */
package app.crypto

import java.security.SecureRandom

/** What the app's encryption draws on: the source of fresh initialisation vectors. */
object CryptoConfig {
    val ivGenerator = IvGenerator()

    /** Gives a new random 16-byte IV (one AES block) on each call. */
    class IvGenerator {
        private val random = SecureRandom()

        fun generate(): ByteArray = ByteArray(16).also { random.nextBytes(it) }
    }
}
