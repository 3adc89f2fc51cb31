// Stand-in for the app's main API server, for tests and the start command.
// Serves the catalogue: GET explore, GET categories, GET tag/{id}, GET search, GET data (courses,
// lessons, sessions and their content), GET collection/list (a category's courses), GET reviews and POST review/submit (course reviews),
// POST report (multipart content reports, rate limited) and POST content (catalog items, the
// account's ownerships and energy balance, and the paywall when include_paywall is asked). Data: content.json "courses" (English) and "catalog".
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class CatalogApi {
    /** Revision stamp of every catalogue record (the data file has one version). */
    static final String UPDATED_AT = "2026-01-01T00:00:00Z";
    private static final String NEVER = "9999-12-31T23:59:59Z";
    private static final Pattern IDS = Pattern.compile("^\\d+(,\\d+)*$");
    private static final Map<String, String> LANGUAGE_CODES = Map.ofEntries(
            Map.entry("english", "en"), Map.entry("german", "de"), Map.entry("spanish", "es"),
            Map.entry("french", "fr"), Map.entry("italian", "it"), Map.entry("portuguese", "pt"),
            Map.entry("turkish", "tr"), Map.entry("russian", "ru"), Map.entry("arabic", "ar"),
            Map.entry("polish", "pl"), Map.entry("dutch", "nl"), Map.entry("japanese", "ja"),
            Map.entry("chinese", "zh"), Map.entry("korean", "ko"));
    private static final List<String> LEVELS = List.of("A0", "A1", "A2", "B1", "B2", "C1", "C2");
    private static final Set<String> REPORT_TYPES = Set.of("general", "comment", "question", "tip", "ai_thread");

    private final StubState state;
    private JsonObject catalog;
    private final Map<Long, JsonObject> courses = new LinkedHashMap<>();
    private final Map<Long, JsonObject> lessons = new LinkedHashMap<>();
    private final Map<Long, JsonObject> sessions = new LinkedHashMap<>();
    private final Map<Long, JsonObject> mediacasts = new LinkedHashMap<>();
    private final Map<Long, JsonObject> questions = new LinkedHashMap<>();
    private final Map<Long, JsonObject> stories = new LinkedHashMap<>();
    private final Map<Long, JsonObject> tips = new LinkedHashMap<>();
    private final Map<Long, JsonObject> tags = new LinkedHashMap<>();
    private final Map<String, Long> tagBySlug = new HashMap<>();
    private final Map<Long, List<String>> courseTags = new HashMap<>();
    private final Map<Long, JsonObject> accessItems = new LinkedHashMap<>();
    private JsonObject energyItem;

    private final List<ReviewRecord> reviews = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<Long, List<Long>> reportTimes = new HashMap<>();
    private final Map<Long, Map<Long, Long>> ownerships = new HashMap<>();
    private final Map<Long, Energy> energy = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private long nextReviewId = 1L;
    private long nextReportId = 1L;

    CatalogApi(StubState state) {
        this.state = state;
    }

    /** Reads the data file on first use (StubState makes its areas before its content is set). */
    private void load() {
        if (catalog != null) return;
        JsonObject root = state.content().root();
        catalog = Json.object(root, "catalog") == null ? new JsonObject() : Json.object(root, "catalog");
        for (JsonObject tag : Json.objects(catalog.get("tags"))) {
            long id = Json.longValue(tag, "id");
            JsonObject data = tag.deepCopy();
            data.remove("slug");
            if (data.has("thumbnail")) data.addProperty("thumbnail", state.media.base() + Json.string(data, "thumbnail"));
            tags.put(id, data);
            tagBySlug.put(Json.string(tag, "slug"), id);
        }
        for (JsonObject item : Json.objects(catalog.get("access_items"))) {
            accessItems.put(Json.longValue(item, "id"), item);
        }
        energyItem = Json.object(catalog, "energy") == null ? new JsonObject() : Json.object(catalog, "energy");
        for (JsonObject type : Json.objects(root.get("mediacasts"))) mediacasts.put(Json.longValue(type, "id"), type);
        for (JsonObject type : Json.objects(root.get("questions"))) questions.put(Json.longValue(type, "id"), type);
        for (JsonObject type : Json.objects(root.get("stories"))) stories.put(Json.longValue(type, "id"), type);
        for (JsonObject type : Json.objects(root.get("tips"))) tips.put(Json.longValue(type, "id"), type);
        Map<Long, JsonObject> sessionData = new HashMap<>();
        for (JsonObject session : Json.objects(root.get("sessions"))) sessionData.put(Json.longValue(session, "id"), session);
        List<JsonObject> all = new ArrayList<>(state.content().courses());
        all.addAll(Json.objects(catalog.get("courses")));
        for (JsonObject course : all) addCourse(course, sessionData);
        long seedTime = Instant.parse(UPDATED_AT).toEpochMilli();
        for (JsonObject seed : Json.objects(catalog.get("reviews"))) {
            reviews.add(new ReviewRecord(nextReviewId++, Json.longValue(seed, "course"), 0L, Json.string(seed, "username"),
                    Json.string(seed, "name"), Json.intValue(seed, "rate"), Json.string(seed, "comment"), seedTime + nextReviewId));
        }
    }

    private void addCourse(JsonObject source, Map<Long, JsonObject> sessionData) {
        long id = Json.longValue(source, "id");
        String language = Json.string(source, "language") == null ? "english" : Json.string(source, "language");
        String level = Json.string(source, "level");
        List<JsonObject> courseLessons = Json.objects(source.get("lessons"));
        JsonObject course = new JsonObject();
        course.addProperty("id", id);
        course.addProperty("title", Json.string(source, "title"));
        course.addProperty("language", language);
        course.addProperty("description", Json.string(source, "title") + ": level " + level + ", "
                + courseLessons.size() + (courseLessons.size() == 1 ? " lesson" : " lessons"));
        course.addProperty("access_type", Json.string(source, "access_type") == null ? "premium" : Json.string(source, "access_type"));
        course.addProperty("is_published", Json.bool(source, "is_published", true));
        JsonArray lessonIds = new JsonArray();
        for (JsonObject lesson : courseLessons) lessonIds.add(Json.longValue(lesson, "id"));
        course.add("lesson_ids", lessonIds);
        course.addProperty("thumbnail_square", state.media.base() + "courses/" + id + "-square.jpg");
        course.addProperty("thumbnail_wide", state.media.base() + "courses/" + id + "-wide.jpg");
        course.addProperty("thumbnail", state.media.base() + "courses/" + id + ".jpg");
        Long gold = goldItem(language);
        if (gold != null) course.addProperty("purchasable", gold);
        course.addProperty("level_indicator", level);
        for (String key : List.of("main_course", "sub_courses")) if (source.has(key)) course.add(key, source.get(key).deepCopy());
        // Higher ids are newer courses.
        course.addProperty("created_at", Instant.parse("2025-01-01T00:00:00Z").plusSeconds(id * 86_400L).toString());
        course.addProperty("updated_at", UPDATED_AT);
        courses.put(id, course);
        courseTags.put(id, Json.strings(source.get("tags")));
        for (int l = 0; l < courseLessons.size(); l++) {
            JsonObject sourceLesson = courseLessons.get(l);
            long lessonId = Json.longValue(sourceLesson, "id");
            boolean free = l == 0;
            JsonObject lesson = new JsonObject();
            lesson.addProperty("id", lessonId);
            lesson.addProperty("title", Json.string(sourceLesson, "title"));
            lesson.addProperty("description", "Lesson " + (l + 1) + " of " + Json.string(source, "title"));
            lesson.addProperty("course_id", id);
            List<Long> sessionIds = Json.longs(sourceLesson.get("sessions"));
            lesson.add("session_ids", Json.longArray(sessionIds));
            lesson.addProperty("thumbnail", state.media.base() + "lessons/" + lessonId + ".jpg");
            lesson.addProperty("is_free", free);
            if (sourceLesson.has("tip_id")) lesson.addProperty("tip_id", Json.longValue(sourceLesson, "tip_id"));
            lesson.addProperty("updated_at", UPDATED_AT);
            lessons.put(lessonId, lesson);
            for (int s = 0; s < sessionIds.size(); s++) {
                long sessionId = sessionIds.get(s);
                JsonObject session = new JsonObject();
                session.addProperty("id", sessionId);
                session.addProperty("title", Json.string(sourceLesson, "title") + " " + (s + 1));
                session.addProperty("type", "mediacast");
                session.addProperty("mediacast_id", sessionId);
                JsonObject given = sessionData.get(sessionId);
                if (given != null) {
                    for (Map.Entry<String, JsonElement> field : given.entrySet()) session.add(field.getKey(), field.getValue().deepCopy());
                    if (given.has("type") && !"mediacast".equals(Json.string(given, "type")) && !given.has("mediacast_id")) {
                        session.remove("mediacast_id");
                    }
                }
                session.addProperty("is_free", Json.bool(given, "is_free", free));
                session.addProperty("course_id", id);
                session.addProperty("lesson_id", lessonId);
                session.addProperty("updated_at", UPDATED_AT);
                sessions.put(sessionId, session);
                Long mediacastId = Json.longValue(session, "mediacast_id");
                if (mediacastId != null && !mediacasts.containsKey(mediacastId)) {
                    mediacasts.put(mediacastId, mediacast(mediacastId, Json.string(session, "title")));
                }
            }
        }
    }

    private JsonObject mediacast(long id, String title) {
        JsonObject mediacast = new JsonObject();
        mediacast.addProperty("id", id);
        mediacast.addProperty("title", title);
        mediacast.addProperty("updated_at", UPDATED_AT);
        mediacast.add("lexemes", new JsonArray());
        JsonArray media = new JsonArray();
        media.add(file(state.media.base() + "mediacasts/" + id + ".mp3", "audio/mpeg", 1_250_000));
        mediacast.add("media", media);
        JsonArray text = new JsonArray();
        text.add(file(state.media.base() + "mediacasts/" + id + ".json", "application/json", 4_096));
        mediacast.add("coocked_text", text);
        return mediacast;
    }

    private static JsonObject file(String url, String mime, double size) {
        JsonObject file = new JsonObject();
        file.addProperty("url", url);
        file.addProperty("mime", mime);
        file.addProperty("size", size);
        return file;
    }

    private Long goldItem(String language) {
        String code = LANGUAGE_CODES.get(language);
        if (code == null) return null;
        String slug = "en".equals(code) ? "gold" : "gold-" + code;
        for (JsonObject item : accessItems.values()) {
            if (slug.equals(Json.string(item, "slug"))) return Json.longValue(item, "id");
        }
        return null;
    }

    // ---- for tests, the start command and other areas' endpoints

    /** A mediacast's data, or null (MediaApi builds its transcript from it). */
    synchronized JsonObject mediacastData(long id) {
        load();
        return copy(mediacasts, id);
    }

    /** The catalogue calls received, as "METHOD path?name=value..." with the parameters read (tests). */
    public synchronized List<String> calls() {
        load();
        return new ArrayList<>(calls);
    }

    /** The reports received, as their form fields plus "account" (tests). */
    public synchronized List<JsonObject> reports() {
        load();
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject report : reports) copy.add(report.deepCopy());
        return copy;
    }

    /** The reviews kept for a course, newest first, in the reply's form (tests). */
    public synchronized List<JsonObject> reviewsOf(long courseId) {
        load();
        List<JsonObject> list = new ArrayList<>();
        for (ReviewRecord review : courseReviews(courseId)) list.add(review.json());
        return list;
    }

    /** Gives an account an access item until [expiresAtMillis] (null: never expires); purchases use this. */
    public synchronized void grant(long accountId, long itemId, Long expiresAtMillis) {
        load();
        if (!accessItems.containsKey(itemId)) throw new IllegalArgumentException("No access item " + itemId);
        ownerships.computeIfAbsent(accountId, k -> new LinkedHashMap<>()).put(itemId, expiresAtMillis);
    }

    /** Whether the account holds an unexpired access item that covers the course (its Gold or Diamond). */
    public synchronized boolean coversCourse(long accountId, long courseId) {
        load();
        JsonObject course = courses.get(courseId);
        if (course == null) return false;
        long now = System.currentTimeMillis();
        for (Map.Entry<Long, Long> owned : ownerships.getOrDefault(accountId, Map.of()).entrySet()) {
            if (owned.getValue() != null && owned.getValue() <= now) continue;
            String slug = Json.string(accessItems.get(owned.getKey()), "slug");
            if ("diamond".equals(slug) || owned.getKey().equals(Json.longValue(course, "purchasable"))) return true;
        }
        return false;
    }

    /** Whether the account holds an unexpired access item with one of these slugs (AI access: "ai", "diamond"). */
    public synchronized boolean ownsAny(long accountId, Set<String> slugs) {
        load();
        long now = System.currentTimeMillis();
        for (Map.Entry<Long, Long> owned : ownerships.getOrDefault(accountId, Map.of()).entrySet()) {
            if (owned.getValue() != null && owned.getValue() <= now) continue;
            if (slugs.contains(Json.string(accessItems.get(owned.getKey()), "slug"))) return true;
        }
        return false;
    }

    /** The energy item's id. */
    public synchronized long energyItemId() {
        load();
        return Json.longValue(energyItem, "id");
    }

    /** Takes [amount] energy from the account; false (nothing taken) when it has less. */
    public synchronized boolean useEnergy(long accountId, int amount) {
        load();
        Energy balance = energy(accountId);
        if (amount < 1 || balance.remaining < amount) return false;
        if (balance.remaining == maxEnergy()) balance.refillFrom = System.currentTimeMillis();
        balance.remaining -= amount;
        return true;
    }

    /** The account's energy ownership data: remaining_amount, max_amount, next_refill_date (null when full). */
    public synchronized JsonObject energyData(long accountId) {
        load();
        Energy balance = energy(accountId);
        JsonObject data = new JsonObject();
        data.addProperty("remaining_amount", balance.remaining);
        data.addProperty("max_amount", maxEnergy());
        if (balance.remaining >= maxEnergy()) {
            data.add("next_refill_date", JsonNull.INSTANCE);
        } else {
            data.addProperty("next_refill_date", Instant.ofEpochMilli(balance.refillFrom + refillMillis()).toString());
        }
        data.add("expiry_date", JsonNull.INSTANCE);
        return data;
    }

    private int maxEnergy() {
        Integer max = Json.intValue(energyItem, "max_amount");
        return max == null ? 5 : max;
    }

    private long refillMillis() {
        Integer minutes = Json.intValue(energyItem, "refill_minutes");
        return (minutes == null ? 240L : minutes) * 60_000L;
    }

    /** The balance after the refills due since the last use: one unit per refill period, up to the maximum. */
    private Energy energy(long accountId) {
        Energy balance = energy.computeIfAbsent(accountId, k -> new Energy(maxEnergy()));
        long now = System.currentTimeMillis();
        while (balance.remaining < maxEnergy() && now >= balance.refillFrom + refillMillis()) {
            balance.remaining++;
            balance.refillFrom += refillMillis();
        }
        return balance;
    }

    // ---- GET explore

    Reply explore(Request request) {
        long account = state.accountId(request);
        synchronized (this) {
            load();
            String language = language(request);
            log(request, "language");
            JsonObject entry = null;
            JsonArray languages = new JsonArray();
            for (JsonObject explore : Json.objects(catalog.get("explore"))) {
                languages.add(Json.string(explore, "language"));
                if (language.equals(Json.string(explore, "language"))) entry = explore;
            }
            if (entry == null) return Reply.error(404, "NO_EXPLORE", "Nothing to explore in " + language + " yet");
            Set<Long> courseIds = new LinkedHashSet<>();
            Set<Long> tagIds = new LinkedHashSet<>();
            JsonArray lists = new JsonArray();
            for (JsonObject list : Json.objects(entry.get("lists"))) {
                JsonObject out = new JsonObject();
                out.addProperty("name", Json.string(list, "name"));
                JsonArray featured = new JsonArray();
                for (String slug : Json.strings(list.get("featured_tags"))) {
                    Long tag = tagBySlug.get(slug);
                    if (tag == null) continue;
                    featured.add(tag);
                    tagIds.add(tag);
                }
                if (!featured.isEmpty()) out.add("featured_tags", featured);
                Long tag = Json.string(list, "tag") == null ? null : tagBySlug.get(Json.string(list, "tag"));
                if (tag != null) {
                    out.addProperty("tag", tag);
                    tagIds.add(tag);
                    List<JsonObject> tagged = listed(tag, language);
                    tagged.sort(byLevel());
                    JsonArray ids = new JsonArray();
                    for (JsonObject course : tagged) {
                        ids.add(Json.longValue(course, "id"));
                        courseIds.add(Json.longValue(course, "id"));
                    }
                    out.add("courses", ids);
                }
                lists.add(out);
            }
            JsonObject data = new JsonObject();
            data.addProperty("language", language);
            data.add("lists", lists);
            data.add("language_list", languages);
            JsonArray explore = new JsonArray();
            explore.add(item(1L, data));
            JsonObject reply = new JsonObject();
            reply.add("explore", explore);
            reply.add("courses", items(courseIds, this::courseJson));
            reply.add("tags", items(tagIds, id -> tags.get(id).deepCopy()));
            return Reply.ok(reply);
        }
    }

    // ---- GET categories

    Reply categories(Request request) {
        state.accountId(request);
        synchronized (this) {
            load();
            log(request, "page", "page_size");
            int page = positive(request, "page", 1);
            int pageSize = positive(request, "page_size", 20);
            if (pageSize > 100) return Reply.error(422, "PAGE_SIZE_INVALID", "page_size must be at most 100");
            List<Long> ids = new ArrayList<>();
            for (Map.Entry<Long, JsonObject> tag : tags.entrySet()) {
                if ("category".equals(Json.string(tag.getValue(), "type"))) ids.add(tag.getKey());
            }
            List<Long> pageIds = page(ids, page, pageSize);
            JsonObject reply = new JsonObject();
            reply.add("tags", items(pageIds, id -> tags.get(id).deepCopy()));
            reply.add("pagination", pagination(page, ids.size(), pageSize));
            return Reply.ok(reply);
        }
    }

    // ---- GET tag/{id}

    Reply tagCourses(Request request) {
        state.accountId(request);
        synchronized (this) {
            load();
            log(request, "page", "page_size", "popularity", "hardness", "language");
            String rawId = request.path.substring("tag/".length());
            if (!rawId.matches("\\d{1,18}")) return Reply.error(422, "TAG_INVALID", "The tag id must be a number");
            long tagId = Long.parseLong(rawId);
            if (!tags.containsKey(tagId)) return Reply.error(404, "TAG_NOT_FOUND", "No tag " + tagId);
            int page = positive(request, "page", 1);
            int pageSize = positive(request, "page_size", 20);
            if (pageSize > 100) return Reply.error(422, "PAGE_SIZE_INVALID", "page_size must be at most 100");
            String popularity = request.query("popularity");
            String hardness = request.query("hardness");
            if (popularity != null && !popularity.equals("asc") && !popularity.equals("desc")
                    || hardness != null && !hardness.equals("asc") && !hardness.equals("desc")) {
                return Reply.error(422, "ORDER_INVALID", "popularity and hardness take asc or desc");
            }
            List<JsonObject> tagged = listed(tagId, language(request));
            Comparator<JsonObject> order;
            if (hardness != null) {
                order = "asc".equals(hardness) ? byLevel() : byLevel().reversed();
            } else if (popularity != null) {
                Comparator<JsonObject> popular = Comparator.comparingLong(
                        c -> courseReviews(Json.longValue(c, "id")).size());
                popular = popular.thenComparingDouble(c -> average(Json.longValue(c, "id")));
                order = "desc".equals(popularity) ? popular.reversed() : popular;
                order = order.thenComparingLong(c -> Json.longValue(c, "id"));
            } else {
                order = Comparator.comparing((JsonObject c) -> Json.string(c, "created_at")).reversed();
            }
            tagged.sort(order);
            List<Long> ids = new ArrayList<>();
            for (JsonObject course : tagged) ids.add(Json.longValue(course, "id"));
            JsonObject reply = new JsonObject();
            reply.add("courses", items(page(ids, page, pageSize), this::courseJson));
            reply.add("pagination", pagination(page, ids.size(), pageSize));
            return Reply.ok(reply);
        }
    }

    // ---- GET collection/list

    /** The courses a category (a tag's slug) lists, as one layout titled with the tag; none for an unknown category. */
    Reply collections(Request request) {
        state.accountId(request);
        synchronized (this) {
            load();
            log(request, "category");
            String category = request.query("category");
            if (category == null || category.isBlank()) return Reply.error(422, "CATEGORY_REQUIRED", "category is required");
            JsonArray layouts = new JsonArray();
            Long tagId = tagBySlug.get(category);
            if (tagId != null) {
                JsonArray list = new JsonArray();
                List<JsonObject> tagged = listed(tagId, "english");
                tagged.sort(byLevel());
                for (JsonObject course : tagged) {
                    JsonObject collection = new JsonObject();
                    collection.addProperty("pid", Json.longValue(course, "id"));
                    collection.add("title", dual(Json.string(course, "title"), Json.string(course, "title")));
                    JsonObject thumbnail = new JsonObject();
                    thumbnail.addProperty("square", Json.string(course, "thumbnail_square"));
                    thumbnail.addProperty("tall", Json.string(course, "thumbnail"));
                    thumbnail.addProperty("wide", Json.string(course, "thumbnail_wide"));
                    collection.add("thumbnail_path", thumbnail);
                    list.add(collection);
                }
                JsonObject tag = tags.get(tagId);
                JsonObject layout = new JsonObject();
                layout.add("collections", list);
                layout.addProperty("topology", 0);
                layout.add("title", dual(Json.string(tag, "title_fa"), Json.string(tag, "title_en")));
                layouts.add(layout);
            }
            JsonObject reply = new JsonObject();
            reply.add("layouts", layouts);
            return Reply.ok(reply);
        }
    }

    private static JsonObject dual(String fa, String en) {
        JsonObject text = new JsonObject();
        text.addProperty("fa", fa);
        text.addProperty("en", en);
        return text;
    }

    // ---- GET search

    Reply search(Request request) {
        state.accountId(request);
        synchronized (this) {
            load();
            log(request, "query", "page", "language");
            String query = request.query("query") == null ? "" : request.query("query").trim().toLowerCase(Locale.ROOT);
            if (query.isEmpty()) return Reply.error(422, "QUERY_REQUIRED", "query", "Type something to search for");
            int page = positive(request, "page", 1);
            String language = language(request);
            String[] words = query.split("\\s+");
            List<String[]> results = new ArrayList<>();
            for (Map.Entry<Long, JsonObject> tag : tags.entrySet()) {
                if (matches(words, Json.string(tag.getValue(), "title_en"), Json.string(tag.getValue(), "title_fa"))) {
                    results.add(new String[]{"category".equals(Json.string(tag.getValue(), "type")) ? "category" : "tag",
                            String.valueOf(tag.getKey())});
                }
            }
            List<String[]> lessonResults = new ArrayList<>();
            for (JsonObject course : courses.values()) {
                if (!listedCourse(course, language)) continue;
                if (matches(words, Json.string(course, "title"), Json.string(course, "description"))) {
                    results.add(new String[]{"course", String.valueOf(Json.longValue(course, "id"))});
                }
                for (Long lessonId : Json.longs(course.get("lesson_ids"))) {
                    if (matches(words, Json.string(lessons.get(lessonId), "title"))) {
                        lessonResults.add(new String[]{"lesson", String.valueOf(lessonId)});
                    }
                }
            }
            results.addAll(lessonResults);
            int pageSize = Json.intValue(catalog, "search_page_size") == null ? 10 : Json.intValue(catalog, "search_page_size");
            List<String[]> pageResults = page(results, page, pageSize);
            JsonArray found = new JsonArray();
            Set<Long> courseIds = new LinkedHashSet<>();
            Set<Long> lessonIds = new LinkedHashSet<>();
            Set<Long> tagIds = new LinkedHashSet<>();
            for (String[] result : pageResults) {
                JsonObject item = new JsonObject();
                long id = Long.parseLong(result[1]);
                item.addProperty("id", id);
                item.addProperty("type", result[0]);
                found.add(item);
                switch (result[0]) {
                    case "course": courseIds.add(id); break;
                    case "lesson": lessonIds.add(id); break;
                    default: tagIds.add(id);
                }
            }
            JsonObject data = new JsonObject();
            data.add("search_result", found);
            data.add("pagination", pagination(page, results.size(), pageSize));
            JsonObject content = new JsonObject();
            content.add("courses", items(courseIds, this::courseJson));
            content.add("lessons", items(lessonIds, id -> lessons.get(id).deepCopy()));
            content.add("tags", items(tagIds, id -> tags.get(id).deepCopy()));
            JsonObject reply = new JsonObject();
            reply.add("search_data", data);
            reply.add("search_content", content);
            return Reply.ok(reply);
        }
    }

    private static boolean matches(String[] words, String... texts) {
        StringBuilder all = new StringBuilder();
        for (String text : texts) if (text != null) all.append(text.toLowerCase(Locale.ROOT)).append(' ');
        for (String word : words) if (all.indexOf(word) < 0) return false;
        return true;
    }

    // ---- GET data

    /**
     * Each of course, lesson, session, mediacast, question, story, tip is "*" or ids joined by commas.
     * A "*" below a chosen level takes that level's children (lesson=* under course=ids); course=*
     * beside chosen lessons or sessions takes their courses; alone it takes every course. content=*
     * adds the mediacasts, questions, stories and tips of the chosen lessons and sessions.
     */
    Reply data(Request request) {
        state.accountId(request);
        synchronized (this) {
            load();
            log(request, "course", "lesson", "session", "mediacast", "question", "story", "tip", "content", "updated_at");
            String[] names = {"course", "lesson", "session", "mediacast", "question", "story", "tip", "content"};
            for (String name : names) {
                String value = request.query(name);
                if (value != null && !value.equals("*") && !IDS.matcher(value).matches()) {
                    return Reply.error(422, "IDS_INVALID", name + " takes * or ids joined by commas");
                }
            }
            String courseParam = request.query("course");
            String lessonParam = request.query("lesson");
            String sessionParam = request.query("session");
            Set<Long> courseIds = new LinkedHashSet<>(ids(courseParam));
            Set<Long> lessonIds = new LinkedHashSet<>(ids(lessonParam));
            Set<Long> sessionIds = new LinkedHashSet<>(ids(sessionParam));
            if ("*".equals(lessonParam)) {
                for (JsonObject lesson : lessons.values()) {
                    if ("*".equals(courseParam) || courseParam == null || courseIds.contains(Json.longValue(lesson, "course_id"))) {
                        lessonIds.add(Json.longValue(lesson, "id"));
                    }
                }
            }
            if ("*".equals(courseParam)) {
                if (lessonParam == null && sessionParam == null || "*".equals(lessonParam)) {
                    courseIds.addAll(courses.keySet());
                } else {
                    for (Long id : lessonIds) if (lessons.containsKey(id)) courseIds.add(Json.longValue(lessons.get(id), "course_id"));
                    for (Long id : sessionIds) if (sessions.containsKey(id)) courseIds.add(Json.longValue(sessions.get(id), "course_id"));
                }
            }
            if ("*".equals(sessionParam)) {
                for (JsonObject session : sessions.values()) {
                    Long lesson = Json.longValue(session, "lesson_id");
                    if (lessonIds.contains(lesson) || lessonParam == null && courseIds.contains(Json.longValue(session, "course_id"))) {
                        sessionIds.add(Json.longValue(session, "id"));
                    }
                }
            }
            Set<Long> mediacastIds = new LinkedHashSet<>(ids(request.query("mediacast")));
            Set<Long> questionIds = new LinkedHashSet<>(ids(request.query("question")));
            Set<Long> storyIds = new LinkedHashSet<>(ids(request.query("story")));
            Set<Long> tipIds = new LinkedHashSet<>(ids(request.query("tip")));
            if ("*".equals(request.query("content"))) {
                for (Long id : lessonIds) {
                    Long tip = Json.longValue(lessons.get(id), "tip_id");
                    if (tip != null) tipIds.add(tip);
                }
                for (Long id : sessionIds) {
                    JsonObject session = sessions.get(id);
                    if (session == null) continue;
                    if (Json.longValue(session, "mediacast_id") != null) mediacastIds.add(Json.longValue(session, "mediacast_id"));
                    questionIds.addAll(Json.longs(session.get("question_ids")));
                    if (Json.longValue(session, "story_id") != null) storyIds.add(Json.longValue(session, "story_id"));
                    if (Json.longValue(session, "tip_id") != null) tipIds.add(Json.longValue(session, "tip_id"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("courses", items(courseIds, this::courseJson));
            reply.add("lessons", items(lessonIds, id -> copy(lessons, id)));
            reply.add("sessions", items(sessionIds, id -> copy(sessions, id)));
            reply.add("mediacasts", items(mediacastIds, id -> copy(mediacasts, id)));
            reply.add("questions", items(questionIds, id -> copy(questions, id)));
            reply.add("stories", items(storyIds, id -> copy(stories, id)));
            reply.add("tips", items(tipIds, id -> copy(tips, id)));
            return Reply.ok(reply);
        }
    }

    private static JsonObject copy(Map<Long, JsonObject> map, long id) {
        JsonObject value = map.get(id);
        return value == null ? null : value.deepCopy();
    }

    private static List<Long> ids(String value) {
        List<Long> ids = new ArrayList<>();
        if (value == null || value.equals("*")) return ids;
        for (String part : value.split(",")) ids.add(Long.parseLong(part));
        return ids;
    }

    // ---- GET reviews, POST review/submit

    Reply reviews(Request request) {
        long account = state.accountId(request);
        synchronized (this) {
            load();
            log(request, "type", "type_id", "page", "page_size");
            if (!"course".equals(request.query("type"))) return Reply.error(422, "TYPE_INVALID", "Only course reviews exist");
            Long courseId = longQuery(request, "type_id");
            if (courseId == null) return Reply.error(422, "TYPE_ID_REQUIRED", "type_id is required");
            if (!courses.containsKey(courseId)) return Reply.error(404, "COURSE_NOT_FOUND", "No course " + courseId);
            int page = positive(request, "page", 1);
            int pageSize = positive(request, "page_size", 10);
            Integer max = Json.intValue(catalog, "review_page_size_max");
            if (pageSize > (max == null ? 50 : max)) return Reply.error(422, "PAGE_SIZE_INVALID", "page_size is too large");
            List<ReviewRecord> all = courseReviews(courseId);
            JsonArray ratings = new JsonArray();
            for (ReviewRecord review : page(all, page, pageSize)) ratings.add(review.json());
            JsonObject total = new JsonObject();
            total.addProperty("average_rating", all.isEmpty() ? null : (float) average(courseId));
            total.addProperty("rating_count", all.size());
            JsonObject reply = new JsonObject();
            reply.add("total_rating", total);
            ReviewRecord own = null;
            for (ReviewRecord review : all) if (review.accountId == account) own = review;
            reply.add("current_student_rating", own == null ? JsonNull.INSTANCE : own.json());
            reply.add("ratings", ratings);
            JsonObject pagination = new JsonObject();
            pagination.addProperty("page", page);
            pagination.addProperty("pageCount", pageCount(all.size(), pageSize));
            pagination.addProperty("total", all.size());
            reply.add("pagination", pagination);
            return Reply.ok(reply);
        }
    }

    Reply submitReview(Request request) {
        long account = state.accountId(request);
        JsonObject profile = state.accountOf(token(request));
        synchronized (this) {
            load();
            JsonObject body = request.body();
            calls.add("POST review/submit " + body);
            if (!"course".equals(Json.string(body, "type"))) return Reply.error(422, "TYPE_INVALID", "Only courses can be reviewed");
            Long courseId = Json.longValue(body, "type_id");
            JsonObject course = courseId == null ? null : courses.get(courseId);
            if (course == null || !Json.bool(course, "is_published", true)) {
                return Reply.error(404, "COURSE_NOT_FOUND", "No course " + courseId);
            }
            Integer rate = Json.intValue(body, "rate");
            if (rate == null || rate < 1 || rate > 5) return Reply.error(422, "RATE_INVALID", "rate", "Choose 1 to 5 stars");
            String comment = Json.string(body, "comment");
            comment = comment == null || comment.isBlank() ? null : comment.trim();
            if (comment != null && comment.length() > 1000) {
                return Reply.error(422, "COMMENT_TOO_LONG", "comment", "Keep the comment under 1000 characters");
            }
            JsonObject data = Json.object(profile, "data");
            reviews.removeIf(r -> r.accountId == account && r.courseId == courseId);
            ReviewRecord review = new ReviewRecord(nextReviewId++, courseId, account, Json.string(data, "username"),
                    Json.string(data, "name"), rate, comment, System.currentTimeMillis());
            reviews.add(review);
            return Reply.ok(review.json());
        }
    }

    private List<ReviewRecord> courseReviews(long courseId) {
        List<ReviewRecord> list = new ArrayList<>();
        for (ReviewRecord review : reviews) if (review.courseId == courseId) list.add(review);
        list.sort(Comparator.comparingLong((ReviewRecord r) -> r.createdAt).reversed().thenComparing(r -> -r.id));
        return list;
    }

    private double average(long courseId) {
        List<ReviewRecord> list = courseReviews(courseId);
        if (list.isEmpty()) return 0;
        double sum = 0;
        for (ReviewRecord review : list) sum += review.rate;
        return Math.round(sum / list.size() * 10) / 10.0;
    }

    // ---- POST report

    Reply report(Request request) {
        long account = state.accountId(request);
        synchronized (this) {
            load();
            Map<String, String> fields = multipart(request);
            calls.add("POST report " + fields);
            String type = fields.get("type");
            String title = fields.get("title") == null ? "" : fields.get("title").trim();
            if (type == null || !REPORT_TYPES.contains(type)) return Reply.error(422, "TYPE_INVALID", "type", "Unknown report type");
            if (title.isEmpty()) return Reply.error(422, "TITLE_REQUIRED", "title", "Say what is wrong");
            if (title.length() > 200) return Reply.error(422, "TITLE_TOO_LONG", "title", "Keep the title under 200 characters");
            String rawId = fields.get("id");
            Long id = rawId != null && rawId.matches("\\d{1,18}") ? Long.parseLong(rawId) : null;
            if (!"general".equals(type) && (id == null || id < 1)) return Reply.error(422, "ID_REQUIRED", "id", "id is required");
            if ("comment".equals(type) && reviews.stream().noneMatch(r -> r.id == id)) {
                return Reply.error(404, "REVIEW_NOT_FOUND", "No review " + id);
            }
            long now = System.currentTimeMillis();
            List<Long> times = reportTimes.computeIfAbsent(account, k -> new ArrayList<>());
            times.removeIf(t -> t <= now - 60_000L);
            Integer perMinute = Json.intValue(catalog, "reports_per_minute");
            if (times.size() >= (perMinute == null ? 3 : perMinute)) {
                return Reply.error(429, "TOO_MANY_REPORTS", "Too many reports; try again in a minute");
            }
            times.add(now);
            JsonObject report = new JsonObject();
            report.addProperty("report_id", nextReportId++);
            report.addProperty("account", account);
            for (Map.Entry<String, String> field : fields.entrySet()) report.addProperty(field.getKey(), field.getValue());
            reports.add(report);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", Json.longValue(report, "report_id"));
            reply.addProperty("status", "received");
            return Reply.ok(reply);
        }
    }

    /** The text parts of a multipart/form-data body, by name. */
    private static Map<String, String> multipart(Request request) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (type == null || !type.startsWith("multipart/") || at < 0) {
            throw new Reply.Failure(Reply.error(400, "MULTIPART_REQUIRED", "A multipart form body is required"));
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String body = new String(request.raw(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            java.util.regex.Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            fields.put(name.group(1), value);
        }
        return fields;
    }

    // ---- POST content

    /** The access and energy catalog items with the account's ownerships of them and its energy balance. */
    Reply content(Request request) {
        long account = state.accountId(request);
        synchronized (this) {
            load();
            JsonObject body = request.body();
            calls.add("POST content " + body);
            if (body.has("required_item_ids") && !body.get("required_item_ids").isJsonArray()) {
                return Reply.error(422, "IDS_INVALID", "required_item_ids must be a list");
            }
            JsonArray items = new JsonArray();
            for (JsonObject item : accessItems.values()) {
                JsonObject data = new JsonObject();
                data.addProperty("slug", Json.string(item, "slug"));
                data.addProperty("type", "access");
                data.addProperty("title", Json.string(item, "title"));
                // Checkout data (prices, terms, features) of the items that are sold.
                for (String key : List.of("values", "description", "images", "detailed_description_list", "items")) {
                    if (item.has(key)) data.add(key, item.get(key).deepCopy());
                }
                items.add(item(Json.longValue(item, "id"), data));
            }
            JsonObject energyData = new JsonObject();
            energyData.addProperty("slug", "energy");
            energyData.addProperty("type", "energy");
            energyData.addProperty("title", Json.string(energyItem, "title"));
            items.add(item(energyItemId(), energyData));
            // The shop's items (streak freezes) are sold as consumables; HomeApi keeps what the account holds.
            for (JsonObject shopItem : Json.objects(state.content().root().get("shop"))) {
                JsonObject data = new JsonObject();
                data.addProperty("slug", Json.string(shopItem, "slug"));
                data.addProperty("type", "consumable");
                data.addProperty("title", Json.string(shopItem, "title"));
                items.add(item(Json.longValue(shopItem, "id"), data));
            }
            JsonArray owned = new JsonArray();
            for (Map.Entry<Long, Long> ownership : ownerships.getOrDefault(account, Map.of()).entrySet()) {
                JsonObject data = new JsonObject();
                // The reply writer leaves out JSON nulls, so a lasting ownership gets the latest date instead.
                long expiry = ownership.getValue() == null ? Instant.parse(NEVER).toEpochMilli() : ownership.getValue();
                data.addProperty("expiry_date", Instant.ofEpochMilli(expiry).toString());
                owned.add(item(ownership.getKey(), data));
            }
            owned.add(item(energyItemId(), energyData(account)));
            JsonObject reply = new JsonObject();
            reply.add("owned_items", owned);
            reply.add("items", items);
            JsonObject paywall = Json.bool(body, "include_paywall", false) ? paywall() : null;
            if (paywall != null) {
                JsonObject flow = new JsonObject();
                flow.addProperty("key", "purchase_flow_v1");
                flow.addProperty("variant", "3_option_total");
                reply.add("purchase_flow", flow);
                reply.add("paywall", paywall);
            }
            return Reply.ok(reply);
        }
    }

    /**
     * The paywall of content.json catalog.paywall with each option's prices and variation ids read from the access
     * item of its slug: a term of n months sells that item's n-month variation at n x its monthly value, the
     * unlimited term its 12-month variation at its lifetime_value. Null when a plan lacks one of the terms.
     */
    private JsonObject paywall() {
        JsonObject config = Json.object(catalog, "paywall");
        if (config == null) return null;
        JsonObject paywall = config.deepCopy();
        paywall.remove("_comment");
        paywall.remove("options");
        JsonArray options = new JsonArray();
        for (JsonObject option : Json.objects(config.get("options"))) {
            JsonObject item = null;
            for (JsonObject candidate : accessItems.values()) {
                if (Json.string(option, "slug").equals(Json.string(candidate, "slug"))) item = candidate;
            }
            if (item == null) return null;
            JsonObject tier = option.deepCopy();
            tier.remove("slug");
            tier.addProperty("catalog_item_id", Json.longValue(item, "id"));
            tier.addProperty("title", Json.string(item, "title"));
            tier.addProperty("description", Json.string(item, "description"));
            JsonObject values = new JsonObject();
            JsonObject variationIds = new JsonObject();
            for (JsonObject term : Json.objects(config.get("variations"))) {
                Integer months = Json.intValue(term, "months");
                JsonObject variation = null;
                for (JsonObject candidate : Json.objects(Json.object(item, "values") == null ? null
                        : Json.object(item, "values").get("variations"))) {
                    if (Json.longValue(candidate, "duration") == (months == null ? 12 : months)) variation = candidate;
                }
                Long price = months == null ? Json.longValue(item, "lifetime_value")
                        : variation == null ? null : months * Json.longValue(variation, "value");
                if (variation == null || price == null) return null;
                values.addProperty(Json.string(term, "id"), price);
                variationIds.addProperty(Json.string(term, "id"), Json.longValue(variation, "id"));
            }
            tier.add("values", values);
            tier.add("variation_ids", variationIds);
            options.add(tier);
        }
        JsonObject picker = new JsonObject();
        picker.add("options", options);
        paywall.add("picker", picker);
        return paywall;
    }

    // ---- helpers

    /** Published courses of the language that carry the tag. */
    private List<JsonObject> listed(long tagId, String language) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : courses.values()) {
            long id = Json.longValue(course, "id");
            String slug = null;
            for (Map.Entry<String, Long> tag : tagBySlug.entrySet()) if (tag.getValue() == tagId) slug = tag.getKey();
            if (listedCourse(course, language) && courseTags.getOrDefault(id, List.of()).contains(slug)) list.add(course);
        }
        return list;
    }

    private static boolean listedCourse(JsonObject course, String language) {
        return Json.bool(course, "is_published", true) && language.equals(Json.string(course, "language"));
    }

    private static Comparator<JsonObject> byLevel() {
        return Comparator.comparingInt((JsonObject c) -> LEVELS.indexOf(Json.string(c, "level_indicator")))
                .thenComparingLong(c -> Json.longValue(c, "id"));
    }

    private JsonObject courseJson(long id) {
        JsonObject course = courses.get(id);
        if (course == null) return null;
        JsonObject copy = course.deepCopy();
        List<ReviewRecord> list = courseReviews(id);
        JsonObject rating = new JsonObject();
        rating.addProperty("average_rating", list.isEmpty() ? null : average(id));
        rating.addProperty("rating_count", list.size());
        copy.add("rating", rating);
        return copy;
    }

    private static JsonObject item(long id, JsonObject data) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("data", data);
        return item;
    }

    private interface Lookup {
        JsonObject get(long id);
    }

    private static JsonArray items(Iterable<Long> ids, Lookup lookup) {
        JsonArray array = new JsonArray();
        for (Long id : ids) {
            JsonObject data = lookup.get(id);
            if (data != null) array.add(item(id, data));
        }
        return array;
    }

    private static <T> List<T> page(List<T> all, int page, int pageSize) {
        long from = (long) (page - 1) * pageSize;
        if (from >= all.size()) return List.of();
        return all.subList((int) from, (int) Math.min(all.size(), from + pageSize));
    }

    private static int pageCount(int total, int pageSize) {
        return Math.max(1, (total + pageSize - 1) / pageSize);
    }

    private static JsonObject pagination(int page, int total, int pageSize) {
        JsonObject pagination = new JsonObject();
        pagination.addProperty("page", page);
        pagination.addProperty("page_count", pageCount(total, pageSize));
        return pagination;
    }

    private static String language(Request request) {
        String language = request.query("language");
        if (language == null) return "english";
        if (!LANGUAGE_CODES.containsKey(language)) {
            throw new Reply.Failure(Reply.error(422, "LANGUAGE_INVALID", "Unknown language " + language));
        }
        return language;
    }

    private static int positive(Request request, String name, int fallback) {
        String value = request.query(name);
        if (value == null) return fallback;
        if (!value.matches("\\d{1,9}") || Integer.parseInt(value) < 1) {
            throw new Reply.Failure(Reply.error(422, name.toUpperCase(Locale.ROOT) + "_INVALID", name + " must be 1 or more"));
        }
        return Integer.parseInt(value);
    }

    private static Long longQuery(Request request, String name) {
        String value = request.query(name);
        if (value == null) return null;
        if (!value.matches("\\d{1,18}")) {
            throw new Reply.Failure(Reply.error(422, name.toUpperCase(Locale.ROOT) + "_INVALID", name + " must be a number"));
        }
        return Long.parseLong(value);
    }

    private static String token(Request request) {
        String header = request.header("Authorization");
        if (header == null) return null;
        header = header.trim();
        return header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : header;
    }

    private void log(Request request, String... names) {
        StringBuilder line = new StringBuilder(request.method).append(' ').append(request.path);
        char separator = '?';
        for (String name : names) {
            String value = request.query(name);
            if (value == null) continue;
            line.append(separator).append(name).append('=').append(value);
            separator = '&';
        }
        calls.add(line.toString());
    }

    private static final class Energy {
        int remaining;
        long refillFrom;

        Energy(int remaining) {
            this.remaining = remaining;
            this.refillFrom = System.currentTimeMillis();
        }
    }

    private record ReviewRecord(long id, long courseId, long accountId, String username, String name, int rate,
                                String comment, long createdAt) {
        JsonObject json() {
            JsonObject review = new JsonObject();
            review.addProperty("id", id);
            review.addProperty("username", username);
            review.addProperty("name", name);
            review.add("profile_pic", JsonNull.INSTANCE);
            review.addProperty("rate", rate);
            review.addProperty("comment", comment);
            review.add("comment_link", JsonNull.INSTANCE);
            review.addProperty("created_at", createdAt);
            review.add("replies", new JsonArray());
            return review;
        }
    }
}
