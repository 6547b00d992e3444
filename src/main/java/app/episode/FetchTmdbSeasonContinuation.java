/*
 * Holds the paused state of the activity's fetchSeasonJson suspend call; when the awaited work
 * finishes, invokeSuspend stores the delivered value in result, flags label and calls
 * fetchSeasonJson again with this object so it continues where it stopped.
 */
package app.episode;

import com.tv.qsmart.screen.season.PortalEpisodeActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.tv.qsmart.screen.season.PortalEpisodeActivity",
   f = "PortalEpisodeActivity.kt",
   l = {370},
   m = "fetchTmdbSeason"
)
public final class FetchTmdbSeasonContinuation extends ContinuationImpl {
   // Resume point in fetchSeasonJson, read back when the call re-enters.
   public int label;
   public Object result;
   public final PortalEpisodeActivity activity;

   public FetchTmdbSeasonContinuation(PortalEpisodeActivity activity, Continuation<? super FetchTmdbSeasonContinuation> completion) {
      super((Continuation)completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      return this.activity.fetchSeasonJson(0, 0, this);
   }
}
