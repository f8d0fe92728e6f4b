/* Stand-in for the app's backend (the real one can't be had): a small HTTP server on 127.0.0.1 that answers
   every path ApiClient calls, keeps what the app posts in memory, and serves files (S3, APK, images). */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public static final Gson GSON = new Gson();
    /** How the app shows times. */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** What a route gets: the method, path, query, token header and the body (raw, and as JSON fields). */
    public static final class Request {
        public String method;
        public String path;
        public String token;
        public Map<String, String> query = new HashMap<>();
        public Map<String, Object> params = new HashMap<>();
        public byte[] raw;

        public String param(String key) {
            Object value = params.containsKey(key) ? params.get(key) : query.get(key);
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return value == null ? null : String.valueOf(value);
        }

        public int intParam(String key, int fallback) {
            String value = param(key);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }
    }

    /** A raw answer: status, content type, bytes and extra headers. */
    public static final class Raw {
        public int status = 200;
        public String contentType = "application/octet-stream";
        public byte[] body = new byte[0];
        public Map<String, String> headers = new HashMap<>();
    }

    public interface Route {
        /** Returns a Raw answer, or any object that is sent as JSON. */
        Object handle(Request request) throws IOException;
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** What the app has posted, by name (each area keeps its lists here), for later reads and for tests. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    /** The users by the token their requests carry, in the login answer's shape (token, user_id, name,
        nickname, avatar): those of users.json, and each one /login/wechat makes (see WebRoutes). */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        for (Map.Entry<String, JsonElement> seeded : data("users").entrySet()) {
            JsonObject user = seeded.getValue().getAsJsonObject();
            user.addProperty("token", seeded.getKey());
            user.addProperty("avatar", baseUrl() + user.get("avatar").getAsString());
            users.put(seeded.getKey(), user);
        }
        CoreRoutes.register(this);
        TaskRoutes.register(this);
        UploadRoutes.register(this);
        TravelRoutes.register(this);
        DailyRoutes.register(this);
        WebRoutes.register(this);
        StartRoutes.register(this);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a route; a path ending in "/*" answers every path under it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The user whose token the request carries, or null. */
    public JsonObject user(Request request) {
        return request.token == null ? null : users.get(request.token);
    }

    /** Serves the data files of stubs/server/data/DIR at the paths under PREFIX. */
    public void files(String prefix, String dir, String contentType) {
        route(prefix + "/*", request -> {
            byte[] bytes = file(dir + request.path.substring(prefix.length()));
            if (bytes == null) {
                return null;
            }
            Raw raw = new Raw();
            raw.contentType = contentType;
            raw.body = bytes;
            return raw;
        });
    }

    /** The bytes of the data file stubs/server/data/PATH, or null if there is none. */
    public static byte[] file(String path) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + path);
        if (in == null) {
            return null;
        }
        try (InputStream file = in) {
            return file.readAllBytes();
        }
    }

    /** The answer shape the app's beans read: code, msg and data. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    /** The list kept in the store under name, made empty the first time. */
    @SuppressWarnings("unchecked")
    public <T> List<T> list(String name) {
        return (List<T>) store.computeIfAbsent(name, key -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The server's time as the app shows times. */
    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The server's date: yyyy-MM-dd. */
    public static String today() {
        return LocalDate.now().toString();
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    /** The data file stubs/server/data/NAME.json, read from the class path. */
    public static JsonObject data(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name + ".json");
        if (in == null) {
            throw new IllegalStateException("no data file " + name + ".json");
        }
        return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
    }

    private Route find(String path) {
        Route route = routes.get(path);
        String prefix = path;
        while (route == null && prefix.lastIndexOf('/') > 0) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            route = routes.get(prefix + "/*");
        }
        return route;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            request.token = exchange.getRequestHeaders().getFirst("token");
            parseQuery(exchange.getRequestURI().getRawQuery(), request.query);
            request.raw = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json") && request.raw.length > 0) {
                Map<String, Object> params = GSON.fromJson(new String(request.raw, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() { }.getType());
                request.params.putAll(params);
            }
            Route route = find(request.path);
            Object answer = route == null ? null : route.handle(request);
            Raw raw;
            if (answer instanceof Raw) {
                raw = (Raw) answer;
            } else {
                raw = new Raw();
                if (answer == null) {
                    raw.status = 404;
                    answer = fail(404, "no such path " + request.path);
                }
                raw.contentType = "application/json; charset=utf-8";
                raw.body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            for (Map.Entry<String, String> header : raw.headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
            exchange.getResponseHeaders().add("Content-Type", raw.contentType);
            exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            if (raw.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(raw.body);
                }
            }
        } catch (RuntimeException | IOException e) {
            byte[] body = GSON.toJson(fail(500, e.toString())).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
