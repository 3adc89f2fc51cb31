// Stand-in for the app's main API server, for tests and the start command.
// Serves POST student/setting: the account's settings (timezone, daily goal, streak and conversation
// notification opt-ins), kept in the one per-account settings store that the account setup fills
// ("daily_goal", and "notifications" as the default of every opt-in not set yet).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

final class SettingsApi {
    /** The notification opt-ins the app may set (StudentSettingsUpdate's keys). */
    static final String[] OPT_INS = {
            "streak_notification_opt_in", "streak_email_opt_in", "streak_sms_opt_in",
            "conversation_notification_opt_in", "conversation_email_opt_in", "conversation_sms_opt_in",
            "league_notification_opt_in", "friend_quest_notification_opt_in"};

    private final StubState state;

    SettingsApi(StubState state) {
        this.state = state;
    }

    /**
     * Applies "updated_data" (all of it or, when one value is invalid, none of it) and answers with the
     * settings; their data is left out when the sent "settings.checksum" already matches and nothing changed.
     */
    Reply studentSetting(Request request) {
        synchronized (state) {
            Map<String, String> settings = state.settings(request);
            JsonObject body = request.body();
            JsonObject update = Json.object(body, "updated_data");
            Map<String, String> changes = new LinkedHashMap<>();
            if (update != null) {
                for (Map.Entry<String, JsonElement> field : update.entrySet()) {
                    if (field.getValue().isJsonNull()) continue;
                    Reply invalid = validate(field.getKey(), field.getValue(), changes);
                    if (invalid != null) return invalid;
                }
            }
            String before = data(settings).toString();
            settings.putAll(changes);
            JsonObject data = data(settings);
            long checksum = checksum(data);
            Long known = Json.longValue(Json.object(body, "settings"), "checksum");
            JsonObject section = new JsonObject();
            section.addProperty("checksum", checksum);
            if (known == null || known != checksum || !before.equals(data.toString())) section.add("data", data);
            JsonObject reply = new JsonObject();
            reply.add("settings", section);
            return Reply.ok(reply);
        }
    }

    /** Puts a valid change into [changes] under the store's key; an error reply for an invalid one. */
    private Reply validate(String key, JsonElement value, Map<String, String> changes) {
        switch (key) {
            case "timezone": {
                String zone = value.isJsonPrimitive() ? value.getAsString() : "";
                try {
                    changes.put("timezone", ZoneId.of(zone).getId());
                    return null;
                } catch (DateTimeException e) {
                    // Android's TimeZone knows a few ids java.time does not (e.g. SystemV/...).
                    if (java.util.Arrays.asList(java.util.TimeZone.getAvailableIDs()).contains(zone)) {
                        changes.put("timezone", zone);
                        return null;
                    }
                    return Reply.error(422, "TIMEZONE_INVALID", "timezone", "Unknown time zone: " + zone);
                }
            }
            case "daily_goal_xp": {
                String slug = value.isJsonPrimitive() ? value.getAsString() : "";
                for (JsonObject goal : Json.objects(state.content().dailyGoals())) {
                    if (slug.equals(Json.string(goal, "slug"))) {
                        changes.put("daily_goal", slug);
                        return null;
                    }
                }
                return Reply.error(422, "DAILY_GOAL_INVALID", "daily_goal_xp", "No such daily goal: " + slug);
            }
            default:
                for (String optIn : OPT_INS) {
                    if (!optIn.equals(key)) continue;
                    if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                        return Reply.error(422, "OPT_IN_INVALID", key, key + " must be true or false");
                    }
                    changes.put(key, String.valueOf(value.getAsBoolean()));
                    return null;
                }
                return Reply.error(422, "SETTING_UNKNOWN", key, "No such setting: " + key);
        }
    }

    /** The settings as the app reads them (StudentSettingsData). */
    private static JsonObject data(Map<String, String> settings) {
        JsonObject data = new JsonObject();
        data.addProperty("timezone", settings.getOrDefault("timezone", "UTC"));
        data.addProperty("daily_goal_xp", settings.get("daily_goal"));
        boolean byDefault = Boolean.parseBoolean(settings.getOrDefault("notifications", "false"));
        for (String optIn : OPT_INS) {
            String value = settings.get(optIn);
            data.addProperty(optIn, value == null ? byDefault : Boolean.parseBoolean(value));
        }
        return data;
    }

    private static long checksum(JsonObject data) {
        return (data.toString().hashCode() & 0x7fffffffL) + 1;
    }
}
