package app.live.callbacks

import android.content.Context
import android.net.Uri
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

/**
 * Utility object for creating and configuring ExoPlayer and VLC MediaPlayer instances.
 */
object PlayerHelper {

    /**
     * Returns the existing [ExoPlayer] instance if [existingPlayer] is non-null,
     * otherwise creates a new one with a custom HTTP data source and attaches
     * a [PlayerErrorListener] built from the provided callbacks.
     *
     * @param context Application or activity context used to build the player.
     * @param existingPlayer An already-created player to reuse, or `null` to create a new one.
     * @param errorCallback First callback passed to the [PlayerErrorListener].
     * @param stateCallback Second callback passed to the [PlayerErrorListener].
     * @return The (possibly new) [ExoPlayer] instance.
     */
    @JvmStatic
    fun getOrCreatePlayer(
        context: Context,
        existingPlayer: ExoPlayer?,
        errorCallback: (PlaybackException) -> Unit,
        stateCallback: (Int) -> Unit
    ): ExoPlayer {
        // A reused player keeps its original data source and listener; the callbacks passed here
        // are ignored for it.
        if (existingPlayer != null) return existingPlayer

        // Custom HTTP data source with a set-top-box user agent
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3")
            .setConnectTimeoutMs(15000)
            .setReadTimeoutMs(20000)
            .setAllowCrossProtocolRedirects(true)

        // Media source factory using the custom data source
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        // Renderers factory preferring extension renderers
        val renderersFactory = androidx.media3.exoplayer.DefaultRenderersFactory(context)
            .setExtensionRendererMode(androidx.media3.exoplayer.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)

        // Each new player gets exactly one error listener; calling this again with null would
        // create a second player rather than reuse this one.
        val newPlayer = ExoPlayer.Builder(context, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .also {
                it.addListener(PlayerErrorListener(errorCallback, stateCallback))
            }
        return newPlayer
    }

    /**
     * Configures a [MediaPlayer] with the given [url] and starts playback.
     *
     * @param libVlc The [LibVLC] instance used to create the [Media] object.
     * @param vlcPlayer The VLC [MediaPlayer] to configure and start.
     * @param url The stream URL to play.
     * @throws IllegalArgumentException if [libVlc] or [vlcPlayer] is null.
     */
    @JvmStatic
    fun playVlcStream(
        libVlc: LibVLC?,
        vlcPlayer: MediaPlayer?,
        url: String
    ) {
        // Fails fast with IllegalArgumentException before any media is created.
        requireNotNull(libVlc) { "LibVLC is null" }
        requireNotNull(vlcPlayer) { "VLC MediaPlayer is null" }

        val uri = Uri.parse(url)
        val media = Media(libVlc, uri)

        // VLC options for live streams
        media.addOption(":http-user-agent=Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG254")
        media.addOption(":http-reconnect")
        media.addOption(":http-forward-cookies")
        media.addOption(":access=http")
        // Small network cache, no other caching
        media.addOption(":network-caching=800") 
        media.addOption(":file-caching=0")
        media.addOption(":live-caching=0")
        media.addOption(":disc-caching=0")
        media.addOption(":rtsp-tcp")
        media.addOption(":input-repeat=0")
        media.addOption(":no-video-title-show")

        vlcPlayer.setMedia(media)

        // setMedia keeps its own hold on the media, so the local reference is released here to
        // balance the one taken by the Media constructor.
        media.release()
        vlcPlayer.play()
    }
}
