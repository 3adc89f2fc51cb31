// Stand-in for the app's media host (lesson media, images and dictionary files), for tests and the start command.
// Served by the stand-in server under /media/ on 127.0.0.1; the app reaches it through the URLs the catalogue
// hands out and, for relative paths, the system property talvelio.media.baseUrl (read by usecase/MediaUrls).
// GET mediacasts/{id}.json: the mediacast's transcript, built from content.json (its "transcript" lines, else its
// title); GET mediacasts/{id}.mp3: the placeholder audio stubs/server/media/placeholder.mp3; GET uploads/avatars/*: an
// uploaded profile picture (AuthApi); GET any other .jpg/.png: the placeholder image stubs/server/media/placeholder.png;
// GET dictionaries/{name}.db: the dictionary files under stubs/server/media/dictionaries (SQLite, made from content.json
// "words").
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaApi {
    private static final Pattern MEDIACAST = Pattern.compile("^mediacasts/(\\d{1,18})\\.(json|mp3)$");
    private static final Pattern DICTIONARY = Pattern.compile("^dictionaries/([a-z0-9-]+\\.db)$");
    /** Milliseconds of audio a transcript line covers. */
    private static final long LINE_MILLIS = 2_500L;

    private final StubState state;
    private volatile String base = "http://127.0.0.1" + StubServer.MEDIA_PREFIX;
    private Path files;

    MediaApi(StubState state) {
        this.state = state;
    }

    /** The media host's base URL (ends with /media/); set when the server starts. */
    public String base() {
        return base;
    }

    void base(String base) {
        this.base = base;
    }

    /** The dictionaries of the data file with their file and online template on this media host. */
    JsonArray dictionaries(JsonArray dictionaries) {
        for (JsonObject dictionary : Json.objects(dictionaries)) {
            String file = Json.string(dictionary, "file");
            if (file != null && !file.isBlank()) dictionary.addProperty("file", base + file);
            String online = Json.string(dictionary, "url_online");
            // The app takes only https templates with %s; a web view loads them, so no fetch reaches this plain server.
            if (online != null && !online.isBlank()) dictionary.addProperty("url_online", base.replaceFirst("^http:", "https:") + online);
        }
        return dictionaries;
    }

    Reply get(Request request) {
        if (!"GET".equals(request.method)) return Reply.error(405, "METHOD_NOT_ALLOWED", "Only GET");
        Matcher mediacast = MEDIACAST.matcher(request.path);
        if (mediacast.matches()) {
            JsonObject data = state.catalog().mediacastData(Long.parseLong(mediacast.group(1)));
            if (data == null) return Reply.error(404, "NOT_FOUND", "No mediacast " + mediacast.group(1));
            if ("mp3".equals(mediacast.group(2))) return Reply.bytes("audio/mpeg", read("placeholder.mp3"));
            return Reply.bytes("application/json; charset=utf-8", transcript(data).toString().getBytes(StandardCharsets.UTF_8));
        }
        Matcher dictionary = DICTIONARY.matcher(request.path);
        if (dictionary.matches()) {
            Path file = dir().resolve("dictionaries").resolve(dictionary.group(1));
            if (!Files.isRegularFile(file)) return Reply.error(404, "NOT_FOUND", "No dictionary " + dictionary.group(1));
            return Reply.bytes("application/octet-stream", read("dictionaries/" + dictionary.group(1)));
        }
        byte[] avatar = state.authApi.avatar(request.path);
        if (avatar != null) return Reply.bytes("image/" + request.path.substring(request.path.lastIndexOf('.') + 1).replace("jpg", "jpeg"), avatar);
        if (request.path.endsWith(".jpg") || request.path.endsWith(".png")) {
            return Reply.bytes("image/png", read("placeholder.png"));
        }
        return Reply.error(404, "NOT_FOUND", "No media " + request.path);
    }

    /** The transcript the app reads: {"content":[{"sentence":{start, end, transcript:[{text}], translation}}]}. */
    private static JsonObject transcript(JsonObject mediacast) {
        List<String> lines = Json.strings(mediacast.get("transcript"));
        if (lines.isEmpty()) lines = List.of(Json.string(mediacast, "title") + ".");
        JsonArray content = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject text = new JsonObject();
            text.addProperty("text", lines.get(i));
            JsonArray transcript = new JsonArray();
            transcript.add(text);
            JsonObject sentence = new JsonObject();
            sentence.addProperty("start_time_millis", i * LINE_MILLIS);
            sentence.addProperty("end_time_millis", (i + 1) * LINE_MILLIS);
            sentence.add("transcript", transcript);
            sentence.add("translation", new JsonArray());
            JsonObject item = new JsonObject();
            item.add("sentence", sentence);
            content.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    private byte[] read(String name) {
        try {
            return Files.readAllBytes(dir().resolve(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** stubs/server/media, found from the working directory or its parents (as content.json is). */
    private synchronized Path dir() {
        if (files != null) return files;
        Path dir = Path.of("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/media");
            if (Files.isDirectory(candidate)) return files = candidate;
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/media not found");
    }
}
