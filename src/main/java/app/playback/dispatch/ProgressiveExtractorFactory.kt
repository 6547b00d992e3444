/*
 * Implements many small media3 and view callback interfaces in one class, keyed by an integer kind
 * fixed at construction and holding no other state. createExtractors, fromBundle,
 * createProgressiveMediaExtractor and b branch on kind, and each sends every value it does not
 * list to a default branch. The remaining members ignore kind and either delegate to static
 * helpers or act on their argument directly. Each switch reads the same number independently: kind
 * 4, for example, picks ClippingConfiguration in fromBundle, TsExtractor in createExtractors and
 * MediaParserChunkExtractor for chunks.
 */
package app.playback.dispatch

import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.Bundleable
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.Format
import androidx.media3.common.HeartRating
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.ThumbRating
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor
import androidx.media3.exoplayer.source.chunk.ChunkExtractor
import androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.mp3.Mp3Extractor
import androidx.media3.extractor.ogg.OggExtractor
import androidx.media3.extractor.ts.Ac4Extractor
import androidx.media3.extractor.ts.TsExtractor
import java.lang.reflect.Constructor

/**
 * Shared implementation of several small callbacks; [kind] selects which
 * behaviour the switching members use.
 */
class ProgressiveExtractorFactory(
    @JvmField val kind: Int,
) : n0.f_2.a_2, Bundleable.Creator<Bundleable>, DebugViewProvider,
    Consumer<Any>, ChunkExtractor.Factory, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    Id3Decoder.FramePredicate, ExtractorsFactory, z1.k_2.e_2, n0.s_2 {

    /**
     * This is a Consumer over DRM event dispatchers, and each dispatcher reports keys removed. Any
     * other element type fails the cast with ClassCastException.
     */
    override fun accept(dispatcher: Any) {
        (dispatcher as DrmSessionEventListener.EventDispatcher).drmKeysRemoved()
    }

    // Pads the view by the system bar insets.
    override fun a(v: View, insets: n0.z0_2): n0.z0_2 {
        // Any padding the view had before is replaced. The insets are returned as received rather
        // than consumed.
        val systemBars = insets.a.f(7)
        v.setPadding(systemBars.a, systemBars.b, systemBars.c, systemBars.d)
        return insets
    }

    override fun b(listener: z1.k_2.d_2, owner: z1.k_2) {
        // Only kind 22 passes the owner on. Every other kind calls the listener's no-argument
        // callback instead.
        when (this.kind) {
            22 -> listener.d(owner)
            else -> listener.b()
        }
    }

    override fun createProgressiveMediaExtractor(
        primaryTrackType: Int,
        representationFormat: Format,
        enableEventMessageTrack: Boolean,
        closedCaptionFormats: MutableList<Format>,
        playerEmsgTrackOutput: TrackOutput?,
        playerId: PlayerId,
    ): ChunkExtractor? {
        // Kind 14 selects BundledChunkExtractor, and every other kind selects
        // MediaParserChunkExtractor. All arguments are passed through unchanged, including the
        // nullable emsg track output.
        return when (this.kind) {
            14 -> BundledChunkExtractor.a(
                primaryTrackType,
                representationFormat,
                enableEventMessageTrack,
                closedCaptionFormats,
                playerEmsgTrackOutput,
                playerId,
            )
            else -> MediaParserChunkExtractor.a(
                primaryTrackType,
                representationFormat,
                enableEventMessageTrack,
                closedCaptionFormats,
                playerEmsgTrackOutput,
                playerId,
            )
        }
    }

    /**
     * Only these two reflective failures are declared for Java callers, and nothing is caught
     * here.
     */
    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun getConstructor(): Constructor<out Extractor>? {
        return DefaultExtractorsFactory.b()
    }

    override fun createExtractors(): Array<Extractor> {
        // Kinds 18 to 20 each select one extractor set. Any other kind, such as 14 or 22, falls to
        // TsExtractor.
        return when (this.kind) {
            18 -> Mp3Extractor.a()
            19 -> OggExtractor.a()
            20 -> Ac4Extractor.a()
            else -> TsExtractor.a()
        }
    }

    /**
     * Frame filtering ignores kind, and the verdict comes entirely from the static Id3Decoder
     * helper.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        return Id3Decoder.a(majorVersion, id0, id1, id2, id3)
    }

    /**
     * The width and height are passed through unchanged, and a null result is returned as is.
     */
    override fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView? {
        return androidx.media3.common.g_2.a(width, height)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // Values 1 and 3 to 11 have their own branches, while 2, 0 and anything above 11 fall to
        // VideoSize. Kind 7 builds a PlaybackException through its constructor rather than a
        // static helper.
        return when (this.kind) {
            1 -> AdPlaybackState.AdGroup.a(bundle)
            3 -> HeartRating.b(bundle)
            4 -> MediaItem.ClippingConfiguration.a(bundle)
            5 -> MediaItem.LocalConfiguration.a(bundle)
            6 -> MediaItem.SubtitleConfiguration.a(bundle)
            7 -> PlaybackException(bundle)
            8 -> Player.PositionInfo.a(bundle)
            9 -> ThumbRating.b(bundle)
            10 -> Timeline.Window.a(bundle)
            11 -> TrackSelectionParameters.fromBundle(bundle)
            else -> VideoSize.a(bundle)
        }
    }
}
