// Stand-in for the app's main API server, for tests and the start command.
// Serves POST auth/signinGoogle (a Google ID token signs in or registers the account of its verified
// email) and POST / DELETE profile/uploadAvatar (a multipart "profile_pic" image becomes, or stops
// being, the account's profile picture, served by MediaApi at the URL the profile names).
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class AuthApi {
    /** The OAuth client the app asks Google for ID tokens for (the app's R.string.googleOathClientId). */
    static final String GOOGLE_CLIENT_ID = "000000000000-placeholder.apps.googleusercontent.com";
    /** Largest accepted profile picture. */
    static final int MAX_AVATAR_BYTES = 2 * 1024 * 1024;

    private final StubState state;
    /** Stored profile pictures by their path. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private long nextAvatar = 1L;

    AuthApi(StubState state) {
        this.state = state;
    }

    /**
     * Reads the ID token's claims (issuer, audience, expiry, verified email). No Google signing keys exist
     * here, so the token's signature is not checked.
     */
    Reply signInGoogle(Request request) {
        String token = Json.string(request.body(), "google_token");
        if (token == null || token.isBlank()) {
            return Reply.error(422, "GOOGLE_TOKEN_REQUIRED", "google_token is required");
        }
        JsonObject claims = claims(token);
        if (claims == null) return Reply.error(401, "GOOGLE_TOKEN_INVALID", "Google sign-in failed; try again");
        String issuer = Json.string(claims, "iss");
        if (!"accounts.google.com".equals(issuer) && !"https://accounts.google.com".equals(issuer)) {
            return Reply.error(401, "GOOGLE_TOKEN_INVALID", "Google sign-in failed; try again");
        }
        if (!GOOGLE_CLIENT_ID.equals(Json.string(claims, "aud"))) {
            return Reply.error(401, "GOOGLE_AUDIENCE_INVALID", "This Google sign-in is not for this app");
        }
        Long expiry = Json.longValue(claims, "exp");
        if (expiry == null || expiry * 1000L <= System.currentTimeMillis()) {
            return Reply.error(401, "GOOGLE_TOKEN_EXPIRED", "Google sign-in has expired; try again");
        }
        String email = Json.string(claims, "email");
        if (email == null || !email.contains("@") || !Json.bool(claims, "email_verified", false)) {
            return Reply.error(403, "GOOGLE_EMAIL_UNVERIFIED", "This Google account has no verified email");
        }
        return Reply.ok(state.signInVerifiedEmail(email, "true".equalsIgnoreCase(request.header("defer-account-setup"))));
    }

    Reply uploadAvatar(Request request) {
        long accountId = state.accountId(request);
        String contentType = request.header("Content-Type");
        String boundary = boundary(contentType);
        if (boundary == null) return Reply.error(415, "MULTIPART_REQUIRED", "Send the picture as multipart/form-data");
        Part picture = part(request.raw(), boundary, "profile_pic");
        if (picture == null || picture.bytes.length == 0) {
            return Reply.error(422, "PICTURE_REQUIRED", "profile_pic", "Choose a picture");
        }
        if (picture.bytes.length > MAX_AVATAR_BYTES) {
            return Reply.error(413, "PICTURE_TOO_LARGE", "profile_pic", "The picture is larger than 2 MB");
        }
        String extension = imageType(picture.bytes);
        if (extension == null) return Reply.error(422, "PICTURE_INVALID", "profile_pic", "This file is not a picture");
        String path;
        synchronized (this) {
            path = "uploads/avatars/" + accountId + "-" + nextAvatar++ + "." + extension;
            avatars.put(path, picture.bytes);
        }
        return Reply.ok(state.setAvatar(accountId, state.media.base() + path));
    }

    Reply removeAvatar(Request request) {
        return Reply.ok(state.setAvatar(state.accountId(request), null));
    }

    /** A stored profile picture by its path on the media host (MediaApi serves it), or null. */
    synchronized byte[] avatar(String path) {
        return avatars.get(path);
    }

    private static JsonObject claims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length < 2) return null;
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) return null;
        for (String parameter : contentType.split(";")) {
            String trimmed = parameter.trim();
            if (trimmed.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String value = trimmed.substring("boundary=".length());
                return value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private record Part(String headers, byte[] bytes) {
    }

    /** The body part whose Content-Disposition names [name], or null. */
    private static Part part(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            if (headersStart > body.length) return null;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) return null;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd >= 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
                if (headers.toLowerCase(Locale.ROOT).contains("name=\"" + name.toLowerCase(Locale.ROOT) + "\"")) {
                    int contentStart = headersEnd + 4;
                    int contentEnd = Math.max(contentStart, next - 2);
                    byte[] content = new byte[contentEnd - contentStart];
                    System.arraycopy(body, contentStart, content, 0, content.length);
                    return new Part(headers, content);
                }
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The file extension of a JPEG, PNG, GIF or WebP image by its first bytes, or null. */
    private static String imageType(byte[] bytes) {
        if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 && (bytes[2] & 0xff) == 0xff) {
            return "jpg";
        }
        if (bytes.length >= 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "png";
        }
        if (bytes.length >= 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') return "gif";
        if (bytes.length >= 12 && bytes[0] == 'R' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == 'F'
                && bytes[8] == 'W' && bytes[9] == 'E' && bytes[10] == 'B' && bytes[11] == 'P') {
            return "webp";
        }
        return null;
    }
}
