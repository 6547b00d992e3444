/*
 * Turns any value into a plain-text Retrofit request body by encoding its toString() with the
 * charset named in the media type. If the type named no charset, it would fall back to UTF-8 and
 * append a utf-8 parameter.
 */
package app.converter

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

object PlainTextRequestBodyConverter : Converter<Any, RequestBody> {
    private val MEDIA_TYPE: MediaType = "text/plain; charset=UTF-8".toMediaType()

    override fun convert(value: Any): RequestBody {
        val content = value.toString()
        var charset = Charsets.UTF_8
        var contentType: MediaType? = MEDIA_TYPE

        // MEDIA_TYPE already carries charset=UTF-8, so the else branch runs and the type is sent
        // unchanged.
        if (contentType != null) {
            val explicitCharset = contentType.charset()
            if (explicitCharset == null) {
                contentType = "$contentType; charset=utf-8".toMediaTypeOrNull()
            } else {
                charset = explicitCharset
            }
        }
        val bytes = content.toByteArray(charset)
        // Offset 0 and length bytes.size send the whole encoded array.
        return bytes.toRequestBody(contentType, 0, bytes.size)
    }
}
