/*
 * Coroutine body that looks up a movie id by title search. It builds a search URL from MovieInfo's
 * base URL, the encoded query and an optional year, and runs a blocking OkHttp call with
 * MovieInfo's shared client. It then returns the id of the first result as an Integer. Failures
 * inside the request and the parsing return null rather than throwing, so callers only need a null
 * check.
 */
package app.movieinfo;

import com.tv.qsmart.screen.movieinfo.MovieInfo;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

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

import kotlin.text.StringsKt;

@DebugMetadata(c = "com.tv.qsmart.screen.movieinfo.MovieInfo$resolveTmdbId$2", f = "MovieInfo.kt", l = {}, m = "invokeSuspend")
public final class MovieResolveTmdbId extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $query;
    public final MovieInfo this$0;
    public final String $year;

    public MovieResolveTmdbId(MovieInfo movieInfo, String query, String year, Continuation continuation) {
        super(2, continuation);
        this.$query = query;
        this.this$0 = movieInfo;
        this.$year = year;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Builds a fresh instance bound to the new continuation; value is ignored.
        return (Continuation<Unit>) (Continuation) new MovieResolveTmdbId(this.this$0, this.$query, this.$year, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object value, Object continuation) {
        return ((MovieResolveTmdbId) (Object) create(value, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String yearSuffix;
        Integer num;
        // Rethrows if the coroutine was resumed with a failure; this sits outside the try, so it
        // is not turned into null.
        ResultKt.throwOnFailure(result);
        try {
            String encodedQuery = URLEncoder.encode(this.$query, "UTF-8");
            StringBuilder sb = new StringBuilder();
            sb.append(this.this$0.getBaseUrl());
            sb.append("/search/movie?query=");
            sb.append(encodedQuery);
            String year = this.$year;
            // The year is appended as given; for example, query "red fox" with year "1984" gives
            // base + /search/movie?query=red+fox&year=1984.
            if (year != null) {
                yearSuffix = "&year=".concat(year);
            } else {
                yearSuffix = "";
            }
            sb.append(yearSuffix);
            String url = sb.toString();
            OkHttpClient client = (OkHttpClient) this.this$0.getMediaStoreLazy().getValue();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Response response = client.newCall(requestBuilder.build()).execute();
            // A status outside 200-299 releases the connection and reports no id.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            ResponseBody responseBody = response.body();
            String bodyText = responseBody != null ? responseBody.string() : null;
            if (bodyText == null) {
                // A missing body becomes an empty string, which JSONObject rejects, so it ends in
                // the catch and yields null.
                bodyText = "";
            }
            StringsKt.take(bodyText, 200);
            JSONArray results = new JSONObject(bodyText).optJSONArray("results");
            JSONObject first;
            // An absent or empty results array, or a first entry that is not an object, gives
            // null; optInt returns 0 when the first result has no numeric id.
            if (results != null && (first = results.optJSONObject(0)) != null) {
                num = Integer.valueOf(first.optInt("id"));
            } else {
                num = null;
            }
            if (num != null) {
                num.intValue();
            }
            response.close();
            return num;
        } catch (Exception e) {
            // any failure leaves the id unresolved
        }
        return null;
    }
}
