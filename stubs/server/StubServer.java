// Stands in for the app's backend (its API server, which can't be had here): serves every endpoint of api.DigiAPI
// from data it holds, seeded from stubs/server/data.json, and keeps what it is sent while it runs.
package server;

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
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The stand-in API server. {@link #start(int)} starts it on 127.0.0.1 (port 0 picks a free one);
 * point the app at {@link #baseUrl()} with the system property {@code api.base.url}.
 * <p>
 * Lists page by {@link #PAGE_SIZE} posts ({@code page} from 1), newest first; the user's bookmarks page by 20.
 * Writes need the header {@code Authorization: Bearer <token>} that a log-in or registration returns
 * (401 without it); a refused request answers {@code {"message": "..."}} with 4xx. {@link #underRepair} makes
 * {@code start} answer 503 with the server status. What it was sent stays in the public lists below.
 */
public final class StubServer {

    public static final int PAGE_SIZE = 5;
    public static final int SYNC_PAGE_SIZE = 20;

    /** The seed file; the system property {@code stub.data} names another. */
    public static final String DATA_FILE = System.getProperty("stub.data", "stubs/server/data.json");

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    // ---- the store (seeded from data.json, then changed by the requests) ----
    public final List<JsonObject> posts = new ArrayList<>();
    public final List<JsonObject> categories = new ArrayList<>();
    public final List<JsonObject> labels = new ArrayList<>();
    public final List<JsonObject> authors = new ArrayList<>();
    /** Users: id, username, email, password, display_name, avatar, google_id, bookmarks (post ids). */
    public final List<JsonObject> users = new ArrayList<>();
    /** Comments: id, post_id, user_id (0 = a guest with "author"), date, content, replied_to. */
    public final List<JsonObject> comments = new ArrayList<>();
    /** Votes on comments: comment_id, user_id, vote ("up"/"down"). */
    public final List<JsonObject> votes = new ArrayList<>();
    /** Reports of comments: comment_id, post_id, user_id. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** Contact messages: user_id, subject, message. */
    public final List<JsonObject> contactMessages = new ArrayList<>();
    /** Password-reset requests: email. */
    public final List<String> passwordResets = new ArrayList<>();
    /** Bookmark sync requests as received (the parsed "data" field). */
    public final List<JsonObject> bookmarkSyncs = new ArrayList<>();
    /** Issued tokens: token to user id. */
    public final Map<String, Integer> tokens = new HashMap<>();
    public final JsonObject settings;
    public final JsonObject serverStatus;
    /** When true, the start-up request answers 503 with {@link #serverStatus}. */
    public volatile boolean underRepair;
    /** The ad SDK's server: what the SDK sent ({@link AdEndpoints#received}); its client's base URL is {@link #adBaseUrl()}. */
    public final AdEndpoints ads = new AdEndpoints();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(int port, JsonObject data) throws IOException {
        for (JsonElement e : data.getAsJsonArray("posts")) posts.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("categories")) categories.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("labels")) labels.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("authors")) authors.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("votes")) votes.add(e.getAsJsonObject());
        posts.sort(Comparator.comparingLong((JsonObject p) -> p.get("modified_time").getAsLong()).reversed());
        settings = data.getAsJsonObject("settings");
        serverStatus = data.getAsJsonObject("server_status");
        underRepair = serverStatus.get("under_repair").getAsBoolean();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext(AdEndpoints.PATH, ads::handle);
        http.start();
    }

    /** Starts a server seeded from {@link #DATA_FILE} on 127.0.0.1:port; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8);
        return new StubServer(port, JsonParser.parseString(text).getAsJsonObject());
    }

    private static Path seedFile() {
        Path p = Paths.get(DATA_FILE);
        // also found when started from a sub-folder of the project
        for (Path dir = Paths.get("").toAbsolutePath(); !Files.exists(p) && dir != null; dir = dir.getParent()) {
            if (Files.exists(dir.resolve(DATA_FILE))) p = dir.resolve(DATA_FILE);
        }
        return p;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's client takes, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The base URL the ad SDK's client takes (system property {@code ad.base.url}), ending in "/". */
    public String adBaseUrl() {
        return "http://127.0.0.1:" + port() + AdEndpoints.PATH;
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts the server: {@code java -cp ... server.StubServer [port] [--repair]} (port 8080 by default). */
    public static void main(String[] args) throws IOException {
        int port = 8080;
        boolean repair = false;
        for (String a : args) {
            if (a.equals("--repair")) repair = true;
            else port = Integer.parseInt(a);
        }
        StubServer server = start(port);
        server.underRepair |= repair;
        System.out.println("Stub API server at " + server.baseUrl() + (server.underRepair ? " (under repair)" : ""));
    }

    // ---------------------------------------------------------------------------------------------------------
    // routing

    /** A refused request: HTTP status and the message sent as {"message": ...}. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, String message) {
            this(status, message(message));
        }

        Fail(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)"));
            this.handler = handler;
        }
    }

    /** One request: path values, query and form fields, and the user its token names (or null). */
    final class Req {
        final List<String> pathValues = new ArrayList<>();
        final Map<String, String> params = new HashMap<>();
        /** The request as sent: its raw body and its exchange (headers). */
        String body = "";
        HttpExchange exchange;
        JsonObject user;

        int pathInt(int i) {
            try {
                return Integer.parseInt(pathValues.get(i));
            } catch (NumberFormatException e) {
                throw new Fail(404, "یافت نشد");
            }
        }

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(param("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        JsonObject needUser() {
            if (user == null) throw new Fail(401, "لطفا وارد حساب کاربری خود شوید");
            return user;
        }
    }

    private void get(String path, Handler h) {
        routes.add(new Route("GET", path, h));
    }

    private void post(String path, Handler h) {
        routes.add(new Route("POST", path, h));
    }

    private void delete(String path, Handler h) {
        routes.add(new Route("DELETE", path, h));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath().replaceAll("^/+|/+$", "");
            if (ex.getRequestMethod().equals("GET") && path.startsWith("images/")) {
                body = image(path);
                type = "image/png";
            } else if (ex.getRequestMethod().equals("GET") && path.startsWith("sounds/")) {
                body = sound();
                type = "audio/wav";
            } else {
                Object answer;
                synchronized (this) {
                    answer = dispatch(ex, path, uri.getRawQuery());
                }
                body = GSON.toJson(answer).replace("{host}", baseUrl().replaceAll("/$", "")).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            body = GSON.toJson(f.body).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(message("خطای سرور: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(HttpExchange ex, String path, String query) throws Exception {
        String method = ex.getRequestMethod();
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!route.method.equals(method)) continue;
            Req r = new Req();
            for (int i = 1; i <= m.groupCount(); i++) r.pathValues.add(decode(m.group(i)));
            parseForm(query, r.params);
            r.exchange = ex;
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!r.body.startsWith("{")) parseForm(r.body, r.params);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                Integer userId = tokens.get(auth.substring(7).trim());
                if (userId != null) r.user = userById(userId);
            }
            return route.handler.handle(r);
        }
        throw new Fail(pathFound ? 405 : 404, "یافت نشد");
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /** A small PNG, its colour taken from the name, for every image URL of the store. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            g.fillRect(0, 0, 96, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }

    /** A sound file (for the push SDK's notification sounds): a tenth of a second of silence, 8 kHz 8-bit mono WAV. */
    private static byte[] sound() {
        int samples = 800;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        return wav.array();
    }

    // ---------------------------------------------------------------------------------------------------------
    // endpoints (paths and fields as api.DigiAPI declares them)

    private void routes() {
        get("start", r -> {
            if (underRepair) throw new Fail(503, status());
            return message("ok");
        });
        get("user/check", r -> userCheck(r));

        get("posts", r -> {
            String type = r.param("type");
            return postsPage(type.isEmpty() ? p -> true : p -> kind(p).equals(kindOfType(type)), r);
        });
        get("apps", r -> postsPage(p -> kind(p).equals("app"), r));
        get("categories", r -> categoriesOf(0));
        get("categories/{id}/subcategories", r -> categoriesOf(category(r.pathInt(0)).get("id").getAsInt()));
        get("categories/{id}/posts", r -> {
            int id = category(r.pathInt(0)).get("id").getAsInt();
            return postsPage(p -> inCategory(p, id), r);
        });
        get("labels", r -> labelList());
        get("labels/{id}/posts", r -> {
            int id = label(r.pathInt(0)).get("id").getAsInt();
            return postsPage(p -> ids(p, "labels").contains(id), r);
        });
        get("authors/{id}/posts", r -> authorPosts(r));
        get("search", r -> {
            String q = r.param("q").toLowerCase();
            if (q.isEmpty()) throw new Fail(422, "عبارت جستجو را وارد کنید");
            return postsPage(p -> searchText(p).contains(q), r);
        });
        get("posts/by-url", r -> postDetailResponse(postByUrl(r.param("url")), r.user));
        get("posts/by-slug", r -> postDetailResponse(postByUrl(r.param("slug")), r.user));
        get("posts/{id}", r -> postDetailResponse(post(r.pathInt(0)), r.user));
        get("posts/{id}/neighbours", r -> neighbours(post(r.pathInt(0)), r.user));

        get("posts/{id}/comments", r -> commentsResponse(post(r.pathInt(0)), r.user));
        post("posts/{id}/comments", r -> sendComment(r));
        post("posts/{id}/comments/{cid}/vote", r -> vote(r));
        delete("posts/{id}/comments/{cid}", r -> {
            JsonObject user = r.needUser();
            JsonObject c = comment(post(r.pathInt(0)), r.pathInt(1));
            if (c.get("user_id").getAsInt() != id(user)) throw new Fail(403, "فقط نویسنده نظر می‌تواند آن را حذف کند");
            comments.removeIf(x -> x == c || intOr(x, "replied_to", 0) == id(c));
            return message("نظر حذف شد");
        });
        post("posts/{id}/comments/{cid}/report", r -> {
            JsonObject user = r.needUser();
            JsonObject c = comment(post(r.pathInt(0)), r.pathInt(1));
            JsonObject report = new JsonObject();
            report.addProperty("comment_id", id(c));
            report.addProperty("post_id", r.pathInt(0));
            report.addProperty("user_id", id(user));
            reports.add(report);
            return message("گزارش شما ثبت شد");
        });

        post("posts/{id}/bookmark", r -> {
            int id = id(post(r.pathInt(0)));
            JsonArray marks = r.needUser().getAsJsonArray("bookmarks");
            if (!ids(marks).contains(id)) marks.add(id);
            return message("نشان شد");
        });
        delete("posts/{id}/bookmark", r -> {
            int id = id(post(r.pathInt(0)));
            r.needUser().getAsJsonArray("bookmarks").remove(new com.google.gson.JsonPrimitive(id));
            return message("نشان برداشته شد");
        });
        post("user/bookmarks/sync", r -> syncBookmarks(r));
        get("user/bookmarks", r -> bookmarksPage(r.needUser(), r.page()));

        post("auth/login", r -> {
            JsonObject user = users.stream().filter(u -> r.param("username").equalsIgnoreCase(str(u, "username"))
                    || r.param("username").equalsIgnoreCase(str(u, "email"))).findFirst().orElse(null);
            if (user == null || !str(user, "password").equals(r.params.getOrDefault("password", "")))
                throw new Fail(422, "نام کاربری یا رمز عبور اشتباه است");
            return authResponse(user);
        });
        post("auth/google", r -> {
            String email = googleEmail(r);
            JsonObject user = users.stream().filter(u -> email.equalsIgnoreCase(str(u, "email"))).findFirst().orElse(null);
            if (user == null) throw new Fail(403, "برای این حساب گوگل هنوز ثبت‌نام نکرده‌اید");
            user.addProperty("google_id", email);
            return authResponse(user);
        });
        post("auth/register", r -> authResponse(newUser(r, r.param("email"), null)));
        post("auth/google/register", r -> {
            String email = googleEmail(r);
            return authResponse(newUser(r, email, email));
        });
        post("auth/forgot-password", r -> {
            String email = r.param("email");
            if (users.stream().noneMatch(u -> email.equalsIgnoreCase(str(u, "email"))))
                throw new Fail(422, "کاربری با این ایمیل یافت نشد");
            passwordResets.add(email);
            return message("لینک بازیابی رمز عبور به ایمیل شما ارسال شد");
        });
        post("user/password", r -> {
            JsonObject user = r.needUser();
            String password = r.param("password");
            if (password.length() < 6) throw new Fail(422, "رمز عبور باید دست‌کم ۶ نویسه باشد");
            user.addProperty("password", password);
            return message("رمز عبور تغییر کرد");
        });
        post("user/profile", r -> updateProfile(r));
        post("contact", r -> {
            if (r.param("message").isEmpty()) throw new Fail(422, "متن پیام را بنویسید");
            JsonObject m = new JsonObject();
            m.addProperty("user_id", r.user == null ? 0 : id(r.user));
            m.addProperty("subject", r.param("subject"));
            m.addProperty("message", r.param("message"));
            contactMessages.add(m);
            return message("پیام شما دریافت شد");
        });
    }

    /** The server status: title, description (and message, as every refusal has). */
    private JsonObject status() {
        JsonObject o = new JsonObject();
        o.addProperty("title", str(serverStatus, "title"));
        o.addProperty("description", str(serverStatus, "description"));
        o.addProperty("message", str(serverStatus, "title"));
        return o;
    }

    // ---------------------------------------------------------------------------------------------------------
    // answers

    private Object userCheck(Req r) {
        JsonObject user = r.user == null ? new JsonObject() : userJson(r.user);
        if (r.user == null) user.addProperty("user_logined", false);
        user.add("app_setting", appSettings(r.param("version"), r.param("check_update").equals("true")));
        JsonObject o = new JsonObject();
        o.add("user", user);
        return o;
    }

    private JsonObject appSettings(String version, boolean checkUpdate) {
        JsonObject s = new JsonObject();
        s.addProperty("show_tapsel", settings.get("show_tapsel").getAsBoolean());
        if (checkUpdate && versionBelow(version, str(settings, "latest_version"))) {
            JsonObject update = new JsonObject();
            update.addProperty("message", str(settings, "update_message"));
            update.addProperty("force_update", versionBelow(version, str(settings, "force_from_version")));
            update.addProperty("download_url", str(settings, "download_url"));
            update.addProperty("market_url", str(settings, "market_url"));
            update.addProperty("website_url", str(settings, "website_url"));
            s.add("update", update);
        } else {
            s.add("update", JsonNull.INSTANCE);
        }
        return s;
    }

    private static boolean versionBelow(String version, String other) {
        try {
            return Long.parseLong(version) < Long.parseLong(other);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private Object postsPage(Predicate<JsonObject> filter, Req r) {
        List<JsonObject> all = posts.stream().filter(filter).collect(Collectors.toList());
        JsonObject o = page(all, r.page(), PAGE_SIZE, p -> postSummary(p, r.user));
        return o;
    }

    /** One page of items: posts, page, per_page, total, last_page. */
    private static JsonObject page(List<JsonObject> all, int page, int size, java.util.function.Function<JsonObject, JsonObject> view) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(view.apply(all.get(i)));
        JsonObject o = new JsonObject();
        o.add("posts", items);
        o.addProperty("page", page);
        o.addProperty("per_page", size);
        o.addProperty("total", all.size());
        o.addProperty("last_page", Math.max(1, (all.size() + size - 1) / size));
        return o;
    }

    private Object authorPosts(Req r) {
        JsonObject author = find(authors, r.pathInt(0), "نویسنده یافت نشد");
        List<JsonObject> own = posts.stream().filter(p -> intOr(p, "author_id", 0) == id(author)).collect(Collectors.toList());
        JsonObject data = page(own, r.page(), PAGE_SIZE, p -> postSummary(p, r.user));
        data.add("author", author);
        data.addProperty("post_count", own.size());
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private JsonObject postDetailResponse(JsonObject post, JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("post", postDetail(post, user));
        return o;
    }

    /** The posts before and after one in the main list, for the swipe pager. */
    private Object neighbours(JsonObject post, JsonObject user) {
        int i = posts.indexOf(post);
        JsonObject links = new JsonObject();
        links.add("prev", i > 0 ? postDetail(posts.get(i - 1), user) : JsonNull.INSTANCE);
        links.add("next", i < posts.size() - 1 ? postDetail(posts.get(i + 1), user) : JsonNull.INSTANCE);
        JsonObject o = new JsonObject();
        o.add("post", postDetail(post, user));
        o.add("links", links);
        return o;
    }

    /** All comments of a post, newest first, flat: a reply comes before the comment it answers (the app nests it). */
    private Object commentsResponse(JsonObject post, JsonObject user) {
        JsonArray list = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--)
            if (intOr(comments.get(i), "post_id", 0) == id(post)) list.add(commentJson(comments.get(i), user));
        JsonObject o = new JsonObject();
        o.add("comments", list);
        return o;
    }

    private Object sendComment(Req r) {
        JsonObject user = r.needUser();
        JsonObject post = post(r.pathInt(0));
        String content = r.param("content");
        if (content.isEmpty()) throw new Fail(422, "متن نظر خالی است");
        int repliedTo = 0;
        if (!r.param("replied_to").isEmpty()) {
            JsonObject parent = comment(post, Integer.parseInt(r.param("replied_to")));
            // a reply to a reply joins the thread of its first comment
            repliedTo = intOr(parent, "replied_to", 0) != 0 ? intOr(parent, "replied_to", 0) : id(parent);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", comments.stream().mapToInt(StubServer::id).max().orElse(0) + 1);
        c.addProperty("post_id", id(post));
        c.addProperty("user_id", id(user));
        c.addProperty("date", "همین الان");
        c.addProperty("content", content);
        c.addProperty("replied_to", repliedTo);
        comments.add(c);
        JsonArray list = new JsonArray();
        list.add(commentJson(c, user));
        JsonObject data = new JsonObject();
        data.add("comment", list);
        data.addProperty("message", "نظر شما ثبت شد");
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** "up" or "down"; the same vote again takes it back. */
    private Object vote(Req r) {
        JsonObject user = r.needUser();
        JsonObject c = comment(post(r.pathInt(0)), r.pathInt(1));
        String v = r.param("vote");
        if (!v.equals("up") && !v.equals("down")) throw new Fail(422, "رأی نامعتبر است");
        JsonObject mine = votes.stream().filter(x -> intOr(x, "comment_id", 0) == id(c) && intOr(x, "user_id", 0) == id(user))
                .findFirst().orElse(null);
        if (mine != null && str(mine, "vote").equals(v)) {
            votes.remove(mine);
        } else {
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("comment_id", id(c));
                mine.addProperty("user_id", id(user));
                votes.add(mine);
            }
            mine.addProperty("vote", v);
        }
        return commentJson(c, user);
    }

    private Object syncBookmarks(Req r) {
        JsonObject user = r.needUser();
        JsonObject data;
        try {
            data = JsonParser.parseString(r.param("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(422, "داده همگام‌سازی نامعتبر است");
        }
        bookmarkSyncs.add(data);
        JsonArray marks = user.getAsJsonArray("bookmarks");
        for (int id : idsIn(data.get("add"))) if (findPost(id) != null && !ids(marks).contains(id)) marks.add(id);
        for (int id : idsIn(data.get("delete"))) marks.remove(new com.google.gson.JsonPrimitive(id));
        return bookmarksPage(user, 1, Integer.MAX_VALUE);
    }

    private Object bookmarksPage(JsonObject user, int page) {
        return bookmarksPage(user, page, SYNC_PAGE_SIZE);
    }

    /** The user's bookmarked posts, in full, as {"data": {"posts": [...]}}. */
    private Object bookmarksPage(JsonObject user, int page, int size) {
        List<Integer> marks = ids(user.getAsJsonArray("bookmarks"));
        List<JsonObject> marked = posts.stream().filter(p -> marks.contains(id(p))).collect(Collectors.toList());
        JsonObject data = page(marked, page, size, p -> postDetail(p, user));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Ids of a sync part: an object keyed by id ({"12": time}) or an array of ids. */
    private static List<Integer> idsIn(JsonElement part) {
        List<Integer> out = new ArrayList<>();
        if (part == null || part.isJsonNull()) return out;
        if (part.isJsonObject()) {
            for (String key : part.getAsJsonObject().keySet()) out.add(Integer.parseInt(key));
        } else if (part.isJsonArray()) {
            for (JsonElement e : part.getAsJsonArray())
                out.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsInt() : e.getAsInt());
        }
        return out;
    }

    private JsonObject authResponse(JsonObject user) {
        String token = "tk-" + UUID.randomUUID();
        tokens.put(token, id(user));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", userJson(user));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** The e-mail a Google id token was issued for: its JWT payload's "email", else the e-mail sent with it. */
    private static String googleEmail(Req r) {
        String token = r.param("id_token");
        if (token.isEmpty()) throw new Fail(422, "توکن گوگل نامعتبر است");
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                if (payload.has("email")) return payload.get("email").getAsString();
            } catch (RuntimeException ignored) {
                throw new Fail(422, "توکن گوگل نامعتبر است");
            }
        }
        if (r.param("email").isEmpty()) throw new Fail(422, "توکن گوگل نامعتبر است");
        return r.param("email");
    }

    private JsonObject newUser(Req r, String email, String googleId) {
        String username = r.param("username");
        String password = r.param("password");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty())
            throw new Fail(422, "نام کاربری، ایمیل و رمز عبور را وارد کنید");
        if (!email.contains("@")) throw new Fail(422, "ایمیل نامعتبر است");
        if (password.length() < 6) throw new Fail(422, "رمز عبور باید دست‌کم ۶ نویسه باشد");
        if (users.stream().anyMatch(u -> username.equalsIgnoreCase(str(u, "username"))))
            throw new Fail(422, "این نام کاربری قبلا ثبت شده است");
        if (users.stream().anyMatch(u -> email.equalsIgnoreCase(str(u, "email"))))
            throw new Fail(422, "این ایمیل قبلا ثبت شده است");
        JsonObject u = new JsonObject();
        u.addProperty("id", users.stream().mapToInt(StubServer::id).max().orElse(0) + 1);
        u.addProperty("username", username);
        u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("display_name", r.param("display_name").isEmpty() ? username : r.param("display_name"));
        u.addProperty("avatar", "{host}/images/user-" + u.get("id").getAsInt() + ".png");
        u.addProperty("google_id", googleId);
        u.add("bookmarks", new JsonArray());
        users.add(u);
        return u;
    }

    private Object updateProfile(Req r) {
        JsonObject user = r.needUser();
        String username = r.param("username");
        if (!username.isEmpty() && !username.equalsIgnoreCase(str(user, "username"))) {
            if (users.stream().anyMatch(u -> username.equalsIgnoreCase(str(u, "username"))))
                throw new Fail(422, "این نام کاربری قبلا ثبت شده است");
            user.addProperty("username", username);
        }
        if (!r.param("display_name").isEmpty()) user.addProperty("display_name", r.param("display_name"));
        boolean avatarUpdated = !r.param("avatar").isEmpty();
        if (avatarUpdated) {
            // the uploaded picture is kept and served at a new address
            String path = "images/user-" + id(user) + "-" + UUID.randomUUID() + ".png";
            try {
                images.put(path, Base64.getMimeDecoder().decode(r.param("avatar")));
            } catch (IllegalArgumentException e) {
                throw new Fail(422, "تصویر نامعتبر است");
            }
            user.addProperty("avatar", "{host}/" + path);
        }
        JsonObject status = new JsonObject();
        status.addProperty("avatar_updated", avatarUpdated);
        JsonObject data = new JsonObject();
        data.add("status", status);
        data.add("user", userJson(user));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("message", "پروفایل به‌روز شد");
        return o;
    }

    // ---------------------------------------------------------------------------------------------------------
    // views of stored items (the field names of app.model)

    private JsonObject postSummary(JsonObject p, JsonObject user) {
        JsonObject author = findOrNull(authors, intOr(p, "author_id", 0));
        JsonObject o = new JsonObject();
        o.addProperty("id", id(p));
        o.addProperty("type", kind(p));
        o.addProperty("title", str(p, "title"));
        o.addProperty("date", str(p, "date"));
        o.addProperty("publish_date", str(p, "publish_date"));
        o.addProperty("modified_time", p.get("modified_time").getAsLong());
        o.addProperty("author", author == null ? "" : str(author, "display_name"));
        o.addProperty("author_id", intOr(p, "author_id", 0));
        o.addProperty("author_avatar", author == null ? null : str(author, "avatar"));
        o.addProperty("comments_count", commentCount(p));
        o.addProperty("is_bookmark", user != null && ids(user.getAsJsonArray("bookmarks")).contains(id(p)));
        o.addProperty("image", str(p, "image"));
        o.addProperty("link", "{host}/p/" + id(p));
        o.addProperty("shortlink", "{host}/?p=" + id(p));
        boolean featured = p.has("featured") && p.get("featured").getAsBoolean();
        o.addProperty("featured", featured);
        o.addProperty("isFeatured", featured);
        for (String flag : new String[]{"rooziato-promote", "zaltenia-promote", "vigiato-promote"})
            o.addProperty(flag, p.has(flag) && p.get(flag).getAsBoolean());
        if (p.has("app_platforms")) o.add("app_platforms", p.get("app_platforms"));
        return o;
    }

    private JsonObject postDetail(JsonObject p, JsonObject user) {
        JsonObject o = postSummary(p, user);
        JsonArray cats = new JsonArray();
        for (int id : ids(p, "categories")) cats.add(categoryJson(find(categories, id, "")));
        o.add("categories", cats);
        JsonArray labs = new JsonArray();
        for (int id : ids(p, "labels")) labs.add(labelJson(find(labels, id, "")));
        o.add("labels", labs);
        o.add("sources", p.get("sources"));
        JsonArray related = new JsonArray();
        for (int id : ids(p, "related")) {
            JsonObject rp = findPost(id);
            JsonObject view = new JsonObject();
            view.addProperty("id", id);
            view.addProperty("title", str(rp, "title"));
            view.addProperty("image", str(rp, "image"));
            related.add(view);
        }
        o.add("related_posts", related);
        // the two newest comments
        JsonArray preview = new JsonArray();
        List<JsonObject> own = comments.stream().filter(c -> intOr(c, "post_id", 0) == id(p)).collect(Collectors.toList());
        for (int i = own.size() - 1; i >= 0 && preview.size() < 2; i--) preview.add(commentJson(own.get(i), user));
        o.add("comments_preview", preview);
        JsonArray content = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("content")) {
            JsonObject node = e.getAsJsonObject().deepCopy();
            JsonObject atts = node.getAsJsonObject("atts");
            if (atts != null && atts.has("post_ids")) {
                // a "dcp" node lists other posts, read from the store
                JsonArray summaries = new JsonArray();
                for (int id : ids(atts.getAsJsonArray("post_ids"))) summaries.add(postSummary(findPost(id), user));
                atts.remove("post_ids");
                atts.add("dcpData", summaries);
            }
            content.add(node);
        }
        o.add("content", content);
        return o;
    }

    private JsonObject commentJson(JsonObject c, JsonObject user) {
        JsonObject writer = intOr(c, "user_id", 0) == 0 ? null : userById(intOr(c, "user_id", 0));
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("date", str(c, "date"));
        o.addProperty("likes_count", votes.stream().filter(v -> intOr(v, "comment_id", 0) == id(c) && str(v, "vote").equals("up")).count());
        o.addProperty("dislikes_count", votes.stream().filter(v -> intOr(v, "comment_id", 0) == id(c) && str(v, "vote").equals("down")).count());
        o.addProperty("content", str(c, "content"));
        int repliedTo = intOr(c, "replied_to", 0);
        o.addProperty("replied_to", repliedTo);
        JsonObject parent = repliedTo == 0 ? null : findOrNull(comments, repliedTo);
        o.addProperty("replied_to_author", parent == null ? null : commentAuthor(parent));
        o.addProperty("owner", writer != null && user != null && id(writer) == id(user));
        String like = null;
        if (user != null) for (JsonObject v : votes)
            if (intOr(v, "comment_id", 0) == id(c) && intOr(v, "user_id", 0) == id(user)) like = str(v, "vote");
        o.addProperty("like", like);
        o.addProperty("author", commentAuthor(c));
        o.addProperty("author_image", writer == null ? "{host}/images/guest.png" : str(writer, "avatar"));
        return o;
    }

    private String commentAuthor(JsonObject c) {
        int userId = intOr(c, "user_id", 0);
        return userId == 0 ? str(c, "author") : str(userById(userId), "display_name");
    }

    private JsonObject userJson(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_logined", true);
        o.addProperty("id", id(u));
        o.addProperty("username", str(u, "username"));
        o.addProperty("display_name", str(u, "display_name"));
        o.addProperty("email", str(u, "email"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("get_notification", "1");
        return o;
    }

    private JsonObject categoryJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("title", str(c, "title"));
        o.addProperty("icon", str(c, "icon"));
        o.addProperty("posts_count", posts.stream().filter(p -> inCategory(p, id(c))).count());
        return o;
    }

    private JsonObject labelJson(JsonObject l) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(l));
        o.addProperty("title", str(l, "title"));
        o.addProperty("posts_count", posts.stream().filter(p -> ids(p, "labels").contains(id(l))).count());
        return o;
    }

    private Object categoriesOf(int parent) {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) if (intOr(c, "parent", 0) == parent) list.add(categoryJson(c));
        JsonObject o = new JsonObject();
        o.add("categories", list);
        return o;
    }

    private Object labelList() {
        JsonArray list = new JsonArray();
        for (JsonObject l : labels) list.add(labelJson(l));
        JsonObject o = new JsonObject();
        o.add("labels", list);
        return o;
    }

    // ---------------------------------------------------------------------------------------------------------
    // look-ups

    private static String kind(JsonObject p) {
        return str(p, "type");
    }

    /** The numeric post kinds of the "type" query: 1 reviews, 2 apps, anything else news. */
    private static String kindOfType(String type) {
        return type.equals("1") ? "review" : type.equals("2") ? "app" : "post";
    }

    private boolean inCategory(JsonObject p, int categoryId) {
        for (int id : ids(p, "categories")) {
            if (id == categoryId) return true;
            JsonObject c = findOrNull(categories, id);
            if (c != null && intOr(c, "parent", 0) == categoryId) return true;
        }
        return false;
    }

    /** The title and every text of the body (not its addresses), lower-cased. */
    private static String searchText(JsonObject p) {
        StringBuilder sb = new StringBuilder(str(p, "title"));
        texts(p.get("content"), sb);
        return sb.toString().toLowerCase();
    }

    private static void texts(JsonElement e, StringBuilder sb) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) texts(x, sb);
        else if (e.isJsonObject()) for (JsonElement x : e.getAsJsonObject().asMap().values()) texts(x, sb);
        else if (e.isJsonPrimitive() && !e.getAsString().startsWith("{host}")) sb.append(' ').append(e.getAsString());
    }

    private int commentCount(JsonObject p) {
        return (int) comments.stream().filter(c -> intOr(c, "post_id", 0) == id(p)).count();
    }

    private JsonObject post(int id) {
        JsonObject p = findPost(id);
        if (p == null) throw new Fail(404, "مطلب یافت نشد");
        return p;
    }

    private JsonObject findPost(int id) {
        return findOrNull(posts, id);
    }

    /** A post by its link ({host}/p/ID, with any host), short link (?p=ID) or bare id/slug. */
    private JsonObject postByUrl(String url) {
        Matcher m = Pattern.compile("(?:/p/|[?&]p=|^)(\\d+)/?$").matcher(url.trim());
        if (!m.find()) throw new Fail(404, "مطلب یافت نشد");
        return post(Integer.parseInt(m.group(1)));
    }

    private JsonObject comment(JsonObject post, int commentId) {
        JsonObject c = findOrNull(comments, commentId);
        if (c == null || intOr(c, "post_id", 0) != id(post)) throw new Fail(404, "نظر یافت نشد");
        return c;
    }

    private JsonObject category(int id) {
        return find(categories, id, "دسته‌بندی یافت نشد");
    }

    private JsonObject label(int id) {
        return find(labels, id, "برچسب یافت نشد");
    }

    private JsonObject userById(int id) {
        return findOrNull(users, id);
    }

    private static JsonObject find(List<JsonObject> list, int id, String notFound) {
        JsonObject o = findOrNull(list, id);
        if (o == null) throw new Fail(404, notFound);
        return o;
    }

    private static JsonObject findOrNull(List<JsonObject> list, int id) {
        for (JsonObject o : list) if (id(o) == id) return o;
        return null;
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<Integer> ids(JsonObject o, String key) {
        return o.has(key) ? ids(o.getAsJsonArray(key)) : new ArrayList<>();
    }

    private static List<Integer> ids(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }

    // ---------------------------------------------------------------------------------------------------------
    // metrix: the analytics SDK's servers (its event and config server, its crash-report server), under metrix/.
    // The SDK's setting metrix.base.url points it here. What they are sent stays in the lists below.

    /** Parcels of events as received, each with "appId" and "authorization" (the header, or null) added. */
    public final List<JsonObject> metrixParcels = new ArrayList<>();
    /** Crash reports as received, each with "auth" (the X-Sentry-Auth header) added. */
    public final List<JsonObject> crashReports = new ArrayList<>();
    /** The config the SDK is answered (its fields as the SDK names them; an absent field keeps the SDK's default). */
    public final JsonObject metrixConfig = new JsonObject();

    /** The server's time, as the analytics SDK reads it (milliseconds). */
    public volatile long metrixTimeOffset;

    {
        post("metrix/{appId}/events", r -> {
            JsonObject parcel = JsonParser.parseString(r.body).getAsJsonObject();
            parcel.addProperty("appId", r.pathValues.get(0));
            parcel.addProperty("authorization", r.exchange.getRequestHeaders().getFirst("Authorization"));
            metrixParcels.add(parcel);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "ok");
            answer.addProperty("timestamp", System.currentTimeMillis() + metrixTimeOffset);
            return answer;
        });
        get("metrix/{appId}/config", r -> {
            JsonObject answer = new JsonObject();
            answer.add("config", metrixConfig.deepCopy());
            answer.addProperty("timestamp", System.currentTimeMillis() + metrixTimeOffset);
            return answer;
        });
        post("metrix/sentry/store", r -> {
            JsonObject report = JsonParser.parseString(r.body).getAsJsonObject();
            report.addProperty("auth", r.exchange.getRequestHeaders().getFirst("X-Sentry-Auth"));
            crashReports.add(report);
            return new JsonObject();
        });
    }

    // metrix: end
}
