/*
 * Coroutine body that finds a TV series id by title and optional year. It builds a search URL from
 * the SeriesInfo activity's API base URL and sends the request synchronously through the
 * activity's helper client. It returns the id of the first result. create clones the lambda for a
 * new continuation, and invoke starts that clone at once. Every Exception raised along the way
 * becomes a null result.
 */
package app.seriesinfo.listeners;

import com.tv.qsmart.screen.seriesinfo.SeriesInfo;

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
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@DebugMetadata(
    c = "com.tv.qsmart.screen.seriesinfo.SeriesInfo$resolveTmdbId$2",
    f = "SeriesInfo.kt",
    l = {},
    m = "invokeSuspend"
)
public final class SeriesInfoTmdbIdLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String query;
    public final SeriesInfo info;
    public final String year;

    public SeriesInfoTmdbIdLookup(
        SeriesInfo info,
        String query,
        String year,
        Continuation<?> completion) {
        // Arity 2 matches Function2's two arguments: the scope and the continuation.
        super(2, (Continuation) completion);
        this.query = query;
        this.info = info;
        this.year = year;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        SeriesInfo seriesInfo = this.info;
        String releaseYear = this.year;
        return (Continuation) (new SeriesInfoTmdbIdLookup(seriesInfo, this.query, releaseYear, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call runs on a new instance from create, built from the same query, year and
        // activity.
        return ((SeriesInfoTmdbIdLookup) (Object) create((CoroutineScope) scope, (Continuation) completion))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SeriesInfo seriesInfo = this.info;
        // A failed Result passed in is rethrown here, before any request.
        ResultKt.throwOnFailure(result);

        try {
            String encodedQuery = URLEncoder.encode(query, "UTF-8");
            // Example: query "Dark" with year "2017" gives base +
            // "/search/tv?query=Dark&first_air_date_year=2017"; a null year omits the year
            // parameter.
            String url = new StringBuilder().append(seriesInfo.getApiBaseUrl()).append("/search/tv?query=")
                .append(encodedQuery)
                .append(year != null ? "&first_air_date_year=".concat(year) : "").toString();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            // execute waits on the calling thread; a network error throws and the outer catch
            // returns null.
            Response response = seriesInfo.getHelper().newCall(
                requestBuilder.build()).execute();

            // first search hit's id, or null when there is none
            Integer tmdbId;
            try {
                // A missing or empty body leaves json empty; new JSONObject then throws, and the
                // result is null.
                String json = "";
                ResponseBody body = response.body();
                if (body != null) {
                    String text = body.string();
                    if (text != null) {
                        json = text;
                    }
                }

                JSONArray results = (new JSONObject(json)).optJSONArray("results");
                JSONObject first = results != null ? results.optJSONObject(0) : null;
                // An empty results array yields null; a first hit with no "id" field yields 0, the
                // optInt default.
                tmdbId = first != null ? Integer.valueOf(first.optInt("id")) : null;
            } catch (Throwable error) {
                // The response is closed with the error attached as suppressed if closing also
                // fails, then the error is rethrown to the outer catch.
                CloseableKt.closeFinally(response, error);
                throw error;
            }

            // Closes the response on the success path before returning the id.
            CloseableKt.closeFinally(response, null);
            return tmdbId;
        } catch (Exception e) {
            return null;
        }
    }
}
