/*
 * Answers TMDB v3 lookups made below /v1/tmdb/ from the tmdb records that Data loads. handle
 * splits the path, and each reply is built at request time from those records, so nothing is kept
 * between calls.
 */
package qsmart.stub;

import static qsmart.stub.Data.str;
import static qsmart.stub.StandInServer.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import qsmart.stub.StandInServer.Reply;
import qsmart.stub.StandInServer.Req;

/** The TMDB proxy, under /v1/tmdb/: TMDB v3 paths answered from tmdb.json. */
final class Tmdb {
    private final Data d;

    Tmdb(Data d) { this.d = d; }

    private static Reply notFound() {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("status_code", 34);
        o.addProperty("status_message", "The resource you requested could not be found.");
        return json(404, o);
    }

    Reply handle(String path, Req r) {
        String[] s = path.replaceAll("/+$", "").split("/");
        String append = r.p("append_to_response");
        if (s.length == 2 && s[0].equals("search")) {
            if (s[1].equals("movie")) return search(Data.list(d.tmdb, "movies"), "title", "release_date", r, r.p("year").isEmpty() ? r.p("primary_release_year") : r.p("year"));
            if (s[1].equals("tv")) return search(Data.list(d.tmdb, "tv"), "name", "first_air_date", r, r.p("first_air_date_year"));
            return notFound();
        }
        if (s.length == 3 && s[0].equals("tv") && s[1].equals("episode")) { // episode by its own id
            for (JsonObject tv : Data.list(d.tmdb, "tv")) for (JsonObject e : episodes(tv, 0)) if (str(e, "id").equals(s[2])) return json(e);
            return notFound();
        }
        if (s.length >= 2 && s[0].equals("movie")) {
            JsonObject m = d.tmdbMovie(s[1]);
            if (m == null) return notFound();
            if (s.length == 2) return json(withAppends(movie(m), m, append, true));
            if (s.length == 3) {
                JsonElement part = part(m, s[2], true);
                return part == null ? notFound() : json(part);
            }
            return notFound();
        }
        if (s.length >= 2 && s[0].equals("tv")) {
            JsonObject tv = d.tmdbTv(s[1]);
            if (tv == null) return notFound();
            if (s.length == 2) return json(withAppends(tv(tv), tv, append, false));
            if (s.length == 3) {
                JsonElement part = part(tv, s[2], false);
                return part == null ? notFound() : json(part);
            }
            if (s[2].equals("season") && (s.length == 4 || (s.length == 6 && s[4].equals("episode")))) {
                int n = Data.toInt(s[3], -1);
                JsonObject season = null;
                for (JsonObject se : Data.list(tv, "seasons")) if (Data.num(se, "season_number") == n) season = se;
                if (season == null) return notFound();
                List<JsonObject> eps = episodes(tv, n);
                if (s.length == 6) {
                    for (JsonObject e : eps) if (str(e, "episode_number").equals(s[5])) return json(e);
                    return notFound();
                }
                JsonObject o = new JsonObject();
                o.addProperty("_id", str(tv, "id") + "-" + n);
                o.addProperty("id", Data.num(tv, "id") * 100 + n);
                o.addProperty("season_number", n);
                o.addProperty("name", "Season " + n);
                o.addProperty("air_date", str(season, "air_date"));
                o.addProperty("overview", "");
                o.addProperty("poster_path", str(tv, "poster_path"));
                JsonArray a = new JsonArray();
                eps.forEach(a::add);
                o.add("episodes", a);
                return json(o);
            }
        }
        return notFound();
    }

    private static boolean titleMatch(String title, String query) {
        String t = title.toLowerCase(Locale.ROOT), q = query.toLowerCase(Locale.ROOT).trim();
        return !q.isEmpty() && (t.contains(q) || q.contains(t));
    }

