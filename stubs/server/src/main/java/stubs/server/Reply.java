// Stand-in for the app's main API server, for tests and the start command.
// A status and a JSON body; errors use the keys the app's ServerErrorModel reads (general, uid, otp...)
// plus a machine-readable "code".
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {
    public final int status;
    public final JsonElement body;

    public Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    /** A non-JSON body (audio, files) and its content type; null for JSON replies. */
    public byte[] bytes;
    public String contentType;

    public static Reply bytes(String contentType, byte[] bytes) {
        Reply reply = new Reply(200, null);
        reply.bytes = bytes;
        reply.contentType = contentType;
        return reply;
    }

    public static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    public static Reply error(int status, String code, String message) {
        return error(status, code, "general", message);
    }

    /** An error whose message is shown on one field (uid, otp, username...). */
    public static Reply error(int status, String code, String field, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty(field, message);
        return new Reply(status, body);
    }

    /** Thrown by handlers to answer with an error at once. */
    public static final class Failure extends RuntimeException {
        public final Reply reply;

        public Failure(Reply reply) {
            super(reply.body == null ? String.valueOf(reply.status) : reply.body.toString(), null, false, false);
            this.reply = reply;
        }
    }
}
