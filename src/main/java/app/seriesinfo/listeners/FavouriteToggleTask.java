/*
 * Sends one HTTP GET that sets or clears a series favourite for a video id on a portal, written as
 * a Kotlin coroutine body. invoke makes a fresh task through create, which copies the portal, flag
 * and id, and then runs invokeSuspend. invokeSuspend reads the base URL, script name and token
 * from the portal, builds the query URL and headers, and runs the call on the portal's lazily
 * provided OkHttpClient. The response is closed unread, and any exception inside the request block
 * is swallowed.
 */
package app.seriesinfo.listeners;

import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@DebugMetadata(c = "com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo$togglePortalFavourite$1", f = "PortalSeriesInfo.kt", l = {}, m = "invokeSuspend")
public final class FavouriteToggleTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // Supplies the URL parts, the cookie header and the HTTP client at run time.
    public final PortalSeriesInfo portal;
    public final boolean isFavourite;
    public final String videoId;

    public FavouriteToggleTask(PortalSeriesInfo portal, boolean isFavourite, String videoId, Continuation<? super FavouriteToggleTask> completion) {
        // Arity 2 matches Function2, which takes the coroutine scope and the completion.
        super(2, (Continuation) completion);
        this.portal = portal;
        this.isFavourite = isFavourite;
        this.videoId = videoId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        boolean isFavourite = this.isFavourite;
        String videoId = this.videoId;
        return (Continuation<Unit>) (Continuation) new FavouriteToggleTask(portal, isFavourite, videoId, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A scope argument that is not a CoroutineScope fails here with a ClassCastException.
        return ((FavouriteToggleTask) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PortalSeriesInfo portal = this.portal;
        // Sits outside the try, so a failed resume result propagates instead of being swallowed.
        ResultKt.throwOnFailure(result);
        try {
            String baseUrl = portal.getPortalBaseUrl();
            // With no base URL, nothing is sent and the task ends normally.
            if (baseUrl == null) {
                return Unit.INSTANCE;
            }
            String php = portal.getPortalPhp();
            String phpName = php == null ? "portal.php" : php;
            String token = portal.getPortalToken();
            // Example: base B, no script set, flag true, id 42 gives
            // B/portal.php?type=series&action=set_fav&video_id=42&JsHttpRequest=1-xml.
            String url = baseUrl + "/" + phpName + "?type=series&action=" + (isFavourite ? "set_fav" : "del_fav") + "&video_id=" + videoId
                    + "&JsHttpRequest=1-xml";
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.header("User-Agent",
                    "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3");
            builder.header("X-User-Agent", "Model: MAG254; Link: Ethernet");
            builder.header("Cookie", portal.buildCookieHeader(portal));
            // Authorization is added only for a non-null, non-empty token.
            if (token != null && token.length() != 0) {
                builder.header("Authorization", "Bearer ".concat(token));
            }
            OkHttpClient client = portal.getLazyProvider().getValue();
            builder.get();
            // execute blocks until the response arrives, and close releases the connection without
            // reading the body.
            client.newCall(builder.build()).execute().close();
        } catch (Exception ignored) {
            // A failed favourite request is silently ignored.
        }
        return Unit.INSTANCE;
    }
}
