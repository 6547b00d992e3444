/*
 * Holds the suspended state of PortalSeriesRepository.getPortalSeasonEpisodes: the season id,
 * context, repository, playlist, season number and episode count kept across suspension, and the
 * resumed value. invokeSuspend records that value, sets the top bit of resultFlags and calls the
 * method again with null and zero arguments, passing this object, which carries the saved state.
 */
package app.series;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.tv.qsmart.screen.series.PortalSeriesRepository", f = "PortalSeriesRepository.kt", l = {421, 423, 427}, m = "getPortalSeasonEpisodes")
public final class SeasonEpisodesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PortalSeriesRepository outerRepository;
    public java.lang.String seasonId;
    public android.content.Context context;
    public PortalSeriesRepository repository;
    public com.tv.qsmart.model.PlayList playList;
    public int seasonNumber;
    public int episodeCount;
    public java.lang.Object result;
    public int resultFlags;

    public SeasonEpisodesContinuation(PortalSeriesRepository repo, kotlin.coroutines.Continuation<? super SeasonEpisodesContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.outerRepository = repo;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object data) {
        this.result = data;
        // Only bit 31 is set; the lower bits of resultFlags keep their value.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.outerRepository.getPortalSeasonEpisodes(null, null, null, 0, this);
    }
}
