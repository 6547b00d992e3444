/*
 * Bundles one implementation of many small media3 callback interfaces into a single class, whose
 * instances differ only in the integer kind fixed at construction. Most members ignore kind and
 * pass their arguments straight to a static helper. Only createExtractors and fromBundle branch on
 * kind: each maps the values it lists to one extractor set or Bundleable type and sends every
 * other value to a default branch. Nothing besides kind is stored, so an instance keeps no state
 * between calls. A caller must build it with a kind that the switch it will reach actually lists.
 */
package app.playback.dispatch

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.Bundleable
import androidx.media3.common.ColorInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PercentageRating
import androidx.media3.common.Player
import androidx.media3.common.StarRating
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor
import androidx.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.amr.AmrExtractor
import androidx.media3.extractor.flv.FlvExtractor
import androidx.media3.extractor.mkv.MatroskaExtractor
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.ts.Ac3Extractor
import androidx.media3.extractor.ts.PsExtractor
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * Shared implementation of several small callbacks; [kind] selects which
 * behaviour the switching members use.
 */
class MediaFactory(
    @JvmField val kind: Int,
) : n0.f_2.b_2, Bundleable.Creator<Bundleable>, CacheKeyFactory,
    ListenerSet.IterationFinishedEvent<Any>, Consumer<Any>, DrmSessionManager.DrmSessionReference,
    HlsExtractorFactory, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    ExtractorsFactory, z1.k_2.e_2, kb.a_2.b_2 {

    // Log messages are discarded.
    override fun a(message: String) {
    }

    /**
     * The owner is handed straight to the listener, and kind is not consulted here.
     */
    override fun b(listener: z1.k_2.d_2, owner: z1.k_2) {
        listener.f(owner)
    }

    /**
     * The cast fails with ClassCastException if the ListenerSet holds any listener that is not an
     * AnalyticsListener. The flags are forwarded unchanged to DefaultAnalyticsCollector.n0.
     */
    override fun invoke(listener: Any, eventFlags: FlagSet) {
        DefaultAnalyticsCollector.n0(listener as AnalyticsListener, eventFlags)
    }

    /**
     * These reflective failures are declared so that Java callers of ConstructorSupplier must
     * handle them; none are caught here.
     */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    override fun getConstructor(): Constructor<out Extractor>? {
        return DefaultExtractorsFactory.a()
    }

    override fun createExtractors(): Array<Extractor> {
        // Kinds 22 to 26 each select one extractor set. Any other kind falls to the PsExtractor
        // branch, including values that fromBundle uses, such as 1. Example: kind 25 yields
        // FragmentedMp4Extractor's array, while kind 3 yields PsExtractor's.
        return when (this.kind) {
            22 -> AmrExtractor.a()
            23 -> FlvExtractor.a()
            24 -> MatroskaExtractor.a()
            25 -> FragmentedMp4Extractor.a()
            26 -> Ac3Extractor.a()
            else -> PsExtractor.a()
        }
    }

    /**
     * The key depends only on dataSpec, since no per-instance value takes part in building it.
     */
    override fun buildCacheKey(dataSpec: DataSpec): String {
        return androidx.media3.datasource.cache.a_2.a(dataSpec)
    }

    /**
     * The instance holds no session of its own, and release only calls a static helper, so nothing
     * here tracks whether it was already released.
     */
    override fun release() {
        androidx.media3.exoplayer.drm.k_2.a()
    }

    @Throws(IOException::class)
    override fun createExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: MutableList<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: MutableMap<String, MutableList<String>>,
        sniffingExtractorInput: ExtractorInput,
        playerId: PlayerId,
    ): HlsMediaChunkExtractor {
        // Every argument is passed through in the same order, including the sniffing input the
        // caller has already read from. Any IOException from the delegate propagates to the
        // caller.
        return MediaParserHlsMediaChunkExtractor.a(
            uri,
            format,
            muxedCaptionFormats,
            timestampAdjuster,
            responseHeaders,
            sniffingExtractorInput,
            playerId,
        )
    }

    /**
     * This is used as a Consumer over DRM event dispatchers, and each dispatcher reports keys
     * restored. Any other element type fails the cast with ClassCastException.
     */
    override fun accept(dispatcher: Any) {
        (dispatcher as DrmSessionEventListener.EventDispatcher).drmKeysRestored()
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // Values 1 to 13 and 15 each have their own branch. The values 14, 0, negatives and
        // anything above 15 all fall to TrackGroupArray. Example: kind 7 decodes a
        // PercentageRating, while kind 14 decodes a TrackGroupArray.
        return when (this.kind) {
            1 -> AdPlaybackState.a(bundle)
            2 -> ColorInfo.a(bundle)
            3 -> Format.a(bundle)
            4 -> MediaItem.AdsConfiguration.a(bundle)
            5 -> MediaItem.LiveConfiguration.a(bundle)
            6 -> MediaItem.RequestMetadata.a(bundle)
            7 -> PercentageRating.b(bundle)
            8 -> Player.Commands.a(bundle)
            9 -> StarRating.b(bundle)
            10 -> Timeline.Period.a(bundle)
            11 -> TrackSelectionOverride.a(bundle)
            12 -> Tracks.Group.a(bundle)
            13 -> CueGroup.a(bundle)
            15 -> ExoPlaybackException.a(bundle)
            else -> TrackGroupArray.a(bundle)
        }
    }
}
