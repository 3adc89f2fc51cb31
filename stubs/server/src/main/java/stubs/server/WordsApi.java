// Stand-in for the app's main API server, for tests and the start command.
// The word endpoints (ContentApi): GET lexemes (by ids, or a language's catalog after a cursor), GET definitions,
// GET example_v2 and GET lexeme/pronunciation, from the "words" section of content.json. Pronunciations are
// synthesized here as short PCM WAV recordings, one voice per narrator.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class WordsApi {
    /** Most ids one lexemes request may name (the app asks in batches of 100). */
    static final int MAX_IDS = 100;
    /** Most lexemes one catalog page returns. */
    static final int CATALOG_PAGE = 1000;
    /** Narrators that have recordings, and the pitch (Hz) of their synthesized voice. */
    private static final Map<String, Integer> NARRATORS = Map.of("main-us", 220, "main-uk", 180);
    private static final int SAMPLE_RATE = 8000;

    private final StubState state;
    private final Map<Long, JsonObject> words = new TreeMap<>();

    WordsApi(StubState state) {
        this.state = state;
    }

    /** Read from the content on first use (the state's content is set after its fields). */
    private synchronized Map<Long, JsonObject> words() {
        if (words.isEmpty()) {
            for (JsonObject word : Json.objects(state.content().words())) {
                Long id = Json.longValue(word, "id");
                if (id != null && id > 0) words.put(id, word);
            }
        }
        return words;
    }

    /** GET lexemes?lexeme=1,2,3&language=  or  GET lexemes?last_lexeme_id=N&language=german (streamed catalog). */
    Reply lexemes(Request request) {
        state.accountId(request);
        String language = request.query("language");
        JsonArray found = new JsonArray();
        String ids = request.query("lexeme");
        if (ids != null) {
            Set<Long> wanted = new LinkedHashSet<>();
            for (String part : ids.split(",")) {
                if (part.isBlank()) continue;
                try {
                    wanted.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException e) {
                    return Reply.error(422, "LEXEME_INVALID", "lexeme", "Not a lexeme id: " + part);
                }
            }
            if (wanted.isEmpty()) return Reply.error(422, "LEXEME_REQUIRED", "lexeme", "Name at least one lexeme id");
            if (wanted.size() > MAX_IDS) {
                return Reply.error(422, "TOO_MANY_LEXEMES", "lexeme", "Ask for at most " + MAX_IDS + " lexemes at once");
            }
            for (Long id : wanted) {
                JsonObject word = words().get(id);
                if (word != null && matchesLanguage(word, language)) found.add(lexeme(word));
            }
        } else {
            Long first = parseLong(request.query("last_lexeme_id"));
            if (first == null) return Reply.error(422, "CURSOR_REQUIRED", "last_lexeme_id", "last_lexeme_id is required");
            if (language == null || language.isBlank()) {
                return Reply.error(422, "LANGUAGE_REQUIRED", "language", "A catalog needs a language");
            }
            // The app sends the id after the last one it stored; ids come back rising.
            for (JsonObject word : words().values()) {
                if (found.size() >= CATALOG_PAGE) break;
                if (Json.longValue(word, "id") >= first && matchesLanguage(word, language)) found.add(lexeme(word));
            }
        }
        JsonObject body = new JsonObject();
        body.add("lexemes", found);
        return Reply.ok(body);
    }

    /** GET definitions?lexeme=ID */
    Reply definitions(Request request) {
        state.accountId(request);
        JsonObject word = word(request, "lexeme");
        JsonArray definitions = new JsonArray();
        for (JsonObject entry : Json.objects(word.get("definitions"))) {
            JsonObject definition = entry.deepCopy();
            definition.addProperty("lexeme", Json.longValue(word, "id"));
            definitions.add(definition);
        }
        JsonObject body = new JsonObject();
        body.add("definitions", definitions);
        return Reply.ok(body);
    }

    /** GET example_v2?lexeme_id=ID */
    Reply examples(Request request) {
        state.accountId(request);
        JsonObject word = word(request, "lexeme_id");
        JsonArray examples = new JsonArray();
        for (JsonObject example : Json.objects(word.get("examples"))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Json.longValue(example, "id"));
            item.add("data", example.deepCopy());
            examples.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("examples", examples);
        return Reply.ok(body);
    }

    /** GET lexeme/pronunciation?lexeme_id=ID&narrator=main-us|main-uk : audio/wav bytes. */
    Reply pronunciation(Request request) {
        state.accountId(request);
        JsonObject word = word(request, "lexeme_id");
        String narrator = request.query("narrator");
        Integer pitch = narrator == null ? null : NARRATORS.get(narrator);
        if (pitch == null) return Reply.error(404, "NARRATOR_UNKNOWN", "No recordings by narrator " + narrator);
        if (!"en".equals(language(word))) {
            return Reply.error(404, "NO_PRONUNCIATION", "No recording of lexeme " + Json.longValue(word, "id"));
        }
        return Reply.bytes("audio/wav", wav(Json.string(word, "text"), pitch));
    }

    private JsonObject word(Request request, String key) {
        String raw = request.query(key);
        Long id = parseLong(raw);
        if (id == null || id <= 0) {
            throw new Reply.Failure(Reply.error(422, "LEXEME_REQUIRED", key, key + " must be a lexeme id"));
        }
        JsonObject word = words().get(id);
        if (word == null) throw new Reply.Failure(Reply.error(404, "LEXEME_NOT_FOUND", "No lexeme " + id));
        return word;
    }

    private static JsonObject lexeme(JsonObject word) {
        JsonObject lexeme = new JsonObject();
        lexeme.addProperty("id", Json.longValue(word, "id"));
        lexeme.addProperty("type", Json.string(word, "type"));
        lexeme.addProperty("text", Json.string(word, "text"));
        lexeme.addProperty("language", language(word));
        return lexeme;
    }

    /** A word's language: "en" unless the data names another (by the catalog's language name). */
    private static String language(JsonObject word) {
        String language = Json.string(word, "language");
        return language == null ? "en" : language;
    }

    /** A blank language matches every word; "english" and "en" name the same one. */
    private static boolean matchesLanguage(JsonObject word, String language) {
        if (language == null || language.isBlank()) return true;
        String own = language(word);
        return own.equals(language) || ("en".equals(own) && "english".equals(language));
    }

    private static Long parseLong(String raw) {
        if (raw == null) return null;
        try {
            return Long.parseLong(raw.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** One short tone per syllable-ish group of letters, at the narrator's pitch: 16-bit mono PCM in a WAV file. */
    static byte[] wav(String text, int pitch) {
        List<Integer> tones = new ArrayList<>();
        for (String part : text.split("[^A-Za-z]+")) {
            if (part.isEmpty()) continue;
            int groups = Math.max(1, part.replaceAll("[^aeiouyAEIOUY]+", " ").trim().split(" ").length);
            for (int i = 0; i < groups; i++) tones.add(pitch + 20 * (i % 3));
        }
        if (tones.isEmpty()) tones.add(pitch);
        int samplesPerTone = SAMPLE_RATE / 5;
        ByteBuffer pcm = ByteBuffer.allocate(tones.size() * samplesPerTone * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int tone : tones) {
            for (int i = 0; i < samplesPerTone; i++) {
                double envelope = Math.sin(Math.PI * i / samplesPerTone);
                pcm.putShort((short) (8000 * envelope * Math.sin(2 * Math.PI * tone * i / SAMPLE_RATE)));
            }
        }
        byte[] data = pcm.array();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(data.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(header.array());
        out.writeBytes(data);
        return out.toByteArray();
    }
}
