// Stands in for the ad SDK's server (see stubs/README.md): the endpoints that the SDK's client
// (network.ApiService) calls, under /ad/v2/ of the stand-in server. It answers plainly (no ads, no
// configuration) and keeps every request it is sent; the tracking URLs and crash reports that the SDK
// sends to absolute URLs are kept when they point here.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AdEndpoints {
    /** The base URL the SDK's client takes (system property {@code ad.base.url}), under the server's own. */
    public static final String PATH = "/ad/v2/";

    /** One request as received. */
    public static final class Received {
        public final String method;
        /** The path below /ad/v2/, without the query. */
        public final String path;
        public final String query;
        public final String authorization;
        public final String developerKey;
        /** The JSON body, or null. */
        public final JsonElement body;

        Received(String method, String path, String query, String authorization, String developerKey, JsonElement body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.authorization = authorization;
            this.developerKey = developerKey;
            this.body = body;
        }
    }

    public final List<Received> received = new ArrayList<>();
    /** Tokens given out by "token/". */
    public final List<String> tokens = new ArrayList<>();

    /** The requests kept for a path (below /ad/v2/). */
    public synchronized List<Received> to(String path) {
        List<Received> found = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) found.add(r);
        }
        return found;
    }

    void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().substring(PATH.length()).replaceAll("/+$", "");
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement body = text.isEmpty() ? null : JsonParser.parseString(text);
        String answer;
        synchronized (this) {
            received.add(new Received(method, path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("authorization"), ex.getRequestHeaders().getFirst("developer-key"), body));
            answer = answer(method, path);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String method, String path) {
        if (method.equals("GET") && path.equals("token")) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return o.toString();
        }
        if (method.equals("GET") && path.equals("sdks/config")) return "{}";
        if (method.equals("GET") && path.equals("location/european")) return "{\"isEuropean\":false}";
        // no ads to suggest
        if (method.equals("POST") && (path.equals("suggestions") || path.equals("native/video") || path.equals("native/banner"))) {
            return "{\"suggestions\":[]}";
        }
        // status updates, user data, inventories, error logs, tracking URLs, crash reports: kept, nothing to say
        return "";
    }
}
