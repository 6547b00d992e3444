/*
 * Groups stateless helpers for the app's screens: D-pad key handling, Base64 and time text
 * conversion, an encrypted and MAC-signed envelope around the device address, QR bitmap rendering,
 * and playlist server URL builders. Most URL builders put the playlist's url, userName and
 * password into a player_api.php query with one action value. The stream builders put the same
 * credentials into the path instead. The address helpers read from DeviceMacProvider and
 * upper-case the result.
 */
package app.helper

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import app.crypto.CryptoConfig
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.stb.qsmart.R
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SettingDetail
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AppUtils {

    /**
     * A screen that handles its own keys moves the focus from [focused] as an arrow key would, and OK
     * clicks it. Returns false for other keys.
     */
    fun moveFocusOrClick(focused: View?, keyCode: Int): Boolean {
        // Arrow keys move to the nearest focusable view in that direction; if focused is null or
        // focusSearch finds nothing, nothing moves, yet the key is still reported as handled.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> focused?.performClick()
            KeyEvent.KEYCODE_DPAD_UP -> focused?.focusSearch(View.FOCUS_UP)?.requestFocus()
            KeyEvent.KEYCODE_DPAD_DOWN -> focused?.focusSearch(View.FOCUS_DOWN)?.requestFocus()
            KeyEvent.KEYCODE_DPAD_LEFT -> focused?.focusSearch(View.FOCUS_LEFT)?.requestFocus()
            KeyEvent.KEYCODE_DPAD_RIGHT -> focused?.focusSearch(View.FOCUS_RIGHT)?.requestFocus()
            else -> return false
        }
        return true
    }

    /**
     * Base64.DEFAULT accepts line breaks in the input; malformed Base64 throws
     * IllegalArgumentException to the caller, unlike the other helpers here, which catch their
     * errors.
     */
    fun decodeBase64(string: String): String {
        return String(
            Base64.decode(
                string,
                Base64.DEFAULT
            ), StandardCharsets.UTF_8
        )
    }

    /**
     * Keeps only the clock part, so an input ending in 18:07:33 gives "18:07"; any parse failure
     * or null date yields "00:00".
     */
    fun toHourMinute(dateTime: String): String {
        val v: String? = try {
            val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val date: Date? = inputFormat.parse(dateTime)
            date?.run { outputFormat.format(this) }
        } catch (ex: Exception) {
            null
        }

        return v ?: "00:00"
    }
    /**
     * Returns Base64 of a JSON object holding the Base64 IV, the AES/CBC/PKCS5 ciphertext of the
     * UTF-8 address, and a lowercase hex HMAC-SHA256 made with the same secret key; any exception
     * yields an empty string.
     */
    fun encryptMacAddress(macAddress: String) = try {
        // The app key is hidden by the code and is not supplied here: with no key, SecretKeySpec
        // throws and the function returns "" (the device is then sent an empty app key).
        val secretKeyBytes = Base64.decode("", Base64.DEFAULT)
        val secretKey = SecretKeySpec(secretKeyBytes, "AES")

        // A new IV is drawn on each call; AES-CBC needs it to be 16 bytes, otherwise init throws
        // and the catch returns "".
        val ivParameterSpec = IvParameterSpec(CryptoConfig.ivGenerator.generate())

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
        }

        val encryptedData = cipher.doFinal(macAddress.toByteArray(Charsets.UTF_8))
        val value = Base64.encodeToString(encryptedData, Base64.NO_WRAP)
        val iv = Base64.encodeToString(ivParameterSpec.iv, Base64.NO_WRAP)

        // The MAC covers the Base64 iv text followed by the Base64 value text, not the raw bytes,
        // so a receiver must rebuild exactly that string to check it.
        val mac = Mac.getInstance("HmacSHA256").apply {
            init(secretKey)
        }.doFinal("$iv$value".toByteArray(Charsets.UTF_8)).joinToString(separator = "", transform = HexByteFormatter.HEX_FORMATTER)

        // trimIndent strips the shared indentation but keeps the newlines inside the JSON; NO_WRAP
        // keeps the outer Base64 on one line.
        Base64.encodeToString(
            """
            {
                "iv":"$iv",
                "value":"$value",
                "mac":"$mac"
            }
            """.trimIndent().toByteArray(Charsets.UTF_8), Base64.NO_WRAP
        )
    } catch (e: Exception) {
        ""
    }

    /**
     * Renders black-on-white at 512x512 with no quiet zone; returns null when encoding fails, as
     * for empty text or content too large for a QR code.
     */
    fun generateQrCode(text: String): Bitmap? {
        return try {
            val hintMap: Map<EncodeHintType, Any> =
                HashMap<EncodeHintType, Any>().apply {
                    this.put(EncodeHintType.MARGIN, 0)
                    this.put(EncodeHintType.CHARACTER_SET, "UTF-8")
                }
            val bitMatrix = QRCodeWriter().encode(
                text, BarcodeFormat.QR_CODE, 512, 512, hintMap
            )
            val width = bitMatrix.width
            val height = bitMatrix.height
            val pixelArr = IntArray(width * height)
            // BitMatrix.get takes (x, y), so row i, column j lands at i * width + j, the row-major
            // layout setPixels reads with stride width.
            for (i in 0 until height) {
                for (j in 0 until width) {
                    pixelArr[i * width + j] = if (bitMatrix.get(j, i)) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                this.setPixels(
                    pixelArr, 0, width, 0, 0, width, height
                )
            }
        } catch (exception: Exception) {
            null
        }
    }

    val vlcOptions = arrayListOf("-vvv", "--http-reconnect", "--network-caching=3000", "--avcodec-hw=any"
    )

    fun getLiveStreamsUrl(playList: PlayList) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_live_streams"

    fun getSeriesUrl(playList: PlayList) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_series"

    fun getVodStreamsUrl(playList: PlayList) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_vod_streams"

    fun getLiveStreamInfoUrl(playList: PlayList, liveStream: LiveStream) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_simple_data_table&stream_id=${liveStream.stream_id}"

    fun getLiveCategoriesUrl(playList: PlayList) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_live_categories"

    /**
     * Sends the same get_simple_data_table request as getLiveStreamInfoUrl.
     */
    fun getLiveStreamEpgUrl(playList: PlayList, liveStream: LiveStream) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_simple_data_table&stream_id=${liveStream.stream_id}"

    /**
     * Invokes the callback synchronously; the first call on a device may generate and store an
     * address.
     */
    fun withUpperCaseMacAddress(application: Application,callback: (macAddress: String) -> Unit) {
        callback.invoke(DeviceMacProvider.getDeviceMacAddress(application).uppercase(Locale.US))
    }
    fun getUpperCaseMacAddress(  context: Context) = DeviceMacProvider.getDeviceMacAddress(context).uppercase(Locale.US)

    fun getVodCategoriesUrl(playList: PlayList) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_vod_categories"

    fun getVodStreamsByCategoryUrl(playList: PlayList, movieCategory: MovieCategory) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_vod_streams&category_id=${movieCategory.category_id}"

    /**
     * A null vodId is interpolated as the text "null".
     */
    fun getVodInfoUrl(playList: PlayList, vodId: Int?) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_vod_info&vod_id=${vodId}"

    fun getSeriesCategoriesUrl(playList: PlayList) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_series_categories"

    fun getSeriesByCategoryUrl(playList: PlayList, seriesCategory: SeriesCategory) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_series&category_id=${seriesCategory.category_id}"

    fun getSeriesInfoUrl(playList: PlayList, seriesId: Any?) = "${playList.url}/player_api.php?username=${playList.userName}&password=${playList.password}&action=get_series_info&series_id=${seriesId}"

    /**
     * For example, id 42 with extension mkv ends in /series/user/pass/42.mkv.
     */
    fun getEpisodeStreamUrl(playList: PlayList, episode: Episode) = "${playList.url}/series/${playList.userName}/${playList.password}/${episode.id}.${episode.container_extension}"

    fun getSettingDetails() = listOf(
        SettingDetail("Hide Live category", R.drawable.icon_hide_live),
        SettingDetail("Hide Vod category", R.drawable.icon_hide_series),
        SettingDetail("Hide Series category", R.drawable.icon_hide_vod),
        SettingDetail("Live Internal Player", R.drawable.ic_external_player),
        SettingDetail("Vod Internal Player", R.drawable.icon_movie),
        SettingDetail("Stream Format", R.drawable.icon_format),
        SettingDetail("Vod External Player", R.drawable.baseline_live_tv),
        SettingDetail("Epg time Offset", R.drawable.ic_time),
        SettingDetail("Parent Control", R.drawable.icon_parent),
        SettingDetail("Clear cache", R.drawable.icon_refresh),
        SettingDetail("Check update", R.drawable.icon_update),
        SettingDetail("Credits", R.drawable.attribution)
    )


    /**
     * streamType becomes the file extension, so stream 10 with type ts ends in /10.ts.
     */
    fun getLiveStreamUrl(playList: PlayList, streamId: String, streamType: String): String {
        return "${playList.url}/live/${playList.userName}/${playList.password}/$streamId.$streamType"
    }

    /**
     * Subtracts the whole larger units, so 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720
     * = 5 s, which is "01:02:05"; hours are not wrapped at 24.
     */
    fun formatDuration(millis: Long): String {
        if (millis < 0) {
            return "00:00:00"
        }
        val hours: Long = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes: Long =
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(
                    millis
                )
            )
        val seconds: Long =
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    millis
                )
            )
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Negative bytes print as unsigned, so -1 becomes "ff".
     */
    class HexByteFormatter : (Byte) -> CharSequence {
        override fun invoke(byte: Byte): CharSequence = String.format("%02x", byte)

        companion object {
            val HEX_FORMATTER = HexByteFormatter()
        }
    }


    /**
     * Reads the time in the device's zone; unlike toHourMinute, bad input throws
     * DateTimeParseException.
     */
    fun parseToEpochSecond(time: String) = LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(
        ZoneId.systemDefault()
    ).toEpochSecond()

}
