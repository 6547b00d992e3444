/*
 * Answers player_api.php requests in the shape of an Xtream-style panel, building every reply from
 * the accounts, categories, channels, movies, series and schedules held in Data; api first checks
 * the username and password, then dispatches on the action parameter, and an empty action returns
 * the login record.
 */
package qsmart.stub;

import static qsmart.stub.Data.str;
import static qsmart.stub.StandInServer.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Locale;
import qsmart.stub.StandInServer.Reply;
import qsmart.stub.StandInServer.Req;

/** The Xtream-style panel: /player_api.php. */
final class Xtream {
    private final Data d;
    private final int port;

    Xtream(Data d, int port) {
        this.d = d;
        this.port = port;
    }

    /** 0 when user/pass may play streams, 401 when unknown, 403 when the account has expired. */
    int access(String user, String pass) {
        JsonObject a = d.account(user, pass);
        if (a == null) return 401;
        return Data.expiry(a) < Data.now() ? 403 : 0;
    }

    Reply api(Req r) {
        JsonObject a = d.account(r.p("username"), r.p("password"));
        if (a == null) { // what a panel answers to a wrong user name or password
            JsonObject ui = new JsonObject();
            ui.addProperty("auth", 0);
            JsonObject o = new JsonObject();
            o.add("user_info", ui);
            return json(o);
        }
        String action = r.p("action");
        if (action.isEmpty()) return json(login(a));
        if (Data.expiry(a) < Data.now()) return json(new JsonArray());
        String cat = r.p("category_id");
        return switch (action) {
            case "get_live_categories" -> json(categories("live"));
            case "get_vod_categories" -> json(categories("vod"));
            case "get_series_categories" -> json(categories("series"));
            case "get_live_streams" -> json(liveStreams(cat));
            case "get_vod_streams" -> json(vodStreams(cat));
            case "get_series" -> json(seriesList(cat));
            case "get_vod_info" -> json(vodInfo(r.p("vod_id")));
            case "get_series_info" -> json(seriesInfo(r.p("series_id")));
            case "get_simple_data_table" -> json(epg(r.p("stream_id"), 0));
            case "get_short_epg" -> json(epg(r.p("stream_id"), Math.max(1, Data.toInt(r.p("limit"), 4))));
            default -> json(new JsonArray());
        };
    }

    private JsonObject login(JsonObject a) {
        long now = Data.now(), exp = Data.expiry(a);
        JsonObject ui = new JsonObject();
        ui.addProperty("username", str(a, "username"));
        ui.addProperty("password", str(a, "password"));
        ui.addProperty("message", "Stand-in panel");
        ui.addProperty("auth", 1);
        ui.addProperty("status", exp < now ? "Expired" : "Active");
        ui.addProperty("exp_date", String.valueOf(exp));
        ui.addProperty("is_trial", "0");
        // active_cons is always "0" here and is_trial always "0", while a live panel reports the
        // number of connections the account currently has open.
        ui.addProperty("active_cons", "0");
        ui.addProperty("created_at", String.valueOf(Data.dayStart(now) - Data.num(a, "createdDaysAgo") * 86400L));
        ui.addProperty("max_connections", String.valueOf(Data.num(a, "maxConnections")));
        ui.add("allowed_output_formats", d.xtream.getAsJsonArray("formats"));
        JsonObject si = new JsonObject();
        si.addProperty("url", "127.0.0.1");
        si.addProperty("port", String.valueOf(port));
        si.addProperty("https_port", "");
        si.addProperty("server_protocol", "http");
        si.addProperty("rtmp_port", "");
        si.addProperty("timezone", "UTC");
        si.addProperty("timestamp_now", now);
        si.addProperty("time_now", Data.time(now));
        si.addProperty("process", true);
        JsonObject o = new JsonObject();
        o.add("user_info", ui);
        o.add("server_info", si);
        return o;
    }