    private Reply search(List<JsonObject> recs, String titleKey, String dateKey, Req r, String year) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject rec : recs) {
            if (!titleMatch(str(rec, titleKey), r.p("query"))) continue;
            if (!year.isEmpty() && !str(rec, dateKey).startsWith(year)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(rec, "id"));
            o.addProperty(titleKey, str(rec, titleKey));
            // The original title is always the title and the language is always "en", where TMDB
            // gives each work's own.
            o.addProperty(titleKey.equals("title") ? "original_title" : "original_name", str(rec, titleKey));
            o.addProperty("overview", str(rec, "overview"));
            o.addProperty(dateKey, str(rec, dateKey));
            o.addProperty("poster_path", str(rec, "poster_path"));
            o.addProperty("backdrop_path", firstBackdrop(rec));
            o.addProperty("vote_average", rec.get("vote_average").getAsDouble());
            JsonArray ids = new JsonArray();
            for (JsonObject g : Data.list(rec, "genres")) ids.add(Data.num(g, "id"));
            o.add("genre_ids", ids);
            o.addProperty("original_language", "en");
            hits.add(o);
        }
        int page = Math.max(1, Data.toInt(r.p("page"), 1)), from = Math.min(hits.size(), (page - 1) * 20);
        JsonArray results = new JsonArray();
        hits.subList(from, Math.min(hits.size(), from + 20)).forEach(results::add);
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.add("results", results);
        o.addProperty("total_pages", Math.max(1, (hits.size() + 19) / 20));
        o.addProperty("total_results", hits.size());
        return json(o);
    }

    private static String firstBackdrop(JsonObject rec) {
        JsonArray b = rec.getAsJsonArray("backdrops");
        return b == null || b.isEmpty() ? "" : b.get(0).getAsString();
    }

    private JsonObject movie(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(m, "id"));
        o.addProperty("title", str(m, "title"));
        o.addProperty("original_title", str(m, "title"));
        o.addProperty("original_language", "en");
        o.addProperty("overview", str(m, "overview"));
        o.addProperty("tagline", str(m, "tagline"));
        o.addProperty("release_date", str(m, "release_date"));
        o.addProperty("runtime", Data.num(m, "runtime"));
        o.addProperty("vote_average", m.get("vote_average").getAsDouble());
        o.add("genres", m.get("genres"));
        o.addProperty("poster_path", str(m, "poster_path"));
        o.addProperty("backdrop_path", firstBackdrop(m));
        // Every movie is reported as "Released" and not adult, whatever its record holds. TMDB
        // gives each movie's own status.
        o.addProperty("status", "Released");
        o.addProperty("adult", false);
        return o;
    }

    private JsonObject tv(JsonObject tv) {
        JsonArray seasons = new JsonArray();
        int total = 0, last = 0;
        String lastAir = str(tv, "first_air_date");
        for (JsonObject se : Data.list(tv, "seasons")) {
            int n = Data.num(se, "season_number"), count = se.getAsJsonArray("episodes").size();
            total += count;
            last = Math.max(last, n);
            List<JsonObject> eps = episodes(tv, n);
            if (!eps.isEmpty()) lastAir = str(eps.get(eps.size() - 1), "air_date");
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(tv, "id") * 100 + n);
            o.addProperty("season_number", n);
            o.addProperty("name", "Season " + n);
            o.addProperty("episode_count", count);
            o.addProperty("air_date", str(se, "air_date"));
            o.addProperty("poster_path", str(tv, "poster_path"));
            o.addProperty("overview", "");
            seasons.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(tv, "id"));
        o.addProperty("name", str(tv, "name"));
        o.addProperty("original_name", str(tv, "name"));
        o.addProperty("original_language", "en");
        o.addProperty("overview", str(tv, "overview"));
        o.addProperty("first_air_date", str(tv, "first_air_date"));
        o.addProperty("last_air_date", lastAir);
        o.addProperty("number_of_seasons", last);
        o.addProperty("number_of_episodes", total);
        JsonArray runTime = new JsonArray();
        runTime.add(Data.num(tv, "episode_run_time"));
        o.add("episode_run_time", runTime);
        o.add("genres", tv.get("genres"));
        o.addProperty("vote_average", tv.get("vote_average").getAsDouble());
        o.addProperty("poster_path", str(tv, "poster_path"));
        o.addProperty("backdrop_path", firstBackdrop(tv));
        // Every show is reported as a "Returning Series", whatever its record holds.
        o.addProperty("status", "Returning Series");
        o.add("seasons", seasons);
        return o;
    }

    /** Episodes of one season (all seasons for 0); an episode's id is show id * 100 + season * 10 + number. */
    private static List<JsonObject> episodes(JsonObject tv, int season) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject se : Data.list(tv, "seasons")) {
            int n = Data.num(se, "season_number");
            if (season > 0 && n != season) continue;
            JsonArray eps = se.getAsJsonArray("episodes");
            for (int i = 0; i < eps.size(); i++) {
                JsonArray e = eps.get(i).getAsJsonArray();
                // Episode ids are derived here, not taken from TMDB: show 7, season 2, episode 3
                // gives 700 + 20 + 3 = 723, and the still path is /s723.jpg.
                int num = i + 1, id = Data.num(tv, "id") * 100 + n * 10 + num;
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("show_id", Data.num(tv, "id"));
                o.addProperty("season_number", n);
                o.addProperty("episode_number", num);
                o.addProperty("name", e.get(0).getAsString());
                o.addProperty("overview", e.get(1).getAsString());
                o.addProperty("runtime", e.get(2).getAsInt());
                // Air dates are not stored per episode: the i-th episode, counting from 0, airs i
                // weeks after its season's air_date.
                o.addProperty("air_date", LocalDate.parse(str(se, "air_date")).plusWeeks(i).toString());
                o.addProperty("still_path", "/s" + id + ".jpg");
                o.addProperty("vote_average", tv.get("vote_average").getAsDouble());
                out.add(o);
            }
        }
        return out;
    }

    /** images, credits, videos (and release_dates for movies) of a record; null for other names. */
    private JsonElement part(JsonObject rec, String name, boolean movie) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(rec, "id"));
        switch (name) {
            case "images" -> {
                JsonArray backdrops = new JsonArray(), logos = new JsonArray(), posters = new JsonArray();
                for (JsonElement b : rec.getAsJsonArray("backdrops")) backdrops.add(image(b.getAsString(), null, 1920, 1080));
                if (!str(rec, "logo").isEmpty()) logos.add(image(str(rec, "logo"), "en", 500, 200));
                posters.add(image(str(rec, "poster_path"), "en", 1000, 1500));
                o.add("backdrops", backdrops);
                o.add("logos", logos);
                o.add("posters", posters);
            }
            case "credits" -> {
                JsonArray cast = new JsonArray(), crew = new JsonArray();
                JsonArray rows = rec.getAsJsonArray("cast");
                for (int i = 0; i < rows.size(); i++) {
                    JsonArray c = rows.get(i).getAsJsonArray();
                    JsonObject p = new JsonObject();
                    // Cast ids and profile paths are made from the record id times 10 plus the
                    // billing order, so id 7 gives 70, 71 and so on, not TMDB's person ids.
                    p.addProperty("id", Data.num(rec, "id") * 10 + i);
                    p.addProperty("name", c.get(0).getAsString());
                    p.addProperty("character", c.get(1).getAsString());
                    p.addProperty("profile_path", "/c" + (Data.num(rec, "id") * 10 + i) + ".jpg");
                    p.addProperty("known_for_department", "Acting");
                    p.addProperty("order", i);
                    cast.add(p);
                }
                if (!str(rec, "director").isEmpty()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("name", str(rec, "director"));
                    // The crew holds at most the one director field, listed as an executive
                    // producer for shows.
                    p.addProperty("job", movie ? "Director" : "Executive Producer");
                    p.addProperty("department", movie ? "Directing" : "Production");
                    p.add("profile_path", JsonNull.INSTANCE);
                    crew.add(p);
                }
                o.add("cast", cast);
                o.add("crew", crew);
            }
            case "videos" -> {
                JsonArray results = new JsonArray();
                for (JsonElement v : rec.getAsJsonArray("videos")) {
                    JsonArray a = v.getAsJsonArray();
                    JsonObject p = new JsonObject();
                    p.addProperty("iso_639_1", "en");
                    p.addProperty("iso_3166_1", "US");
                    p.addProperty("name", a.get(1).getAsString());
                    p.addProperty("key", a.get(0).getAsString());
                    p.addProperty("site", "YouTube");
                    // Every video is given as an official 1080 YouTube entry, typed Teaser only
                    // when its name contains "Teaser".
                    p.addProperty("size", 1080);
                    p.addProperty("type", a.get(1).getAsString().contains("Teaser") ? "Teaser" : "Trailer");
                    p.addProperty("official", true);
                    p.addProperty("id", a.get(0).getAsString());
                    results.add(p);
                }
                o.add("results", results);
            }
            case "release_dates" -> {
                if (!movie) return null;
                // Only one US theatrical entry (type 3) is given, built from the record's
                // release_date and certification, where TMDB lists dates per country.
                JsonObject date = new JsonObject();
                date.addProperty("certification", str(rec, "certification"));
                date.addProperty("iso_639_1", "");
                date.addProperty("note", "");
                date.addProperty("release_date", str(rec, "release_date") + "T00:00:00.000Z");
                date.addProperty("type", 3);
                JsonArray dates = new JsonArray();
                dates.add(date);
                JsonObject us = new JsonObject();
                us.addProperty("iso_3166_1", "US");
                us.add("release_dates", dates);
                JsonArray results = new JsonArray();
                results.add(us);
                o.add("results", results);
            }
            default -> {
                return null;
            }
        }
        return o;
    }

    private static JsonObject image(String path, String lang, int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("file_path", path);
        o.addProperty("iso_639_1", lang);
        o.addProperty("width", w);
        o.addProperty("height", h);
        o.addProperty("aspect_ratio", Math.round(1000.0 * w / h) / 1000.0);
        // Image votes are always 0.0 here.
        o.addProperty("vote_average", 0.0);
        return o;
    }

    /** Adds the parts named in append_to_response (comma separated) to a details object. */
    private JsonObject withAppends(JsonObject details, JsonObject rec, String append, boolean movie) {
        for (String name : append.split(",")) {
            JsonElement part = name.isBlank() ? null : part(rec, name.trim(), movie);
            if (part != null) {
                part.getAsJsonObject().remove("id");
                details.add(name.trim(), part);
            }
        }
        return details;
    }
}
