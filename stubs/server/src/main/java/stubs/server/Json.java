// Stand-in for the app's main API server, for tests and the start command.
// Small readers for Gson trees that tolerate missing keys and JSON nulls.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Json {
    private Json() {
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    static Long longValue(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) return null;
        try {
            return value.getAsLong();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Integer intValue(JsonObject object, String key) {
        Long value = longValue(object, key);
        return value == null ? null : value.intValue();
    }

    static boolean bool(JsonObject object, String key, boolean fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? fallback : value.getAsBoolean();
    }

    static JsonObject object(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        if (array == null || !array.isJsonArray()) return list;
        for (JsonElement element : array.getAsJsonArray()) {
            if (element != null && element.isJsonObject()) list.add(element.getAsJsonObject());
        }
        return list;
    }

    static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array == null || !array.isJsonArray()) return list;
        for (JsonElement element : array.getAsJsonArray()) {
            if (element != null && element.isJsonPrimitive()) list.add(element.getAsString());
        }
        return list;
    }

    static List<Long> longs(JsonElement array) {
        List<Long> list = new ArrayList<>();
        if (array == null || !array.isJsonArray()) return list;
        for (JsonElement element : array.getAsJsonArray()) {
            if (element != null && element.isJsonPrimitive()) list.add(element.getAsLong());
        }
        return list;
    }

    static JsonArray array(Iterable<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) array.add(element);
        return array;
    }

    static JsonArray longArray(Iterable<Long> values) {
        JsonArray array = new JsonArray();
        for (Long value : values) array.add(value);
        return array;
    }
}
