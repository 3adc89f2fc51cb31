// Stand-in for the app's main API server, for tests and the start command.
// The course content, onboarding questionnaire, placement words, dictionaries and daily goals the
// stand-in serves, read from the plain JSON data file stubs/server/content.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class Content {
    /** System property naming the data file; without it stubs/server/content.json (from the working dir or its parents) or the classpath copy is read. */
    public static final String FILE_PROPERTY = "stubs.server.content";

    private final JsonObject root;

    private Content(JsonObject root) {
        this.root = root;
    }

    public static Content load(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Content(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Content load() {
        String property = System.getProperty(FILE_PROPERTY);
        if (property != null && !property.isBlank()) return load(Path.of(property));
        Path dir = Path.of("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/content.json");
            if (Files.isRegularFile(candidate)) return load(candidate);
            dir = dir.getParent();
        }
        InputStream in = Content.class.getResourceAsStream("/stubs/server/content.json");
        if (in == null) throw new IllegalStateException("stubs/server/content.json not found; set -D" + FILE_PROPERTY);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Content(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The whole data file, for sections read by one area's endpoints. */
    JsonObject root() {
        return root;
    }

    long checksum(String name) {
        Long value = Json.longValue(Json.object(root, "checksums"), name);
        return value == null ? 0L : value;
    }

    JsonArray dictionaries() {
        return root.getAsJsonArray("dictionaries").deepCopy();
    }

    /** Lexemes with their definitions, examples and language (WordsApi); empty when the file has none. */
    JsonArray words() {
        JsonArray words = root.getAsJsonArray("words");
        return words == null ? new JsonArray() : words.deepCopy();
    }

    JsonArray dailyGoals() {
        return root.getAsJsonArray("daily_goals").deepCopy();
    }

    List<JsonObject> courses() {
        return Json.objects(root.get("courses"));
    }

    JsonObject onboarding() {
        return root.getAsJsonObject("onboarding").deepCopy();
    }

    /** The onboarding step with this content type and slug, or null. */
    JsonObject onboardingStep(String contentType, String slug) {
        for (JsonObject step : Json.objects(root.getAsJsonObject("onboarding").get("data"))) {
            if (contentType.equals(Json.string(step, "content_type")) && slug.equals(Json.string(step, "slug"))) {
                return step;
            }
        }
        return null;
    }

    /** Placement words, by rising rank. */
    List<JsonObject> placementWords() {
        List<JsonObject> words = Json.objects(root.get("placement_words"));
        words.sort((a, b) -> Long.compare(Json.longValue(a, "rank"), Json.longValue(b, "rank")));
        return words;
    }

    /** The level whose threshold the known word count reaches. */
    String level(int knownWords) {
        String level = null;
        for (JsonObject entry : Json.objects(root.get("levels"))) {
            if (knownWords >= Json.intValue(entry, "min_words")) level = Json.string(entry, "level");
        }
        return level;
    }

    List<String> levels() {
        List<String> levels = new ArrayList<>();
        for (JsonObject entry : Json.objects(root.get("levels"))) levels.add(Json.string(entry, "level"));
        return levels;
    }
}
