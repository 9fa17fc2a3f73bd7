/*
 * Everything the app sends lives only in this object's memory, so each start() begins again from
 * the data files on the class path. answer() runs while holding this object's lock, so API
 * requests are handled one at a time, but /files/ downloads are not. received() counts every
 * request by method and path, downloads included, and a malformed body or query is answered with
 * status 400 and the same error JSON shape as a refusal.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend (the app's {@code /api/v1/...} endpoints). It listens on 127.0.0.1 on a free
 * port, computes every answer from the request and from the data files under {@code /backend/} on the class path,
 * and keeps what the app sends (reviews, checkpoints, challenge answers, photos, route resets) in memory.
 * Image, KML and tiles URLs in the data are written as {@code /files/...} and answered with {@link #baseUrl()} in front;
 * a data text written as {@code {"pt": .., "en": ..}} is answered in the request's {@code lang} (else "pt").
 */
public class BackendServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String API = "/api/v1";

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mBaseUrl;

    private final JSONArray mCircuits;
    private final JSONArray mCenters;
    private final JSONArray mRoutes;
    private final JSONArray mSteps;
    private final JSONArray mPartners;
    private final JSONArray mEvents;
    private final JSONArray mCities;
    private final JSONArray mTutorial;
    private final JSONArray mBadges;
    private final JSONArray mUsers;
    private final JSONArray mReviews;
    private final JSONObject mFilters;
    private final List<JSONObject> mPhotos = new ArrayList<>();
    private final Map<String, byte[]> mUploads = new ConcurrentHashMap<>();
    private final List<String> mReceived = Collections.synchronizedList(new ArrayList<>());

    private BackendServer() throws IOException, JSONException {
        mCircuits = readArray("circuits.json");
        mCenters = readArray("centers.json");
        mRoutes = readArray("routes.json");
        mSteps = readArray("steps.json");
        mPartners = readArray("partners.json");
        mEvents = readArray("events.json");
        mCities = readArray("cities.json");
        mTutorial = readArray("tutorial.json");
        mBadges = readArray("badges.json");
        mUsers = readArray("users.json");
        mReviews = readArray("reviews.json");
        mFilters = new JSONObject(read("filters.json"));
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.mServer.start();
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    /** How many requests with this method and path (e.g. "POST /api/v1/checkpoint") have arrived. */
    public int received(String methodAndPath) {
        return Collections.frequency(new ArrayList<>(mReceived), methodAndPath);
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    // ------------------------------------------------------------------ HTTP

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Req {
        String method, path;
        final Map<String, String> query = new HashMap<>();
        final List<Integer> ids = new ArrayList<>();
        String authorization;
        JSONObject body;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            mReceived.add(r.method + " " + r.path);
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    r.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            r.authorization = ex.getRequestHeaders().getFirst("Authorization");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            r.body = body.isEmpty() ? new JSONObject() : new JSONObject(body);

            if (r.method.equals("GET") && r.path.startsWith("/files/")) {
                sendFile(ex, r.path);
                return;
            }
            Object answer;
            synchronized (this) {
                answer = answer(r);
            }
            String lang = r.query.containsKey("lang") ? r.query.get("lang") : "pt";
            send(ex, 200, JSON, String.valueOf(output(answer, lang)).getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            sendError(ex, e.status, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            sendError(ex, 400, String.valueOf(e));
        }
    }

    private Object answer(Req r) throws HttpError, JSONException {
        Matcher m = Pattern.compile("/(\\d+)").matcher(r.path);
        while (m.find()) {
            r.ids.add(Integer.parseInt(m.group(1)));
        }
        String key = r.method + " " + r.path.replaceAll("/\\d+", "/#").replaceAll("/$", "");
        switch (key) {
            case "POST " + API + "/login":
                return login(r);
            case "GET " + API + "/circuitos":
                return circuits(user(r, false));
            case "GET " + API + "/circuitos/filtros":
                return mFilters;
            case "GET " + API + "/circuitos/#/#":
                return route(findRoute(r.ids.get(0), r.ids.get(1)));
            case "DELETE " + API + "/circuitos/#/#":
                return resetRoute(user(r, true), findRoute(r.ids.get(0), r.ids.get(1)));
            case "GET " + API + "/circuitos/#/#/etapas":
                return steps(findRoute(r.ids.get(0), r.ids.get(1)).getInt("id_percurso"), user(r, false));
            case "GET " + API + "/centros/#":
                return centers(r.ids.get(0));
            case "GET " + API + "/calendar":
                return r.query.containsKey("id_circuito") ? new JSONArray(where(mEvents, "id_circuito", r.query.get("id_circuito"))) : mEvents;
            case "GET " + API + "/reviews":
                return reviews(Integer.parseInt(r.query.get("id_circuito")), intQuery(r, "per_page", 10), intQuery(r, "page", 0));
            case "POST " + API + "/reviews":
                return new JSONArray().put(addReview(user(r, true), r.body));
            case "POST " + API + "/checkpoint":
                return addCheckpoint(user(r, true), r.body);
            case "POST " + API + "/challenges":
                user(r, true).getJSONObject("challenges").put(r.body.getString("id_challenge"), today());
                return new JSONObject();
            case "POST " + API + "/userphotos":
                return addPhotos(user(r, true), r.body.getJSONArray("photos"));
            case "GET " + API + "/cities":
                return mCities;
            case "GET " + API + "/tutorial":
                return mTutorial;
            case "GET " + API + "/currentcard":
                return user(r, true).getJSONObject("card");
            case "GET " + API + "/badges":
                return badges(user(r, true), null);
            case "GET " + API + "/badges/#/#":
                return badges(user(r, true), findRoute(r.ids.get(1), r.ids.get(0)).getInt("id_percurso"));
            default:
                throw new HttpError(404, "no such resource: " + r.method + " " + r.path);
        }
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = mUploads.get(path);
        if (bytes == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend" + path)) {
                bytes = in == null ? null : in.readAllBytes();
            }
        }
        if (bytes == null) {
            sendError(ex, 404, "no such file: " + path);
            return;
        }
        String type = path.endsWith(".png") ? "image/png"
                : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".kml") ? "application/vnd.google-earth.kml+xml"
                : path.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private void sendError(HttpExchange ex, int status, String message) throws IOException {
        String body = "{\"errors\":{\"error_data_empty\":" + JSONObject.quote(message) + "}}";
        send(ex, status, JSON, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A copy of the answer in the asked language ({"pt":..,"en":..} picks one) with /files/ paths made absolute. */
    private Object output(Object value, String lang) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value;
            if (in.has("pt")) {
                return in.has(lang) ? in.opt(lang) : in.opt("pt");
            }
            JSONObject out = new JSONObject();
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String k = keys.next();
                out.put(k, output(in.opt(k), lang));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                out.put(output(((JSONArray) value).opt(i), lang));
            }
            return out;
        }
        if (value instanceof String && ((String) value).startsWith("/files/")) {
            return mBaseUrl + value;
        }
        return value;
    }

    // ------------------------------------------------------------------ users

    /** The user of a ?token= or a Basic Authorization; an unknown one is refused, none is refused only when required. */
    private JSONObject user(Req r, boolean required) throws HttpError, JSONException {
        String token = r.query.get("token");
        if (token != null) {
            for (JSONObject u : list(mUsers)) {
                if (u.getString("token").equals(token)) {
                    return u;
                }
            }
            throw new HttpError(401, "unknown token");
        }
        if (r.authorization != null && r.authorization.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(r.authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return checkPassword(pair.substring(0, Math.max(colon, 0)), pair.substring(colon + 1));
        }
        if (required) {
            throw new HttpError(401, "authentication required");
        }
        return null;
    }

    private JSONObject checkPassword(String email, String password) throws HttpError, JSONException {
        for (JSONObject u : list(mUsers)) {
            if (u.getString("email").equalsIgnoreCase(email) && u.getString("password").equals(password)) {
                return u;
            }
        }
        throw new HttpError(401, "wrong email or password");
    }

    private JSONObject login(Req r) throws HttpError, JSONException {
        JSONObject u = checkPassword(r.body.optString("email"), r.body.optString("password"));
        int earned = 0;
        for (JSONObject b : list(badges(u, null))) {
            earned += b.getInt("currentMedal") >= b.getInt("lastMedal") ? 1 : 0;
        }
        return new JSONObject().put("id_user", u.getInt("id_user")).put("name", u.getString("name"))
                .put("badgecount", earned).put("usertype", u.getInt("usertype")).put("token", u.getString("token"));
    }

    private static boolean done(JSONObject user, String kind, Object id) throws JSONException {
        return user != null && user.getJSONObject("checkpoints").getJSONObject(kind).has(String.valueOf(id));
    }

    // ------------------------------------------------------------------ circuits, routes, steps, centres

    private JSONArray circuits(JSONObject user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(mCircuits)) {
            int id = c.getInt("id_circuito");
            JSONObject o = copy(c);
            JSONArray routes = new JSONArray();
            List<JSONObject> reviews = new ArrayList<>();
            int challenges = 0, answered = 0;
            for (JSONObject r : where(mRoutes, "id_circuito", id)) {
                routes.put(route(r));
                reviews.addAll(where(mReviews, "id_percurso", r.get("id_percurso")));
                for (JSONObject s : where(mSteps, "id_percurso", r.get("id_percurso"))) {
                    for (JSONObject ch : list(s.getJSONArray("challenges"))) {
                        challenges++;
                        answered += user != null && user.getJSONObject("challenges").has(ch.getString("id_challenge")) ? 1 : 0;
                    }
                }
            }
            o.put("percursos", routes);
            o.put("centros", new JSONArray(where(mCenters, "id_circuito", id)));
            o.put("partners", new JSONArray(where(mPartners, "id_circuito", id)));
            o.put("experience", pick(mFilters.getJSONArray("experience"), "id_experience", c.getJSONArray("experience")));
            o.put("surrounding", pick(mFilters.getJSONArray("surroundings"), "id_surrounding", c.getJSONArray("surrounding")));
            o.put("rating", reviews.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f", averageRank(reviews)));
            o.put("ratingcount", reviews.size());
            o.put("challengesanswered", answered);
            o.put("challenges_total", String.valueOf(challenges));
            out.put(o);
        }
        return out;
    }

    private JSONObject findRoute(int circuitId, int routeId) throws HttpError, JSONException {
        for (JSONObject r : where(mRoutes, "id_percurso", routeId)) {
            if (r.getInt("id_circuito") == circuitId) {
                return r;
            }
        }
        throw new HttpError(404, "no route " + routeId + " in circuit " + circuitId);
    }

    private JSONObject route(JSONObject r) throws JSONException {
        List<JSONObject> reviews = where(mReviews, "id_percurso", r.get("id_percurso"));
        return copy(r).put("partners", new JSONArray(where(mPartners, "id_percurso", r.get("id_percurso"))))
                .put("rating", reviews.isEmpty() ? 0 : (int) Math.round(averageRank(reviews)));
    }

    private JSONArray steps(int routeId, JSONObject user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : where(mSteps, "id_percurso", routeId)) {
            JSONObject o = copy(s).put("checked", done(user, "id_etapa", s.get("id_etapa")));
            for (JSONObject p : where(mPhotos, "id_etapa", s.get("id_etapa"))) {
                if (p.getInt("share") == 1 || (user != null && p.getInt("id_user") == user.getInt("id_user"))) {
                    o.getJSONArray("userphotos").put(new JSONObject().put("img", p.get("img")).put("thumb", p.get("thumb"))
                            .put("user", p.get("user")).put("dt_intro", p.get("dt_intro")));
                }
            }
            out.put(o);
        }
        return out;
    }

    /** The centres of circuit {id}. */
    private JSONArray centers(int id) throws JSONException {
        return new JSONArray(where(mCenters, "id_circuito", id));
    }

    private JSONObject resetRoute(JSONObject user, JSONObject route) throws JSONException {
        JSONObject checkpoints = user.getJSONObject("checkpoints");
        for (JSONObject s : where(mSteps, "id_percurso", route.get("id_percurso"))) {
            checkpoints.getJSONObject("id_etapa").remove(s.getString("id_etapa"));
            for (JSONObject ch : list(s.getJSONArray("challenges"))) {
                user.getJSONObject("challenges").remove(ch.getString("id_challenge"));
            }
        }
        for (JSONObject p : where(mPartners, "id_percurso", route.get("id_percurso"))) {
            checkpoints.getJSONObject("id_partner").remove(p.getString("id_partner"));
        }
        return route(route);
    }

    // ------------------------------------------------------------------ what the app sends

    private JSONObject addCheckpoint(JSONObject user, JSONObject body) throws JSONException {
        for (String kind : new String[]{"id_etapa", "id_partner", "id_event"}) {
            JSONObject kept = user.getJSONObject("checkpoints").getJSONObject(kind);
            if (body.has(kind) && !kept.has(body.getString(kind))) {
                kept.put(body.getString(kind), today());
            }
        }
        return new JSONObject();
    }

    private JSONArray reviews(int circuitId, int perPage, int page) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject review : list(mReviews)) {
            for (JSONObject r : where(mRoutes, "id_percurso", review.get("id_percurso"))) {
                if (r.getInt("id_circuito") == circuitId) {
                    found.add(copy(review).put("id_circuit", circuitId).put("percursoname", r.get("title"))
                            .put("percursoletter", r.get("letter")));
                }
            }
        }
        found.sort((a, b) -> a.optString("dt_intro").equals(b.optString("dt_intro"))
                ? b.optInt("id_review") - a.optInt("id_review") : b.optString("dt_intro").compareTo(a.optString("dt_intro")));
        int from = Math.min(found.size(), page * perPage);
        return new JSONArray(found.subList(from, Math.min(found.size(), from + perPage)));
    }

    private JSONObject addReview(JSONObject user, JSONObject body) throws HttpError, JSONException {
        JSONObject route = null;
        for (JSONObject r : where(mRoutes, "id_percurso", body.getString("id_percurso"))) {
            route = r;
        }
        if (route == null) {
            throw new HttpError(404, "no route " + body.get("id_percurso"));
        }
        JSONObject review = new JSONObject().put("id_review", mReviews.length() + 1).put("dt_intro", today())
                .put("id_user", user.getInt("id_user")).put("user", user.getString("name")).put("review", body.getString("review"))
                .put("response", JSONObject.NULL).put("rank", body.getString("rank")).put("id_percurso", route.getInt("id_percurso"));
        mReviews.put(review);
        return copy(review).put("id_circuit", route.getInt("id_circuito")).put("percursoname", route.get("title"))
                .put("percursoletter", route.get("letter"));
    }

    private JSONArray addPhotos(JSONObject user, JSONArray photos) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject photo : list(photos)) {
            String image = photo.getString("image");
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(image.substring(image.indexOf(',') + 1));
            } catch (IllegalArgumentException notBase64) {
                continue;
            }
            boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
            boolean jpeg = bytes.length > 4 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
            if (!png && !jpeg) {
                continue;
            }
            String path = "/files/userphotos/" + (mUploads.size() + 1) + (png ? ".png" : ".jpg");
            mUploads.put(path, bytes);
            JSONObject kept = new JSONObject().put("id_etapa", photo.getInt("id_etapa")).put("id_user", user.getInt("id_user"))
                    .put("share", photo.optInt("share")).put("img", path).put("thumb", path)
                    .put("user", user.getString("name")).put("dt_intro", today());
            mPhotos.add(kept);
            out.put(kept);
        }
        return out;
    }

    // ------------------------------------------------------------------ badges

    /** All badges with the user's progress, or (routeId given) the badges of that route. */
    private JSONArray badges(JSONObject user, Integer routeId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject b : list(mBadges)) {
            if (routeId != null && b.optInt("id_percurso") != routeId) {
                continue;
            }
            List<String> dates = new ArrayList<>();
            int last;
            if (b.has("id_percurso")) {
                List<JSONObject> steps = where(mSteps, "id_percurso", b.get("id_percurso"));
                last = steps.size();
                for (JSONObject s : steps) {
                    if (done(user, "id_etapa", s.get("id_etapa"))) {
                        dates.add(user.getJSONObject("checkpoints").getJSONObject("id_etapa").getString(s.getString("id_etapa")));
                    }
                }
            } else {
                last = b.getInt("lastMedal");
                switch (b.getString("counts")) {
                    case "checkpoints":
                        for (String kind : new String[]{"id_etapa", "id_partner", "id_event"}) {
                            dates.addAll(values(user.getJSONObject("checkpoints").getJSONObject(kind)));
                        }
                        break;
                    case "challenges":
                        dates.addAll(values(user.getJSONObject("challenges")));
                        break;
                    default:
                        for (JSONObject review : where(mReviews, "id_user", user.get("id_user"))) {
                            dates.add(review.getString("dt_intro"));
                        }
                }
            }
            Collections.sort(dates);
            out.put(new JSONObject().put("id_badge", b.getInt("id_badge")).put("badge", b.get("badge")).put("img", b.get("img"))
                    .put("dt_badge", dates.size() >= last ? dates.get(last - 1) : "")
                    .put("currentMedal", Math.min(dates.size(), last)).put("lastMedal", last));
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private static List<JSONObject> where(Iterable<?> items, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : items) {
            if (String.valueOf(((JSONObject) item).opt(key)).equals(String.valueOf(value))) {
                found.add((JSONObject) item);
            }
        }
        return found;
    }

    private static List<JSONObject> where(JSONArray items, String key, Object value) throws JSONException {
        return where(list(items), key, value);
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static JSONArray pick(JSONArray all, String key, JSONArray ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            for (JSONObject item : where(all, key, ids.get(i))) {
                out.put(item);
            }
        }
        return out;
    }

    private static List<String> values(JSONObject object) throws JSONException {
        List<String> values = new ArrayList<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            values.add(object.getString(keys.next()));
        }
        return values;
    }

    private static double averageRank(List<JSONObject> reviews) throws JSONException {
        double sum = 0;
        for (JSONObject review : reviews) {
            sum += review.getDouble("rank");
        }
        return sum / reviews.size();
    }

    private static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }

    private static int intQuery(Req r, String name, int fallback) {
        return r.query.containsKey(name) ? Integer.parseInt(r.query.get(name)) : fallback;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JSONArray readArray(String name) throws JSONException {
        return new JSONArray(read(name));
    }

    private static String read(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file /backend/" + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
