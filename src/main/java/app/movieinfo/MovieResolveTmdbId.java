package app.movieinfo;

import com.tv.qsmart.screen.movieinfo.MovieInfo;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import coroutines.DebugMetadata;
import coroutines.SuspendLambda;

import lang.Unit;

import http.HttpClient;
import http.Request;
import http.Response;
import http.ResponseBody;

import continuations.Continuation;

import functions.Function2;

import db.CoroutineUtilsKt;

import strings.TextLimit;

/**
 * Looks up a movie by title and optional year and returns the first result's id, or null.
 */
@DebugMetadata(c = "com.tv.qsmart.screen.movieinfo.MovieInfo$resolveTmdbId$2", f = "MovieInfo.kt", l = {}, m = "invokeSuspend")
public final class MovieResolveTmdbId extends SuspendLambda implements Function2 {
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
        CoroutineUtilsKt.throwOnFailure(result);
        try {
            // The title is URL-encoded, so spaces become '+'; the year is appended without
            // encoding.
            String encodedQuery = URLEncoder.encode(this.$query, "UTF-8");
            StringBuilder sb = new StringBuilder();
            sb.append(this.this$0.baseUrl);
            sb.append("/search/movie?query=");
            sb.append(encodedQuery);
            String year = this.$year;
            // With query "Star Wars" and year "1977" the URL ends in
            // "/search/movie?query=Star+Wars&year=1977"; a null year drops the parameter.
            if (year != null) {
                yearSuffix = "&year=".concat(year);
            } else {
                yearSuffix = "";
            }
            sb.append(yearSuffix);
            String url = sb.toString();
            HttpClient client = (HttpClient) this.this$0.mediaStoreLazy.getValue();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Response response = client.newCall(requestBuilder.build()).execute();
            // A non-2xx status returns null without reading the body.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            ResponseBody responseBody = response.body;
            String bodyText = responseBody != null ? responseBody.string() : null;
            if (bodyText == null) {
                // An empty body is not valid JSON, so parsing throws and the catch returns null.
                bodyText = "";
            }
            TextLimit.take(200, bodyText);
            JSONArray results = new JSONObject(bodyText).optJSONArray("results");
            JSONObject first;
            if (results != null && (first = results.optJSONObject(0)) != null) {
                // optInt gives 0 when the first result has no numeric id, so 0 can come back as an
                // id.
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
