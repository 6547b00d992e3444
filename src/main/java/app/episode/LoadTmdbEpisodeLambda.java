/*
 * Coroutine body that runs a blocking GET for url on the activity's OkHttp client and returns the
 * Response itself; create makes a fresh copy per start and invoke starts it with Unit.
 */
package app.episode;

import com.tv.qsmart.screen.season.PortalEpisodeActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Executes a GET request for the given URL and yields the raw response. */
@DebugMetadata(c = "com.tv.qsmart.screen.season.PortalEpisodeActivity$loadTmdbEpisode$2", f = "PortalEpisodeActivity.kt", l = {}, m = "invokeSuspend")
public final class LoadTmdbEpisodeLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   // Passed to Request.Builder.url, which throws IllegalArgumentException for a string that is not
   // an http or https URL.
   public final String url;
   public final PortalEpisodeActivity activity;

   public LoadTmdbEpisodeLambda(PortalEpisodeActivity activity, String url, Continuation completion) {
      super(2, completion);
      this.url = url;
      this.activity = activity;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)(new LoadTmdbEpisodeLambda(this.activity, this.url, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((LoadTmdbEpisodeLambda) (Object) this.create(scope, (Continuation<?>)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // A failed resumption rethrows its exception here.
         ResultKt.throwOnFailure(result);
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(this.url);
         Request request = requestBuilder.build();
         // The Response is returned open, so the caller owns it and must close it to release the
         // connection; execute blocks and throws IOException on network failure.
         return this.activity.getClient().newCall(request).execute();
      } catch (Throwable thrown) {
         // Rethrows any Throwable unchanged, checked exceptions included.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions that invokeSuspend cannot declare
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
