/*
 * Holds the paused state of the activity's loadSeriesDetails suspend call; on resumption
 * invokeSuspend saves the delivered value, flags label and calls loadSeriesDetails again with this
 * object, which then continues from the recorded point.
 */
package app.episode;

import com.tv.qsmart.screen.season.PortalEpisodeActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.tv.qsmart.screen.season.PortalEpisodeActivity",
   f = "PortalEpisodeActivity.kt",
   l = {495, 514},
   m = "fetchTmdbSeriesDetails"
)
public final class FetchTmdbSeriesDetailsContinuation extends ContinuationImpl {
   // Resume point in loadSeriesDetails; the debug metadata records two suspension points, so it
   // can hold more than one resume value.
   public int label;
   public Object result;
   public PortalEpisodeActivity seriesActivity;
   public final PortalEpisodeActivity activity;

   public FetchTmdbSeriesDetailsContinuation(PortalEpisodeActivity activity, Continuation<? super FetchTmdbSeriesDetailsContinuation> completion) {
      super((Continuation)completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      return this.activity.loadSeriesDetails(0, this);
   }
}
