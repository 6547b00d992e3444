/*
 * Suspend block that fetches a movie's images from the TMDB images endpoint and returns a pair: up
 * to 15 backdrop Media entries and an optional logo URL. It makes a blocking OkHttp call with the
 * owner's lazily held client, parses the JSON body, and closes the response on both success and
 * failure. Any Exception on the way, such as a network or JSON error, gives an empty list with a
 * null logo instead of propagating.
 */
package com.tv.qsmart.screen.movieinfo;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@DebugMetadata(c = "com.tv.qsmart.screen.movieinfo.PortalMovieInfo$tmdbImages$2", f = "PortalMovieInfo.kt", l = {}, m = "invokeSuspend")
public final class TmdbImagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PortalMovieInfo owner;
    public final int movieId;

    public TmdbImagesCoroutine(PortalMovieInfo owner, int movieId, Continuation<? super TmdbImagesCoroutine> cont) {
        // Arity 2 matches the scope and completion parameters taken by invoke.
        super(2, (Continuation) cont);
        this.owner = owner;
        this.movieId = movieId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> cont) {
        // Each start builds a fresh instance with the same owner and movie id; the value argument
        // is ignored.
        return (Continuation<Unit>) (Continuation) new TmdbImagesCoroutine(this.owner, this.movieId, (Continuation) cont);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TmdbImagesCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PortalMovieInfo portal = this.owner;
        // Rethrows if resumed with a failure; it sits before the try, so such a failure is not
        // turned into an empty result.
        ResultKt.throwOnFailure(result);
        try {
            // For example, movieId 550 gives the base URL followed by /movie/550/images.
            String url = portal.getTmdbBaseUrl() + "/movie/" + this.movieId + "/images";

            OkHttpClient httpClient = (OkHttpClient) portal.getLazyDefault().getValue();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            // execute blocks the calling thread until the response arrives.
            Response response = httpClient.newCall(request).execute();
            Pair pair;
            try {
                ResponseBody body = response.body();
                // A missing body gives empty text, which JSONObject rejects with a JSONException
                // that the outer catch turns into the empty result.
                String bodyText = "";
                if (body != null) {
                    bodyText = body.string();
                    if (bodyText == null) {
                        bodyText = "";
                    }
                }
                JSONObject json = new JSONObject(bodyText);
                JSONArray backdrops = json.optJSONArray("backdrops");
                // A missing or non-array key defaults to an empty array, so absent images give an
                // empty list rather than an error.
                if (backdrops == null) {
                    backdrops = new JSONArray();
                }
                JSONArray logos = json.optJSONArray("logos");
                if (logos == null) {
                    logos = new JSONArray();
                }
                
                ArrayList images = new ArrayList<>();
                // Backdrops are capped at 15: with 40 in the response, only indexes 0 to 14 become
                // Backdrop 1 to Backdrop 15.
                int maxBackdrops = Math.min(backdrops.length(), 15);
                for (int index = 0; index < maxBackdrops; index++) {
                    String name = "Backdrop " + (index + 1);
                    // optString returns empty text for a missing file_path, leaving only the base
                    // image URL; a non-object entry makes getJSONObject throw.
                    String imageUrl = "https://image.tmdb.org/t/p/original" + backdrops.getJSONObject(index).optString("file_path");
                    images.add(new MediaListAdapter.Media(name, imageUrl));
                }
                String logoUrl = null;
                // Only the first logo is used; with none, the logo stays null.
                if (logos.length() > 0) {
                    logoUrl = "https://image.tmdb.org/t/p/original" + logos.getJSONObject(0).optString("file_path");
                }
                
                pair = new Pair<>(images, logoUrl);
            } catch (Throwable failure) {
                try {
                    throw failure;
                } catch (Throwable rethrown) {
                    // Closes the response with the parsing failure as the primary exception, then
                    // rethrows it to the outer catch.
                    CloseableKt.closeFinally(response, failure);
                    throw rethrown;
                }
            }
            // On success the response is closed with no pending cause before the pair is returned.
            CloseableKt.closeFinally(response, null);
            return pair;
        } catch (Exception e) {
            // Catches Exception only, so Errors still propagate.
            return new Pair<>(CollectionsKt.emptyList(), null);
        }
    }
}
