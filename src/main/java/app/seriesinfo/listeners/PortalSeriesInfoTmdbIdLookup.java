/*
 * Coroutine body that looks up a TV series id by title and optional year. It builds a search URL
 * from the activity's base URL and runs the request synchronously on the HTTP client held by the
 * activity's lazy provider. It returns the id of the first result. create makes a new copy bound
 * to a fresh continuation, and invoke runs that copy at once. Any Exception, whether from
 * encoding, the network or JSON parsing, gives a null result and is not thrown.
 */
package app.seriesinfo.listeners;

import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo;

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
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@DebugMetadata(
    c = "com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo$resolveTmdbId$2",
    f = "PortalSeriesInfo.kt",
    l = {},
    m = "invokeSuspend"
)
public final class PortalSeriesInfoTmdbIdLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String query;
    public final PortalSeriesInfo activity;
    public final String year;

    public PortalSeriesInfoTmdbIdLookup(
        PortalSeriesInfo activity,
        String query,
        String year,
        Continuation<?> completion) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, (Continuation) completion);
        this.query = query;
        this.activity = activity;
        this.year = year;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        PortalSeriesInfo portalSeriesInfo = this.activity;
        String releaseYear = this.year;
        return (Continuation) (new PortalSeriesInfoTmdbIdLookup(portalSeriesInfo, this.query, releaseYear,
            completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call runs on a new instance from create, so the stored query, year and activity
        // carry over to every run.
        return ((PortalSeriesInfoTmdbIdLookup) (Object) create((CoroutineScope) scope, (Continuation) completion))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PortalSeriesInfo portalSeriesInfo = this.activity;
        // Rethrows if the value passed in is a failed Result, before any request is made.
        ResultKt.throwOnFailure(result);

        try {
            String encodedQuery = URLEncoder.encode(query, "UTF-8");
            // Example: query "The Office" with year "2019" gives base +
            // "/search/tv?query=The+Office&first_air_date_year=2019"; with a null year the year
            // parameter is left off.
            String url = new StringBuilder().append(portalSeriesInfo.getTmdbBaseUrl()).append("/search/tv?query=")
                .append(encodedQuery)
                .append(year != null ? "&first_air_date_year=".concat(year) : "").toString();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            // execute blocks the calling thread until the response arrives; network errors surface
            // as exceptions that the outer catch turns into null.
            Response response = portalSeriesInfo.getLazyProvider().getValue().newCall(
                requestBuilder.build()).execute();

            // first search hit's id, or null when there is none
            Integer tmdbId;
            try {
                // A missing or empty body leaves json empty, which new JSONObject rejects, so the
                // outer catch returns null.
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
                // An empty results array gives a null first hit and so a null id; a hit without an
                // "id" field gives 0, because optInt defaults to 0.
                tmdbId = first != null ? Integer.valueOf(first.optInt("id")) : null;
            } catch (Throwable error) {
                // Closes the response on failure, attaching any error from closing as suppressed,
                // then rethrows to the outer catch.
                CloseableKt.closeFinally(response, error);
                throw error;
            }

            // On success the response is closed before the id is returned.
            CloseableKt.closeFinally(response, null);
            return tmdbId;
        } catch (Exception e) {
            return null;
        }
    }
}
