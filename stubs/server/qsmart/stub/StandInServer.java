/*
 * Stand-in for the outside servers the app talks to, which can't be had here: the maker's device
 * (licence) service, the update check, an Xtream-style panel, a Stalker-style portal and the TMDB
 * proxy. One loopback HTTP server answers all of them from the JSON files of a data directory
 * (stubs/data): it filters, pages and looks up what each request asks for; nothing is canned.
 * The licence service always refuses.
 */
package qsmart.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final boolean LOG = Boolean.getBoolean("standin.log");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Data data;
    private final Xtream xtream;
    private final Portal portal;
    private final Tmdb tmdb;

    private StandInServer(HttpServer http, ExecutorService pool, Path dataDir) {
        this.http = http;
        this.pool = pool;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.data = new Data(dataDir, baseUrl);
        this.xtream = new Xtream(data, http.getAddress().getPort());
        this.portal = new Portal(data, baseUrl);
        this.tmdb = new Tmdb(data);
    }

    /** Starts serving dataDir on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port, Path dataDir) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        try {
            StandInServer s = new StandInServer(http, pool, dataDir);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (RuntimeException e) {
            http.stop(0);
            pool.shutdownNow();
            throw e;
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return baseUrl; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8800;
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/data");
        StandInServer s = start(port, dir);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
    }

    // ---- request and reply ----

    static final class Req {
        final String method, path, body;
        final Map<String, String> q = new LinkedHashMap<>(), cookies = new LinkedHashMap<>();
        final String authorization;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath() == null ? "/" : decode(ex.getRequestURI().getRawPath());
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    if (kv.isEmpty()) continue;
                    q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
                }
            }
            for (String h : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
                for (String c : h.split(";")) {
                    int i = c.indexOf('=');
                    if (i > 0) cookies.put(c.substring(0, i).trim(), decode(c.substring(i + 1).trim()));
                }
            }
            String a = ex.getRequestHeaders().getFirst("Authorization");
            authorization = a == null ? "" : a.trim();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        /** Query parameter, "" when absent. */
        String p(String k) { return q.getOrDefault(k, ""); }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Reply header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    static Reply json(int code, JsonElement e) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(JsonElement e) { return json(200, e); }

    static Reply text(int code, String s) {
        return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req req = new Req(ex);
            r = route(req);
            if (LOG) System.out.println(r.code + " " + req.method + " " + ex.getRequestURI());
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = text(500, "stand-in error: " + e);
        }
        r.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(r.code, head || r.body.length == 0 ? -1 : r.body.length);
        if (!head && r.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.body);
            }
        }
        ex.close();
    }

    private Reply route(Req r) {
        String p = r.path;
        if (p.equals("/v1/getconfig")) return config();
        if (p.equals("/v1/getDeviceInfo")) return deviceInfo(r);
        if (p.equals("/v1/gettime")) return json(status(1, new com.google.gson.JsonPrimitive(Data.now())));
        if (p.startsWith("/v1/tmdb/")) return tmdb.handle(p.substring("/v1/tmdb/".length()), r);
        if (p.equals("/update.json")) return update();
        if (p.startsWith("/update/")) return updateFile(p.substring("/update/".length()));
        if (p.equals("/player_api.php")) return xtream.api(r);
        if (p.startsWith("/live/") || p.startsWith("/movie/") || p.startsWith("/series/")) return stream(p);
        if (p.startsWith("/timeshift/")) return timeshift(p);
        if (portal.serves(p)) return portal.handle(r);
        if (p.startsWith("/img/")) return image(p.substring("/img/".length()));
        // Paths ending in /c/ or /c/index.html get an empty page with only a title, not a portal's
        // web client.
        if (p.endsWith("/c/") || p.endsWith("/c/index.html")) {
            return new Reply(200, "text/html; charset=utf-8",
                    "<html><head><title>stand-in portal</title></head><body></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return text(404, "Not found: " + p);
    }

    // ---- the maker's device service (a licence service: it always refuses) ----

    private static JsonObject status(int status, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("data", data);
        return o;
    }

    private Reply config() {
        JsonArray a = new JsonArray();
        a.add(data.device.getAsJsonObject("config"));
        return json(status(1, a));
    }

    private Reply deviceInfo(Req r) {
        if (!"POST".equals(r.method)) return json(405, status(0, JsonNull.INSTANCE));
        JsonObject in = null;
        try {
            in = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: treated as no MAC
        }
        String mac = in == null ? "" : Data.str(in, "mac").trim();
        if (mac.isEmpty()) return json(400, status(0, JsonNull.INSTANCE));
        JsonObject dev = data.device(mac);
        JsonArray lists = new JsonArray();
        String appkey = String.format("%06d", Math.floorMod(mac.toUpperCase(Locale.ROOT).hashCode(), 1_000_000));
        if (dev != null) {
            for (JsonElement name : dev.getAsJsonArray("playlists")) {
                JsonObject pl = data.device.getAsJsonObject("playlists").getAsJsonObject(name.getAsString());
                if (pl != null) lists.add(pl);
            }
            if (!Data.str(dev, "appkey").isEmpty()) appkey = Data.str(dev, "appkey");
        }
        JsonObject d = new JsonObject();
        d.addProperty("mac", mac.toUpperCase(Locale.ROOT));
        d.addProperty("appkey", appkey);
        // No licence is ever granted here: no setting or request changes these two.
        d.addProperty("hasUserSubscribe", false);
        d.addProperty("isSubscriptionOver", true);
        d.add("playlistUrl", lists);
        d.add("vpn", JsonNull.INSTANCE);
        return json(status(1, d));
    }

    // ---- update check ----

    private Reply update() {
        JsonObject u = data.device.getAsJsonObject("update");
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", u.get("versionCode").getAsInt());
        o.addProperty("versionName", Data.str(u, "versionName"));
        o.addProperty("downloadUrl", baseUrl + "/update/" + Data.str(u, "file"));
        return json(o);
    }

    private Reply updateFile(String name) {
        if (!name.equals(Data.str(data.device.getAsJsonObject("update"), "file"))) return text(404, "Not found");
        // The update download is only the zip signature padded with zeros to 64 bytes, so it looks
        // like a package by its first bytes but, unlike a real APK, holds no archive entries and
        // cannot be installed.
        byte[] b = Arrays.copyOf(new byte[] {'P', 'K', 3, 4}, 64);
        return new Reply(200, "application/vnd.android.package-archive", b);
    }

    // ---- stream files: /{live|movie|series}/{user}/{pass}/{id}.{ext} ----

    /** Catch-up: /timeshift/u/p/minutes/yyyy-MM-dd:HH-mm/id.ts serves the channel's archive within the archive window. */
    private Reply timeshift(String path) {
        String[] s = path.split("/");
        if (s.length != 7) return text(404, "Not found");
        try {
            java.time.LocalDateTime start = java.time.LocalDateTime.parse(s[5], java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm"));
            long age = java.time.Duration.between(start.toInstant(java.time.ZoneOffset.UTC), java.time.Instant.now()).toDays();
            if (Integer.parseInt(s[4]) <= 0 || age < 0 || age > 7) return text(404, "Not in the archive");
        } catch (RuntimeException e) {
            return text(400, "Bad timeshift request");
        }
        return stream("/live/" + s[2] + "/" + s[3] + "/" + s[6]);
    }

    private Reply stream(String path) {
        String[] s = path.split("/");
        if (s.length != 5) return text(404, "Not found");
        String kind = s[1], file = s[4];
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot), ext = dot < 0 ? "ts" : file.substring(dot + 1);
        int access = xtream.access(s[2], s[3]);
        if (access != 0 && portal.playToken(s[2], s[3])) access = 0;
        if (access != 0) return text(access, access == 403 ? "Account expired" : "Access denied");
        boolean known = switch (kind) {
            case "live" -> data.channel(id) != null;
            case "movie" -> data.movie(id) != null;
            default -> data.episode(id) != null;
        };
        if (!known) return text(404, "No such stream");
        if (ext.equals("m3u8")) {
            // The playlist is a finished one-segment VOD list naming the same id's .ts file,
            // unlike a live HLS stream, whose list keeps gaining segments.
            String m3u = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n" + id + ".ts\n#EXT-X-ENDLIST\n";
            return new Reply(200, "application/vnd.apple.mpegurl", m3u.getBytes(StandardCharsets.UTF_8));
        }
        if (ext.equals("ts")) {
            // A .ts request gets 376 bytes, just two null packets, so it carries no audio or
            // video, unlike a real channel or file.
            byte[] b = new byte[188 * 2];
            Arrays.fill(b, (byte) 0xFF);
            for (int i = 0; i < b.length; i += 188) { // MPEG-TS null packets
                b[i] = 0x47;
                b[i + 1] = 0x1F;
                b[i + 3] = 0x10;
            }
            return new Reply(200, "video/mp2t", b);
        }
        // Every other extension gets these same 24 bytes, a lone ftyp box with no media after it;
        // only the content type follows the extension.
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
        return new Reply(200, ext.equals("mkv") ? "video/x-matroska" : "video/mp4", ftyp);
    }

    /** Small plain PNG for the icon and poster URLs of the data, coloured after its name. */
    private static Reply image(String name) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xFFFF) / 65535f, 0.5f, 0.8f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }
}
