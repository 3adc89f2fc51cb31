// Stand-in for the app's main API server, for tests and the start command.
// One HTTP request as the stand-in's handlers see it.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Request {
    public final String method;
    public final String path;
    private final Map<String, String> query;
    private final Map<String, String> headers;
    private final JsonElement body;
    private final byte[] raw;

    Request(String method, String path, Map<String, String> query, Map<String, String> headers,
            JsonElement body, byte[] raw) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.raw = raw;
    }

    Request withPath(String newPath) {
        String trimmed = newPath.endsWith("/") ? newPath.substring(0, newPath.length() - 1) : newPath;
        return new Request(method, trimmed, query, headers, body, raw);
    }

    public String query(String name) {
        return query.get(name);
    }

    /** Header by case-insensitive name, or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The JSON object body; a missing or non-object body fails with 400. */
    public JsonObject body() {
        if (body == null || !body.isJsonObject()) {
            throw new Reply.Failure(Reply.error(400, "INVALID_BODY", "A JSON object body is required"));
        }
        return body.getAsJsonObject();
    }

    public int rawLength() {
        return raw.length;
    }

    /** The body as sent (multipart forms are read from it). */
    byte[] raw() {
        return raw;
    }
}
