/*
 * Maps a byte to two lowercase hex digits for joinToString.
 */
package app.helper

class ByteToHexFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence = String.format("%02x", byte)

    companion object {
        val HEX_FORMATTER = ByteToHexFormatter()
    }
}
