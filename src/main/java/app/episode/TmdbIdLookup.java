/*
 * Coroutine body that builds a TMDB TV search URL from the query and optional year, runs a
 * blocking GET on the activity's OkHttp client and reads the id of the first entry in results.
 * create copies the captured activity, query and year per start, and invokeSuspend closes the
 * response on every path.
 */
package app.episode;

import com.tv.qsmart.screen.season.EpisodeActivity;

import java.net.URLEncoder;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches TMDB for a TV show by name (and optional first air year) and
 * yields the id of the first result, or null when nothing is found or the request fails.
 */
@DebugMetadata(c = "com.tv.qsmart.screen.season.EpisodeActivity$resolveTmdbId$2", f = "EpisodeActivity.kt", l = {}, m = "invokeSuspend")
public final class TmdbIdLookup extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String query;
   public final EpisodeActivity activity;
   public final String year;

   public TmdbIdLookup(EpisodeActivity activity, String query, String year, Continuation completion) {
      super(2, completion);
      this.query = query;
      this.activity = activity;
      this.year = year;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)(new TmdbIdLookup(this.activity, this.query, this.year, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((TmdbIdLookup) (Object) this.create(scope, (Continuation<?>)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Sits outside the try, so a failed resumption still propagates instead of turning into
      // null.
      ResultKt.throwOnFailure(result);

      try {
         // Form encoding turns spaces into plus signs: query "The Office" becomes "The+Office".
         String encoded = URLEncoder.encode(query, "UTF-8");
         StringBuilder url = new StringBuilder();
         url.append(activity.getTmdbBaseUrl());
         url.append("/search/tv?query=");
         url.append(encoded);
         String yearParam;
         // Null and empty year both omit the filter; the year is appended without encoding. With
         // year "2005" the URL ends in "?query=The+Office&first_air_date_year=2005".
         if (year != null && year.length() != 0) {
            yearParam = "&first_air_date_year=".concat(year);
         } else {
            yearParam = "";
         }

         url.append(yearParam);
         String requestUrl = url.toString();
         OkHttpClient client = activity.getHttpClient();
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(requestUrl);
         Response response = client.newCall(requestBuilder.build()).execute();
         Integer id = null;

         try {
            ResponseBody responseBody = response.body();
            // A missing body leaves json empty, so the parse below throws JSONException and the
            // lookup yields null.
            String json = "";
            String body = responseBody != null ? responseBody.string() : null;
            if (body != null) {
               json = body;
            }

            JSONArray results = (new JSONObject(json)).optJSONArray("results");
            if (results != null) {
               // optJSONObject returns null for an empty array or a non-object first entry,
               // leaving id null.
               JSONObject first = results.optJSONObject(0);
               if (first != null) {
                  // optInt yields 0 when id is absent or not numeric, so a first result without an
                  // id gives 0, not null.
                  id = first.optInt("id");
               }
            }
         } catch (Throwable t) {
            CloseableKt.closeFinally(response, t);
            throw t;
         }

         CloseableKt.closeFinally(response, null);
         return id;
      } catch (Exception e) {
         // Any Exception from encoding, the call or parsing ends here as null; an Error is not
         // caught and propagates.
         return null;
      }
   }
}
