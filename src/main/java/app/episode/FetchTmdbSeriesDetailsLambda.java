/*
 * Coroutine body that sends a blocking GET for url through the activity's OkHttp client and
 * returns the body parsed as a JSONObject. Each start gets a new instance from create carrying the
 * same activity and URL; invoke begins it with Unit, and invokeSuspend does the request, reading
 * the body before the response is closed.
 */
package app.episode;

import com.tv.qsmart.screen.season.PortalEpisodeActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/** Fetches the given TMDB series URL and parses the body as JSON, or yields null for an empty body. */
@DebugMetadata(c = "com.tv.qsmart.screen.season.PortalEpisodeActivity$fetchTmdbSeriesDetails$json$1", f = "PortalEpisodeActivity.kt", l = {}, m = "invokeSuspend")
public final class FetchTmdbSeriesDetailsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String url;
   public final PortalEpisodeActivity activity;

   public FetchTmdbSeriesDetailsLambda(PortalEpisodeActivity activity, String url, Continuation completion) {
      super(2, completion);
      this.url = url;
      this.activity = activity;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)(new FetchTmdbSeriesDetailsLambda(this.activity, this.url, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((FetchTmdbSeriesDetailsLambda) (Object) this.create(scope, (Continuation<?>)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // Rethrows a failure the coroutine was resumed with; otherwise the request proceeds.
         ResultKt.throwOnFailure(result);
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(this.url);
         Request request = requestBuilder.build();
         // Blocks the current thread; a network failure surfaces here as IOException.
         Response response = this.activity.getClient().newCall(request).execute();
         JSONObject json;

         try {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
               // Reads the whole body into memory and can itself throw if the connection breaks
               // mid-read.
               String body = responseBody.string();
               if (body != null) {
                  // A non-object body, an empty one among them, throws JSONException, which
                  // reaches the catch below.
                  json = new JSONObject(body);
               } else {
                  json = null;
               }
            } else {
               json = null;
            }
         } catch (Throwable t) {
            // The response is closed before t is rethrown, with any close error attached to t as
            // suppressed.
            CloseableKt.closeFinally(response, t);
            throw t;
         }

         CloseableKt.closeFinally(response, null);
         return json;
      } catch (Throwable thrown) {
         // Propagates every Throwable as is, including checked ones.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions that invokeSuspend cannot declare
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