    private JsonArray categories(String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject c : d.categories(kind)) {
            JsonObject o = new JsonObject();
            o.addProperty("category_id", str(c, "id"));
            o.addProperty("category_name", str(c, "name"));
            o.addProperty("parent_id", 0);
            out.add(o);
        }
        return out;
    }

    private static boolean inCategory(JsonObject item, String cat) {
        return cat.isEmpty() || str(item, "cat").equals(cat);
    }

    private JsonArray liveStreams(String cat) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = d.channels();
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i);
            if (!inCategory(c, cat)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("num", i + 1);
            o.addProperty("name", str(c, "name"));
            o.addProperty("stream_type", "live");
            o.addProperty("stream_id", Data.toInt(str(c, "id"), 0));
            o.addProperty("stream_icon", str(c, "icon"));
            o.addProperty("epg_channel_id", str(c, "epg"));
            o.addProperty("added", str(c, "added"));
            o.addProperty("is_adult", d.adult("live", str(c, "cat")) ? "1" : "0");
            o.addProperty("category_id", str(c, "cat"));
            o.addProperty("custom_sid", "");
            o.addProperty("tv_archive", Data.num(c, "archive"));
            o.addProperty("direct_source", "");
            o.addProperty("tv_archive_duration", Data.num(c, "archive") == 1 ? Data.num(d.xtream, "archiveDays") : 0);
            out.add(o);
        }
        return out;
    }

    private static String rating5(JsonObject item) {
        return String.format(Locale.US, "%.1f", item.get("rating").getAsDouble() / 2);
    }

    private JsonArray vodStreams(String cat) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = d.movies();
        for (int i = 0; i < all.size(); i++) {
            JsonObject m = all.get(i);
            if (!inCategory(m, cat)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("num", i + 1);
            o.addProperty("name", str(m, "name"));
            o.addProperty("stream_type", "movie");
            o.addProperty("stream_id", Data.toInt(str(m, "id"), 0));
            o.addProperty("stream_icon", str(m, "icon"));
            o.addProperty("rating", str(m, "rating"));
            o.addProperty("rating_5based", Double.parseDouble(rating5(m)));
            o.addProperty("added", str(m, "added"));
            o.addProperty("is_adult", d.adult("vod", str(m, "cat")) ? "1" : "0");
            o.addProperty("category_id", str(m, "cat"));
            o.addProperty("container_extension", str(m, "ext"));
            o.addProperty("custom_sid", "");
            o.addProperty("direct_source", "");
            o.addProperty("tmdb_id", str(m, "tmdb"));
            out.add(o);
        }
        return out;
    }

    private JsonObject seriesItem(JsonObject s, int num) {
        JsonObject o = new JsonObject();
        if (num > 0) o.addProperty("num", num);
        o.addProperty("name", str(s, "name"));
        if (num > 0) o.addProperty("series_id", Data.toInt(str(s, "id"), 0));
        o.addProperty("cover", str(s, "icon"));
        o.addProperty("plot", str(s, "plot"));
        o.addProperty("cast", str(s, "cast"));
        o.addProperty("director", str(s, "director"));
        o.addProperty("genre", str(s, "genre"));
        o.addProperty("releaseDate", str(s, "released"));
        o.addProperty("last_modified", str(s, "added"));
        o.addProperty("rating", str(s, "rating"));
        o.addProperty("rating_5based", Double.parseDouble(rating5(s)));
        o.add("backdrop_path", Data.backdropUrls(d.tmdbTv(str(s, "tmdb"))));
        o.addProperty("youtube_trailer", Data.trailerKey(d.tmdbTv(str(s, "tmdb"))));
        o.addProperty("episode_run_time", str(s, "runTime"));
        o.addProperty("category_id", str(s, "cat"));
        o.addProperty("tmdb", str(s, "tmdb"));
        return o;
    }

    private JsonArray seriesList(String cat) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = d.series();
        for (int i = 0; i < all.size(); i++) if (inCategory(all.get(i), cat)) out.add(seriesItem(all.get(i), i + 1));
        return out;
    }

    private static String hms(int secs) {
        return String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    /** get_vod_info: {info, movie_data}; an unknown id gets [] as panels answer. */
    private com.google.gson.JsonElement vodInfo(String id) {
        JsonObject m = d.movie(id);
        if (m == null) return new JsonArray();
        JsonObject rec = d.tmdbMovie(str(m, "tmdb"));
        int secs = Data.num(m, "secs");
        JsonObject info = new JsonObject();
        info.addProperty("tmdb_id", str(m, "tmdb"));
        info.addProperty("name", str(m, "name"));
        info.addProperty("o_name", str(m, "name"));
        info.addProperty("cover_big", str(m, "icon"));
        info.addProperty("movie_image", str(m, "icon"));
        info.addProperty("releasedate", str(m, "released"));
        info.addProperty("episode_run_time", String.valueOf(secs / 60));
        info.addProperty("youtube_trailer", Data.trailerKey(rec));
        info.addProperty("director", str(m, "director"));
        info.addProperty("actors", str(m, "cast"));
        info.addProperty("cast", str(m, "cast"));
        info.addProperty("description", str(m, "plot"));
        info.addProperty("plot", str(m, "plot"));
        info.addProperty("age", str(m, "age"));
        info.addProperty("country", "");
        info.addProperty("genre", str(m, "genre"));
        info.add("backdrop_path", Data.backdropUrls(rec));
        info.addProperty("duration_secs", secs);
        info.addProperty("duration", hms(secs));
        info.addProperty("bitrate", 0);
        info.addProperty("rating", str(m, "rating"));
        JsonObject md = new JsonObject();
        md.addProperty("stream_id", Data.toInt(str(m, "id"), 0));
        md.addProperty("name", str(m, "name"));
        md.addProperty("added", str(m, "added"));
        md.addProperty("category_id", str(m, "cat"));
        md.addProperty("container_extension", str(m, "ext"));
        md.addProperty("custom_sid", "");
        md.addProperty("direct_source", "");
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("movie_data", md);
        return o;
    }

    /** get_series_info: {seasons, info, episodes: {"1": [...], "2": [...]}}; an unknown id gets []. */
    private com.google.gson.JsonElement seriesInfo(String id) {
        JsonObject s = d.seriesById(id);
        if (s == null) return new JsonArray();
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (JsonObject season : Data.list(s, "seasons")) {
            int n = Data.num(season, "n");
            JsonArray eps = new JsonArray();
            String firstAir = "";
            for (Data.Ep e : Data.episodes(s, n)) {
                if (firstAir.isEmpty()) firstAir = e.released();
                JsonObject info = new JsonObject();
                // the episode's own TMDB id (show id * 100 + season * 10 + number, as the TMDB stand-in numbers them)
                int tmdb = Data.toInt(str(s, "tmdb"), 0);
                info.addProperty("tmdb_id", tmdb == 0 ? "" : String.valueOf(tmdb * 100 + n * 10 + e.number()));
                info.addProperty("releasedate", e.released());
                info.addProperty("plot", e.plot());
                info.addProperty("duration_secs", e.secs());
                info.addProperty("duration", hms(e.secs()));
                info.addProperty("movie_image", str(s, "icon"));
                info.addProperty("rating", str(s, "rating"));
                info.addProperty("season", n);
                JsonObject o = new JsonObject();
                o.addProperty("id", e.id());
                o.addProperty("episode_num", e.number());
                o.addProperty("title", e.title());
                o.addProperty("container_extension", str(s, "ext"));
                o.add("info", info);
                o.addProperty("custom_sid", "");
                o.addProperty("added", str(s, "added"));
                o.addProperty("season", n);
                o.addProperty("direct_source", "");
                eps.add(o);
            }
            JsonObject so = new JsonObject();
            so.addProperty("air_date", firstAir);
            so.addProperty("episode_count", eps.size());
            so.addProperty("id", Data.toInt(id, 0) * 100 + n);
            so.addProperty("name", "Season " + n);
            so.addProperty("overview", "");
            so.addProperty("season_number", n);
            so.addProperty("cover", str(s, "icon"));
            so.addProperty("cover_big", str(s, "icon"));
            seasons.add(so);
            episodes.add(String.valueOf(n), eps);
        }
        JsonObject o = new JsonObject();
        o.add("seasons", seasons);
        o.add("info", seriesItem(s, 0));
        o.add("episodes", episodes);
        return o;
    }

    /**
     * EPG of a stream: the whole table from yesterday 00:00 to the end of tomorrow (UTC) when
     * limit is 0, else the current programme and the ones after it, limit in all. Titles and
     * descriptions are base64, as panels send them.
     */
    private JsonObject epg(String streamId, int limit) {
        JsonArray out = new JsonArray();
        JsonObject ch = d.channel(streamId);
        long now = Data.now(), day = Data.dayStart(now);
        if (ch != null) {
            long from = limit == 0 ? day - 86400 : now, to = limit == 0 ? day + 2 * 86400 : now + 2 * 86400;
            long archiveFrom = now - Data.num(d.xtream, "archiveDays") * 86400L;
            for (Data.Prog p : Data.schedule(ch, from, to)) {
                if (limit > 0 && out.size() >= limit) break;
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(p.id()));
                o.addProperty("epg_id", "1");
                o.addProperty("title", Data.b64(p.title()));
                o.addProperty("lang", "en");
                o.addProperty("start", Data.time(p.start()));
                o.addProperty("end", Data.time(p.stop()));
                o.addProperty("description", Data.b64(p.desc()));
                o.addProperty("channel_id", str(ch, "epg"));
                o.addProperty("start_timestamp", String.valueOf(p.start()));
                o.addProperty("stop_timestamp", String.valueOf(p.stop()));
                o.addProperty("stop", Data.time(p.stop()));
                o.addProperty("now_playing", p.start() <= now && now < p.stop() ? 1 : 0);
                o.addProperty("has_archive", Data.num(ch, "archive") == 1 && p.stop() <= now && p.start() >= archiveFrom ? 1 : 0);
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("epg_listings", out);
        return o;
    }
}
