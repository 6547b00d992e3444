/*
 * Holds the paused state of the activity's fetchEpisodeDetails suspend call; when resumed,
 * invokeSuspend records the delivered value in result, flags label and re-enters
 * fetchEpisodeDetails with this object to continue from the saved point.
 */
package app.episode;

import com.tv.qsmart.screen.season.PortalEpisodeActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.tv.qsmart.screen.season.PortalEpisodeActivity",
   f = "PortalEpisodeActivity.kt",
   l = {444},
   m = "loadTmdbEpisode"
)
public final class LoadTmdbEpisodeContinuation extends ContinuationImpl {
   // Resume point in fetchEpisodeDetails, read back on re-entry.
   public int label;
   public Object result;
   public final PortalEpisodeActivity activity;

   public LoadTmdbEpisodeContinuation(PortalEpisodeActivity activity, Continuation<? super LoadTmdbEpisodeContinuation> completion) {
      super((Continuation)completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit tells the suspend function that it is being resumed
      this.label |= Integer.MIN_VALUE;
      return this.activity.fetchEpisodeDetails(null, this);
   }
}
