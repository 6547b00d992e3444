/*
 * Holds the suspended state of SeriesPagingSource.loadRecentlyWatched: the source, a watched list
 * and a key kept between resumptions, and the value received on resume. invokeSuspend stores that
 * value, marks resultFlags and re-enters loadRecentlyWatched with this object as its continuation.
 */
package app.series;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.tv.qsmart.screen.series.PortalSeriesRepository$SeriesPagingSource", f = "PortalSeriesRepository.kt", l = {324,
        333}, m = "loadRecentlyWatched")
public final class RecentlyWatchedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PortalSeriesRepository.SeriesPagingSource outerSource;
    public PortalSeriesRepository.SeriesPagingSource pagingSource;
    public java.lang.Object result;
    public int resultFlags;
    public java.util.ArrayList watchedList;
    public java.lang.String watchKey;

    public RecentlyWatchedContinuation(PortalSeriesRepository.SeriesPagingSource source, kotlin.coroutines.Continuation<? super RecentlyWatchedContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.outerSource = source;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object parameter) {
        this.result = parameter;
        // Setting bit 31 leaves the lower bits of resultFlags as they were.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.outerSource.loadRecentlyWatched(this);
    }
}
