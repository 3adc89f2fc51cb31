// Stand-in for the app's main API server, for tests and the start command.
// An HTTP server on 127.0.0.1 that serves the main API's paths under /api/v1/ from the state kept
// in StubState, plus /stub/... endpoints that a test or the start command uses to read one-time
// codes (no SMS or mail exists here) and to seed classic sessions, and POST /log/gelf, which takes the
// app's logs in place of its log host and keeps none.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Path prefix of the API; the app's base URL is http://127.0.0.1:PORT/api/v1/. */
    public static final String API_PREFIX = "/api/v1/";
    /** Path prefix of the stand-in's own endpoints (codes, seeding). */
    public static final String STUB_PREFIX = "/stub/";
    /** Path prefix of the stand-in media host (MediaApi); the app's media base URL is http://127.0.0.1:PORT/media/. */
    public static final String MEDIA_PREFIX = "/media/";
    /** Path of the stand-in log host: it takes the app's posted logs (GELF) and keeps none. */
    public static final String LOG_PATH = "/log/gelf";

    private static final Gson GSON = new Gson();

    private final StubState state;
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() {
        this(Content.load());
    }

    public StubServer(Path contentFile) {
        this(Content.load(contentFile));
    }

    public StubServer(Content content) {
        this.state = new StubState(content);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns this server. */
    public synchronized StubServer start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        server = http;
        state.media.base(mediaBaseUrl());
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        state.close();
    }

    public synchronized int port() {
        if (server == null) throw new IllegalStateException("not started");
        return server.getAddress().getPort();
    }

    /** The base URL the app is given (system property talvelio.api.baseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API_PREFIX;
    }

    /** The media base URL the app is given (system property talvelio.media.baseUrl). */
    public String mediaBaseUrl() {
        return "http://127.0.0.1:" + port() + MEDIA_PREFIX;
    }

    /** The log URL the app is given (system property talvelio.logs.url). */
    public String logsUrl() {
        return "http://127.0.0.1:" + port() + LOG_PATH;
    }

    /** The last one-time code issued for a mobile number or email, or null. */
    public String lastCode(String uid) {
        return state.lastCode(uid);
    }

    /** Makes a classic (older app) session token known, so auth/classic-session-exchange accepts it. */
    public void addClassicSession(String classicToken, String uid, boolean onboardingComplete, List<Long> courseIds) {
        state.addClassicSession(classicToken, uid, onboardingComplete, courseIds, false);
    }

    public StubState state() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(API_PREFIX)) {
                reply = state.api(request.withPath(path.substring(API_PREFIX.length())));
            } else if (path.startsWith(MEDIA_PREFIX)) {
                reply = state.media.get(request.withPath(path.substring(MEDIA_PREFIX.length())));
            } else if (path.equals(LOG_PATH) && request.method.equals("POST")) {
                reply = new Reply(202, null);
            } else if (path.startsWith(STUB_PREFIX)) {
                reply = stub(request.withPath(path.substring(STUB_PREFIX.length())));
            } else {
                reply = Reply.error(404, "NOT_FOUND", "No such path: " + path);
            }
        } catch (Reply.Failure failure) {
            reply = failure.reply;
        } catch (RuntimeException e) {
            reply = Reply.error(500, "SERVER_ERROR", String.valueOf(e));
        }
        write(exchange, reply);
    }

    private Reply stub(Request request) {
        switch (request.method + " " + request.path) {
            case "GET otp": {
                String uid = request.query("uid");
                String code = uid == null ? null : state.lastCode(uid);
                if (code == null) return Reply.error(404, "NO_CODE", "No code was issued for " + uid);
                JsonObject body = new JsonObject();
                body.addProperty("uid", uid);
                body.addProperty("code", code);
                return Reply.ok(body);
            }
            case "POST classic-session": {
                JsonObject body = request.body();
                String token = Json.string(body, "token");
                String uid = Json.string(body, "uid");
                if (token == null || token.isBlank() || uid == null || uid.isBlank()) {
                    return Reply.error(400, "INVALID", "token and uid are required");
                }
                List<Long> courseIds = Json.longs(body.get("course_ids"));
                state.addClassicSession(token, uid, Json.bool(body, "onboarding_complete", false), courseIds,
                        Json.bool(body, "unclear", false));
                JsonObject created = new JsonObject();
                created.addProperty("token", token);
                created.addProperty("uid", uid);
                return new Reply(201, created);
            }
            case "GET health": {
                JsonObject body = new JsonObject();
                body.addProperty("ok", true);
                return Reply.ok(body);
            }
            default:
                return Reply.error(404, "NOT_FOUND", "No such stub path: " + request.path);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        JsonElement body = null;
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (bytes.length > 0 && (contentType == null || contentType.contains("json"))) {
            try {
                body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Reply.Failure(Reply.error(400, "INVALID_JSON", "The body is not JSON"));
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> {
            if (!values.isEmpty()) headers.put(name.toLowerCase(), values.get(0));
        });
        return new Request(exchange.getRequestMethod().toUpperCase(), "", query(exchange.getRequestURI().getRawQuery()),
                headers, body, bytes);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void write(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.bytes != null ? reply.bytes
                : reply.body == null ? new byte[0] : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.contentType != null ? reply.contentType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: StubServer [port] [content.json]. Port 0 or none picks a free port; the base URL is printed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = args.length > 1 ? new StubServer(Path.of(args[1])) : new StubServer();
        stub.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("stand-in API listening: " + stub.baseUrl());
        System.out.println("one-time codes: GET http://127.0.0.1:" + stub.port() + STUB_PREFIX + "otp?uid=MOBILE_OR_EMAIL");
    }
}
