/*
 * Holds the suspended state of PortalSeriesRepository.resolvePortalEpisodePlayback: the episode
 * and series ids, context, playlist and repository kept between resumptions, plus the value
 * received on resume. When resumed, invokeSuspend stores that value, sets the top bit of
 * resultFlags and calls the method again with null and zero arguments, passing this object, which
 * carries the saved state.
 */
package app.series;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.tv.qsmart.screen.series.PortalSeriesRepository", f = "PortalSeriesRepository.kt", l = {446, 448, 462}, m = "resolvePortalEpisodePlayback")
public final class PortalEpisodePlaybackContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PortalSeriesRepository outerRepository;
    public java.lang.String episodeId;
    public java.lang.String seriesId;
    public android.content.Context context;
    public com.tv.qsmart.model.PlayList playList;
    public PortalSeriesRepository repository;
    public java.lang.Object result;
    public int resultFlags;

    public PortalEpisodePlaybackContinuation(PortalSeriesRepository repo, kotlin.coroutines.Continuation<? super PortalEpisodePlaybackContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.outerRepository = repo;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object arg) {
        this.result = arg;
        // OR with Integer.MIN_VALUE sets only bit 31 and leaves the lower bits of resultFlags
        // unchanged.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.outerRepository.resolvePortalEpisodePlayback(null, null, null, 0, this);
    }
}
