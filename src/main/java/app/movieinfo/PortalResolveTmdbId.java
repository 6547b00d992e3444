/*
 * Coroutine body that searches by title for a movie id. It joins the URL from getTmdbBaseUrl, the
 * encoded query and an optional year into a search URL. It runs a blocking OkHttp call with the
 * client from getLazyDefault and returns the first result's id as an Integer. The body is parsed
 * whatever the status code, and any exception inside the request or the parsing returns null
 * instead of propagating.
 */
package app.movieinfo;

import com.tv.qsmart.screen.movieinfo.PortalMovieInfo;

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

@DebugMetadata(c = "com.tv.qsmart.screen.movieinfo.PortalMovieInfo$resolveTmdbId$2", f = "PortalMovieInfo.kt", l = {}, m = "invokeSuspend")
public final class PortalResolveTmdbId extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $query;
    public final PortalMovieInfo this$0;
    public final String $year;

    public PortalResolveTmdbId(PortalMovieInfo portalMovieInfo, String query, String year, Continuation continuation) {
        super(2, continuation);
        this.$query = query;
        this.this$0 = portalMovieInfo;
        this.$year = year;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Returns a new instance carrying the same owner, query and year, bound to the given
        // continuation.
        return (Continuation<Unit>) (Continuation) new PortalResolveTmdbId(this.this$0, this.$query, this.$year, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object value, Object continuation) {
        return ((PortalResolveTmdbId) (Object) create(value, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String yearSuffix;
        // Throws if resumed with a failure; being outside the try, that is not mapped to null.
        ResultKt.throwOnFailure(result);
        try {
            String encodedQuery = URLEncoder.encode(this.$query, "UTF-8");
            StringBuilder sb = new StringBuilder();
            sb.append(this.this$0.getTmdbBaseUrl());
            sb.append("/search/movie?query=");
            sb.append(encodedQuery);
            String year = this.$year;
            if (year != null) {
                // The year is appended unencoded; query "up" with year "2009" yields base +
                // /search/movie?query=up&year=2009.
                yearSuffix = "&year=".concat(year);
            } else {
                yearSuffix = "";
            }
            sb.append(yearSuffix);
            String url = sb.toString();
            OkHttpClient client = (OkHttpClient) this.this$0.getLazyDefault().getValue();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Response response = client.newCall(requestBuilder.build()).execute();
            Integer id;
            try {
                ResponseBody responseBody = response.body();
                String bodyText = responseBody != null ? responseBody.string() : null;
                if (bodyText == null) {
                    bodyText = "";
                }
                JSONArray results = new JSONObject(bodyText).optJSONArray("results");
                JSONObject first;
                // Null results, an empty array or a first entry that is not an object yield null;
                // a first entry without an id yields 0 from optInt.
                if (results != null && (first = results.optJSONObject(0)) != null) {
                    id = Integer.valueOf(first.optInt("id"));
                } else {
                    id = null;
                }
            } catch (Throwable th) {
                // Closes the response while keeping th as the primary exception, then rethrows
                // into the outer catch, which returns null.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            // On the normal path the response is closed before the id is returned.
            CloseableKt.closeFinally(response, null);
            return id;
        } catch (Exception unused) {
            return null;
        }
    }
}
