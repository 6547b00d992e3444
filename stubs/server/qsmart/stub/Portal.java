package qsmart.stub;

import static qsmart.stub.Data.str;
import static qsmart.stub.Data.toInt;
import static qsmart.stub.StandInServer.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import qsmart.stub.StandInServer.Reply;
import qsmart.stub.StandInServer.Req;

/**
 * The Stalker-style portal: the path ending in the script its data names (/portal.php or /load.php), with type=, action=,
 * the "mac" cookie and, after stb/handshake, "Authorization: Bearer TOKEN". Replies are {"js": ...}.
 */
final class Portal {
    private static final Pattern ARCHIVE = Pattern.compile("/media/(\\d+)_(\\d+)\\.\\w+");
    private static final Pattern CHANNEL = Pattern.compile("/ch/(\\d+)");
    private static final Pattern FILE = Pattern.compile("/media/(?:file_)?(\\d+)\\.\\w+");
    private static final DateTimeFormatter HUMAN = DateTimeFormatter.ofPattern("MMMM d, yyyy, hh:mm a", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter WEEKDAY = DateTimeFormatter.ofPattern("EEE d MMM", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);

    private final Data d;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> MAC
    /**
     * Favourites are held only in memory for as long as this server runs. A real portal stores
     * them with the subscriber, so they outlast a restart there but not here.
     */
    private final Map<String, Set<String>> favs = new ConcurrentHashMap<>(); // "MAC|type" -> ids

    Portal(Data d, String base) {
        this.d = d;
        this.base = base;
    }

    /** Whether the portal answers on this path: only on the script its data names (portal.php or load.php). */
    boolean serves(String path) {
        return path.endsWith("/" + (d.portal.has("script") ? d.portal.get("script").getAsString() : "portal.php"));
    }

    /** Whether user/pass of a stream path are a MAC (without colons) and a token handed to it. */
    boolean playToken(String user, String pass) {
        String mac = tokens.get(pass);
        return mac != null && mac.replace(":", "").equalsIgnoreCase(user);
    }

    private static Reply denied() { return StandInServer.text(200, "Authorization failed."); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().withUpperCase().formatHex(b);
    }

    Reply handle(Req r) {
        String type = r.p("type"), action = r.p("action");
        String mac = r.cookies.getOrDefault("mac", "").trim().toUpperCase(Locale.ROOT);
        String token = r.authorization.regionMatches(true, 0, "Bearer ", 0, 7) ? r.authorization.substring(7).trim() : "";
        if (type.equals("stb") && action.equals("handshake")) {
            if (d.portalMac(mac) == null) return denied();
            if (token.isEmpty() || !mac.equals(tokens.get(token))) {
                token = hex(16);
                tokens.put(token, mac);
            }
            JsonObject js = new JsonObject();
            js.addProperty("token", token);
            js.addProperty("random", hex(20).toLowerCase(Locale.ROOT));
            js.addProperty("not_valid", 0);
            return wrap(js).header("Set-Cookie", "PHPSESSID=" + hex(13).toLowerCase(Locale.ROOT) + "; path=/");
        }
        String owner = token.isEmpty() ? null : tokens.get(token);
        if (owner == null || (!mac.isEmpty() && !mac.equals(owner)) || d.portalMac(owner) == null) return denied();
        mac = owner;
        JsonObject sub = d.portalMac(mac);
        int size = Math.max(1, Data.num(d.portal, "pageSize"));
        int page = toInt(r.p("p"), 1);
        boolean fav = r.p("fav").equals("1");
        JsonElement js = switch (type + "." + action) {
            case "stb.get_profile" -> profile(mac, sub);
            case "account_info.get_main_info" -> mainInfo(mac, sub);
            case "itv.get_genres" -> genres("live");
            case "vod.get_categories" -> genres("vod");
            case "series.get_categories" -> genres("series");
            case "itv.get_all_channels" -> {
                List<JsonObject> all = channels(mac, "*", "", false);
                yield page(all, 1, Math.max(1, all.size()));
            }
            case "itv.get_all_fav_channels" -> {
                List<JsonObject> all = channels(mac, "*", "", true);
                yield page(all, 1, Math.max(1, all.size()));
            }
            case "itv.get_ordered_list" -> page(channels(mac, r.p("genre"), r.p("search"), fav), page, size);
            case "itv.get_short_epg" -> shortEpg(r.p("ch_id"), toInt(r.p("size"), 4));
            case "epg.get_week", "itv.get_week" -> week();
            case "epg.get_simple_data_table", "itv.get_simple_data_table" ->
                    dayTable(r.p("ch_id"), r.p("date"), toInt(r.p("p"), 0));
            case "vod.get_ordered_list" -> page(movies(mac, r.p("category"), r.p("search"), fav, r.p("sortby")), page, size);
            case "series.get_ordered_list" -> seriesList(mac, r, fav, page, size);
            case "itv.create_link", "vod.create_link", "series.create_link", "tv_archive.create_link" ->
                    link(type, r.p("cmd"), r.p("series"), mac, token, sub);
            case "itv.set_fav", "vod.set_fav", "series.set_fav" -> setFav(mac, type, r, true);
            case "itv.del_fav", "vod.del_fav", "series.del_fav" -> setFav(mac, type, r, false);
            default -> new JsonArray();
        };
        return wrap(js);
    }

    private static Reply wrap(JsonElement js) {
        JsonObject o = new JsonObject();
        o.add("js", js);
        return json(o);
    }

    /** A page of items as portals send lists: {total_items, max_page_items, selected_item, cur_page, data}. */
    private static JsonObject page(List<JsonObject> items, int p, int size) {
        int cur = Math.max(1, p), from = Math.min(items.size(), (cur - 1) * size), to = Math.min(items.size(), from + size);
        JsonArray data = new JsonArray();
        for (JsonObject o : items.subList(from, to)) data.add(o);
        JsonObject js = new JsonObject();
        js.addProperty("total_items", items.size());
        js.addProperty("max_page_items", size);
        js.addProperty("selected_item", 0);
        js.addProperty("cur_page", cur);
        js.add("data", data);
        return js;
    }

    private boolean isFav(String mac, String type, String id) {
        return favs.getOrDefault(mac + "|" + type, Set.of()).contains(id);
    }

    private JsonElement setFav(String mac, String type, Req r, boolean on) {
        Set<String> set = favs.computeIfAbsent(mac + "|" + type, k -> ConcurrentHashMap.newKeySet());
        String ids = type.equals("itv") ? (r.p("fav_ch").isEmpty() ? r.p("ch_id") : r.p("fav_ch")) : r.p("video_id");
        for (String id : ids.split(",")) {
            if (id.isBlank()) continue;
            if (on) set.add(id.trim()); else set.remove(id.trim());
        }
        return new com.google.gson.JsonPrimitive(true);
    }

    // ---- account ----

    private JsonObject profile(String mac, JsonObject sub) {
        long exp = Data.expiry(sub);
        boolean expired = exp < Data.now();
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(Math.floorMod(mac.hashCode(), 100000)));
        o.addProperty("name", str(sub, "name"));
        o.addProperty("sname", "");
        o.addProperty("login", "");
        o.addProperty("mac", mac);
        // The address, box model, locale and time zone below are fixed here whatever the device
        // sends, while a real portal answers with what it holds for that device.
        o.addProperty("ip", "127.0.0.1");
        o.addProperty("ls", "");
        o.addProperty("status", expired ? 1 : 0);
        o.addProperty("blocked", expired ? "1" : "0");
        o.addProperty("stb_type", "MAG250");
        o.addProperty("locale", "en_GB.utf8");
        o.addProperty("timezone", "UTC");
        o.addProperty("watchdog_timeout", 120);
        o.addProperty("tv_archive_days", Data.num(d.portal, "archiveDays"));
        o.addProperty("expire_billing_date", Data.time(exp));
        return o;
    }

