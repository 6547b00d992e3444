package qsmart.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;

/** The data files of the stand-in server, with "{base}" replaced by the server's base URL, and lookups on them. */
final class Data {
    static final Pattern ADULT = Pattern.compile("(?i)adult|xxx|18\\+");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
    static final String TMDB_IMG = "https://image.tmdb.org/t/p/w1280";

    final JsonObject device, xtream, portal, catalog, tmdb;

    Data(Path dir, String base) {
        device = load(dir, "device.json", base);
        xtream = load(dir, "xtream.json", base);
        portal = load(dir, "portal.json", base);
        catalog = load(dir, "catalog.json", base);
        tmdb = load(dir, "tmdb.json", base);
    }

    private static JsonObject load(Path dir, String file, String base) {
        try {
            return JsonParser.parseString(Files.readString(dir.resolve(file)).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- small helpers ----

    static long now() { return System.currentTimeMillis() / 1000; }

    static long dayStart(long t) { return Math.floorDiv(t, 86400L) * 86400L; }

    static String time(long t) { return TIME.format(Instant.ofEpochSecond(t)); }

    static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject byId(List<JsonObject> l, String id) {
        for (JsonObject o : l) if (str(o, "id").equals(id)) return o;
        return null;
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A data string such as "a, b" as a JSON array of its trimmed parts. */
    static JsonArray split(String s) {
        JsonArray a = new JsonArray();
        for (String p : s.split(",")) if (!p.isBlank()) a.add(p.trim());
        return a;
    }

    // ---- licence service and accounts ----

    /** Device entry for a MAC: the exact one, else the "*" entry, else null. */
    JsonObject device(String mac) {
        JsonObject any = null;
        for (JsonObject d : list(device, "devices")) {
            if (str(d, "mac").equalsIgnoreCase(mac)) return d;
            if (str(d, "mac").equals("*")) any = d;
        }
        return any;
    }

    JsonObject account(String user, String pass) {
        for (JsonObject a : list(xtream, "accounts")) {
            if (str(a, "username").equals(user) && str(a, "password").equals(pass)) return a;
        }
        return null;
    }

    /** Portal subscriber for a MAC: the exact one, else the "*" entry, else null. */
    JsonObject portalMac(String mac) {
        if (mac.isEmpty()) return null;
        JsonObject any = null;
        for (JsonObject m : list(portal, "macs")) {
            if (str(m, "mac").equalsIgnoreCase(mac)) return m;
            if (str(m, "mac").equals("*")) any = m;
        }
        return any;
    }

    /** Expiry (epoch seconds) of an entry with expiresInDays, counted from today. */
    static long expiry(JsonObject o) { return dayStart(now()) + num(o, "expiresInDays") * 86400L + 86399; }

    // ---- catalogue ----

    List<JsonObject> categories(String kind) { return list(catalog.getAsJsonObject("categories"), kind); }

    List<JsonObject> channels() { return list(catalog, "channels"); }

    List<JsonObject> movies() { return list(catalog, "movies"); }

    List<JsonObject> series() { return list(catalog, "series"); }

    JsonObject channel(String id) { return byId(channels(), id); }

    JsonObject movie(String id) { return byId(movies(), id); }

    JsonObject seriesById(String id) { return byId(series(), id); }

    boolean adult(String kind, String cat) {
        JsonObject c = byId(categories(kind), cat);
        return c != null && ADULT.matcher(str(c, "name")).find();
    }

    /** One episode; its id is series id * 100 + season * 10 + episode number. */
    record Ep(JsonObject series, int season, int number, JsonArray row) {
        String id() { return String.valueOf(toInt(str(series, "id"), 0) * 100 + season * 10 + number); }
        String title() { return row.get(0).getAsString(); }
        String plot() { return row.get(1).getAsString(); }
        int secs() { return row.get(2).getAsInt(); }
        String released() {
            LocalDate d = LocalDate.parse(str(series, "released"));
            return d.plusYears(season - 1L).plusWeeks(number - 1L).toString();
        }
    }

    static List<Ep> episodes(JsonObject series, int onlySeason) {
        List<Ep> out = new ArrayList<>();
        for (JsonObject s : list(series, "seasons")) {
            int n = num(s, "n");
            if (onlySeason > 0 && n != onlySeason) continue;
            JsonArray eps = s.getAsJsonArray("episodes");
            for (int i = 0; i < eps.size(); i++) out.add(new Ep(series, n, i + 1, eps.get(i).getAsJsonArray()));
        }
        return out;
    }

    Ep episode(String id) {
        for (JsonObject s : series()) for (Ep e : episodes(s, 0)) if (e.id().equals(id)) return e;
        return null;
    }

    Ep episode(String seriesId, int season, int number) {
        JsonObject s = seriesById(seriesId);
        if (s == null) return null;
        for (Ep e : episodes(s, season)) if (e.number() == number) return e;
        return null;
    }

    // ---- EPG: each channel's "shows" repeat back to back, counted from 1970-01-01 00:00 UTC ----

    record Prog(long id, long start, long stop, String title, String desc) {}

    /**
     * Programmes are made up from the show list here rather than read from guide data as a real
     * portal or panel does, so the same titles come back every cycle.
     */
    static List<Prog> schedule(JsonObject ch, long from, long to) {
        JsonArray shows = ch.getAsJsonArray("shows");
        long cycle = 0;
        for (JsonElement s : shows) cycle += s.getAsJsonArray().get(2).getAsLong() * 60;
        List<Prog> out = new ArrayList<>();
        if (cycle <= 0) return out;
        int chId = toInt(str(ch, "id"), 0);
        long t = Math.floorDiv(from, cycle) * cycle;
        while (t < to) {
            for (JsonElement e : shows) {
                JsonArray s = e.getAsJsonArray();
                long len = s.get(2).getAsLong() * 60;
                if (t + len > from && t < to) {
                    out.add(new Prog(t / 60 * 1000 + chId % 1000, t, t + len, s.get(0).getAsString(), s.get(1).getAsString()));
                }
                t += len;
            }
        }
        return out;
    }

    // ---- TMDB records ----

    JsonObject tmdbMovie(String id) { return byId(list(tmdb, "movies"), id); }

    JsonObject tmdbTv(String id) { return byId(list(tmdb, "tv"), id); }

    /** Full image URLs of a record's backdrops, as panels hand them out. */
    static JsonArray backdropUrls(JsonObject rec) {
        JsonArray a = new JsonArray();
        if (rec != null && rec.has("backdrops")) for (JsonElement e : rec.getAsJsonArray("backdrops")) a.add(TMDB_IMG + e.getAsString());
        return a;
    }

    static String trailerKey(JsonObject rec) {
        if (rec == null || !rec.has("videos") || rec.getAsJsonArray("videos").isEmpty()) return "";
        return rec.getAsJsonArray("videos").get(0).getAsJsonArray().get(0).getAsString();
    }
}