    private JsonObject mainInfo(String mac, JsonObject sub) {
        long exp = Data.expiry(sub);
        String human = HUMAN.format(Instant.ofEpochSecond(exp));
        JsonObject o = new JsonObject();
        o.addProperty("mac", mac);
        o.addProperty("phone", human);
        o.addProperty("expire_date", human);
        o.addProperty("end_date", Data.time(exp));
        // Always zero here, while a real portal shows the subscriber's balance.
        o.addProperty("balance", "0.00");
        o.addProperty("f_name", str(sub, "name"));
        o.addProperty("l_name", "");
        o.addProperty("email", "");
        o.addProperty("ls", "");
        o.addProperty("video_out", "");
        o.addProperty("active_cons", "0");
        o.addProperty("max_connections", "1");
        return o;
    }

    private JsonArray genres(String kind) {
        JsonArray out = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", "*");
        all.addProperty("title", "All");
        all.addProperty("alias", "*");
        all.addProperty("censored", 0);
        out.add(all);
        for (JsonObject c : d.categories(kind)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("title", str(c, "name"));
            o.addProperty("alias", str(c, "name").toLowerCase(Locale.ROOT));
            o.addProperty("censored", d.adult(kind, str(c, "id")) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static boolean matches(JsonObject item, String cat, String search) {
        return (cat.isEmpty() || cat.equals("*") || str(item, "cat").equals(cat))
                && (search.isEmpty() || str(item, "name").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)));
    }

    // ---- live ----

    private List<JsonObject> channels(String mac, String genre, String search, boolean favOnly) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = d.channels();
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i);
            String id = str(c, "id");
            boolean isFav = isFav(mac, "itv", id);
            if (!matches(c, genre, search) || (favOnly && !isFav)) continue;
            int archive = Data.num(c, "archive");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", str(c, "name"));
            o.addProperty("number", String.valueOf(i + 1));
            o.addProperty("cmd", "ffmpeg http://localhost/ch/" + id + "_");
            o.addProperty("logo", str(c, "icon"));
            o.addProperty("tv_genre_id", str(c, "cat"));
            o.addProperty("genre_id", str(c, "cat"));
            o.addProperty("xmltv_id", str(c, "epg"));
            o.addProperty("epg_id", str(c, "epg"));
            o.addProperty("tv_archive", archive);
            o.addProperty("archive", archive);
            o.addProperty("tv_archive_duration", archive == 1 ? Data.num(d.portal, "archiveDays") * 24 : 0);
            o.addProperty("censored", d.adult("live", str(c, "cat")) ? 1 : 0);
            o.addProperty("fav", isFav ? 1 : 0);
            o.addProperty("hd", 1);
            o.addProperty("use_http_tmp_link", "0");
            o.addProperty("added", str(c, "added"));
            out.add(o);
        }
        return out;
    }

    /** One programme, with the portal's own fields and the EpgData ones (base64 title/description). */
    private JsonObject prog(JsonObject ch, Data.Prog p, long now) {
        boolean archived = Data.num(ch, "archive") == 1 && p.stop() <= now
                && p.start() >= now - Data.num(d.portal, "archiveDays") * 86400L;
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(p.id()));
        o.addProperty("ch_id", str(ch, "id"));
        o.addProperty("time", Data.time(p.start()));
        o.addProperty("time_to", Data.time(p.stop()));
        o.addProperty("duration", p.stop() - p.start());
        o.addProperty("name", p.title());
        o.addProperty("descr", p.desc());
        o.addProperty("real_id", str(ch, "id") + "_" + p.start());
        o.addProperty("start_timestamp", p.start());
        o.addProperty("stop_timestamp", p.stop());
        o.addProperty("t_time", HHMM.format(Instant.ofEpochSecond(p.start())));
        o.addProperty("t_time_to", HHMM.format(Instant.ofEpochSecond(p.stop())));
        o.addProperty("mark_archive", archived ? 1 : 0);
        // Reminders are never kept here, so no programme is marked, while a real portal marks the
        // ones the subscriber set a reminder for.
        o.addProperty("mark_memo", 0);
        o.addProperty("epg_id", "1");
        o.addProperty("channel_id", str(ch, "epg"));
        o.addProperty("start", Data.time(p.start()));
        o.addProperty("end", Data.time(p.stop()));
        o.addProperty("stop", Data.time(p.stop()));
        o.addProperty("lang", "en");
        o.addProperty("title", Data.b64(p.title()));
        o.addProperty("description", Data.b64(p.desc()));
        o.addProperty("now_playing", p.start() <= now && now < p.stop() ? 1 : 0);
        o.addProperty("has_archive", archived ? 1 : 0);
        return o;
    }

    /** The current programme of a channel and the ones after it, size in all. */
    private JsonArray shortEpg(String chId, int size) {
        JsonArray out = new JsonArray();
        JsonObject ch = d.channel(chId);
        long now = Data.now();
        if (ch == null) return out;
        for (Data.Prog p : Data.schedule(ch, now, now + 2 * 86400)) {
            if (out.size() >= Math.max(1, size)) break;
            out.add(prog(ch, p, now));
        }
        return out;
    }

    /** The days the EPG screens offer: six days back to tomorrow. */
    private JsonArray week() {
        JsonArray out = new JsonArray();
        long today = Data.dayStart(Data.now());
        for (int i = -6; i <= 1; i++) {
            long day = today + i * 86400L;
            JsonObject o = new JsonObject();
            o.addProperty("f_human", WEEKDAY.format(Instant.ofEpochSecond(day)));
            o.addProperty("f_mysql", Data.DAY.format(Instant.ofEpochSecond(day)));
            o.addProperty("is_today", i == 0 ? 1 : 0);
            o.addProperty("today", i == 0 ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** The programmes of one channel starting on one day (UTC); p=0 gives the page holding "now". */
    private JsonObject dayTable(String chId, String date, int p) {
        JsonObject ch = d.channel(chId);
        long now = Data.now(), day;
        try {
            day = LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        } catch (RuntimeException e) {
            day = Data.dayStart(now);
        }
        List<JsonObject> items = new ArrayList<>();
        int current = -1;
        if (ch != null) {
            for (Data.Prog prog : Data.schedule(ch, day, day + 86400)) {
                if (prog.start() < day) continue;
                if (prog.start() <= now && now < prog.stop()) current = items.size();
                items.add(prog(ch, prog, now));
            }
        }
        int size = Math.max(1, Data.num(d.portal, "epgPageSize"));
        int cur = p > 0 ? p : (current >= 0 ? current / size + 1 : 1);
        JsonObject js = page(items, cur, size);
        js.addProperty("selected_item", current >= 0 && current / size + 1 == cur ? current % size + 1 : 0);
        return js;
    }

    // ---- VOD and series ----

    private List<JsonObject> movies(String mac, String category, String search, boolean favOnly, String sortby) {
        List<JsonObject> all = new ArrayList<>(d.movies());
        if (sortby.equals("name")) all.sort(Comparator.comparing(m -> str(m, "name")));
        if (sortby.equals("added")) all.sort(Comparator.comparing((JsonObject m) -> Data.num(m, "added")).reversed());
        if (sortby.equals("rating")) all.sort(Comparator.comparing((JsonObject m) -> m.get("rating").getAsDouble()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : all) {
            String id = str(m, "id");
            boolean isFav = isFav(mac, "vod", id);
            boolean hit = matches(m, category, "") && (search.isEmpty() || id.equals(search) || matches(m, "", search));
            if (!hit || (favOnly && !isFav)) continue;
            boolean adult = d.adult("vod", str(m, "cat"));
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", str(m, "name"));
            o.addProperty("o_name", str(m, "name"));
            o.addProperty("description", str(m, "plot"));
            o.addProperty("pic", "");
            o.addProperty("cmd", "/media/file_" + id + ".mpg");
            o.addProperty("year", str(m, "released").substring(0, 4));
            o.addProperty("director", str(m, "director"));
            o.addProperty("actors", str(m, "cast"));
            o.addProperty("genres_str", str(m, "genre"));
            o.addProperty("time", String.valueOf(Data.num(m, "secs") / 60));
            o.addProperty("rating_imdb", str(m, "rating"));
            o.addProperty("rating_kinopoisk", str(m, "rating"));
            o.addProperty("screenshot_uri", str(m, "icon"));
            o.addProperty("category_id", str(m, "cat"));
            o.addProperty("age", str(m, "age"));
            o.addProperty("added", Data.time(Data.num(m, "added")));
            o.addProperty("hd", 1);
            o.addProperty("is_series", 0);
            o.addProperty("fav", isFav ? 1 : 0);
            o.addProperty("censored", adult ? 1 : 0);
            o.addProperty("lock", adult ? 1 : 0);
            o.addProperty("tmdb_id", str(m, "tmdb"));
            o.addProperty("status", 1);
            out.add(o);
        }
        return out;
    }

    private static String cmd64(String seriesId, int season, int episode) {
        JsonObject o = new JsonObject();
        o.addProperty("series_id", toInt(seriesId, 0));
        if (season > 0) o.addProperty("season_num", season);
        if (episode > 0) o.addProperty("episode", episode);
        o.addProperty("type", "series");
        return Base64.getEncoder().encodeToString(o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Series list; with movie_id its seasons; with movie_id and season (or season_id "ID:N") that season's episodes. */
    private JsonObject seriesList(String mac, Req r, boolean favOnly, int page, int size) {
        String movieId = r.p("movie_id");
        String seasonParam = r.p("season").isEmpty() ? r.p("season_id") : r.p("season");
        int season = toInt(seasonParam.substring(seasonParam.lastIndexOf(':') + 1), 0);
        List<JsonObject> out = new ArrayList<>();
        if (!movieId.isEmpty()) {
            JsonObject s = d.seriesById(movieId.split(":")[0]);
            if (s != null) {
                String sid = str(s, "id");
                for (JsonObject se : Data.list(s, "seasons")) {
                    int n = Data.num(se, "n");
                    if (season > 0 && n != season) continue;
                    List<Data.Ep> eps = Data.episodes(s, n);
                    if (season > 0) {
                        for (Data.Ep e : eps) {
                            JsonObject o = new JsonObject();
                            o.addProperty("id", sid + ":" + n + ":" + e.number());
                            o.addProperty("name", e.title());
                            o.addProperty("series_number", e.number());
                            o.addProperty("cmd", cmd64(sid, n, e.number()));
                            o.addProperty("description", e.plot());
                            o.addProperty("time", String.valueOf(e.secs() / 60));
                            o.addProperty("screenshot_uri", str(s, "icon"));
                            o.addProperty("is_episode", 1);
                            out.add(o);
                        }
                        continue;
                    }
                    JsonArray nums = new JsonArray();
                    for (Data.Ep e : eps) nums.add(e.number());
                    JsonObject o = new JsonObject();
                    o.addProperty("id", sid + ":" + n);
                    o.addProperty("name", "Season " + n);
                    o.addProperty("o_name", "Season " + n);
                    o.add("series", nums);
                    o.addProperty("cmd", cmd64(sid, n, 0));
                    o.addProperty("is_season", 1);
                    o.addProperty("screenshot_uri", str(s, "icon"));
                    o.addProperty("description", str(s, "plot"));
                    o.addProperty("tmdb_id", str(s, "tmdb"));
                    o.addProperty("category_id", str(s, "cat"));
                    o.addProperty("year", str(s, "released").substring(0, 4));
                    o.addProperty("time", str(s, "runTime"));
                    out.add(o);
                }
            }
            return page(out, page, size);
        }
        for (JsonObject s : d.series()) {
            String id = str(s, "id");
            boolean isFav = isFav(mac, "series", id);
            if (!matches(s, r.p("category"), r.p("search")) || (favOnly && !isFav)) continue;
            boolean adult = d.adult("series", str(s, "cat"));
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", str(s, "name"));
            o.addProperty("o_name", str(s, "name"));
            o.addProperty("description", str(s, "plot"));
            o.addProperty("screenshot_uri", str(s, "icon"));
            o.addProperty("category_id", str(s, "cat"));
            o.addProperty("genres_str", str(s, "genre"));
            o.addProperty("year", str(s, "released").substring(0, 4));
            o.addProperty("director", str(s, "director"));
            o.addProperty("actors", str(s, "cast"));
            o.addProperty("rating_imdb", str(s, "rating"));
            o.addProperty("rating_kinopoisk", str(s, "rating"));
            o.addProperty("tmdb_id", str(s, "tmdb"));
            o.addProperty("added", Data.time(Data.num(s, "added")));
            o.addProperty("last_modified", Data.time(Data.num(s, "added")));
            o.addProperty("total_episodes", String.valueOf(Data.episodes(s, 0).size()));
            o.addProperty("time", str(s, "runTime"));
            o.addProperty("cmd", cmd64(id, 0, 0));
            o.addProperty("is_series", 1);
            o.addProperty("fav", isFav ? 1 : 0);
            o.addProperty("censored", adult ? 1 : 0);
            o.addProperty("lock", adult ? 1 : 0);
            out.add(o);
        }
        return page(out, page, size);
    }

    // ---- links ----

    private static JsonObject json64(String s) {
        try {
            String t = new String(Base64.getMimeDecoder().decode(s.replace(' ', '+')), StandardCharsets.UTF_8).trim();
            return t.startsWith("{") ? JsonParser.parseString(t).getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** create_link: turns a cmd into a playable URL on this server's stream paths, for this MAC and token. */
    private JsonObject link(String type, String cmd, String series, String mac, String token, JsonObject sub) {
        String c = cmd.trim();
        for (int i = 0; i < 2; i++) {
            if (c.startsWith("ffmpeg ")) c = c.substring(7).trim();
            if (c.startsWith("auto ")) c = c.substring(5).trim();
        }
        String streams = base + "/%s/" + mac.replace(":", "").toLowerCase(Locale.ROOT) + "/" + token + "/%s.%s";
        String url = null, id = "";
        JsonObject j = json64(c);
        Matcher m;
        if (j != null && !str(j, "series_id").isEmpty()) {
            int ep = toInt(str(j, "episode"), toInt(series, 1));
            Data.Ep e = d.episode(str(j, "series_id"), toInt(str(j, "season_num"), 1), ep);
            if (e != null) url = String.format(streams, "series", id = e.id(), str(e.series(), "ext"));
        } else if (j != null && !str(j, "stream_id").isEmpty()) {
            id = str(j, "stream_id");
            url = linkFor(str(j, "type").equals("movie") || type.equals("vod") ? "vod" : "itv", id, streams);
        } else if (type.equals("tv_archive") && (m = ARCHIVE.matcher(c)).find()) {
            id = m.group(2);
            url = d.channel(id) == null ? null : String.format(streams, "live", id, "ts") + "?archive=" + m.group(1);
        } else if ((m = CHANNEL.matcher(c)).find()) {
            url = linkFor("itv", id = m.group(1), streams);
        } else if ((m = FILE.matcher(c)).find()) {
            url = linkFor("vod", id = m.group(1), streams);
        } else if (c.matches("\\d+")) {
            url = linkFor(type.equals("itv") ? "itv" : "vod", id = c, streams);
        }
        JsonObject o = new JsonObject();
        boolean expired = Data.expiry(sub) < Data.now();
        o.addProperty("id", url == null || expired ? "" : id);
        o.addProperty("cmd", url == null || expired ? "" : "ffmpeg " + url);
        o.addProperty("streamer_id", 0);
        o.addProperty("load", 0);
        o.addProperty("error", expired ? "account_expired" : url == null ? "nothing_to_play" : "");
        return o;
    }

    private String linkFor(String type, String id, String streams) {
        if (type.equals("itv")) return d.channel(id) == null ? null : String.format(streams, "live", id, "ts");
        JsonObject mv = d.movie(id);
        return mv == null ? null : String.format(streams, "movie", id, str(mv, "ext"));
    }
}
