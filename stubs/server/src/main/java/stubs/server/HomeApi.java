// Stand-in for the app's main API server, for tests and the start command.
// The home area: GET studentNotifications (unread notifications and the conversations they point to),
// GET studentFeed?type=conversations (the inbox, paged), POST inboxExternalLink (a conversation's web
// page; opening it reads the conversation) and POST shop (the shop's items from content.json "shop"
// and what the account owns of them, e.g. streak freezes; LessonApi's checkout sells them and credits
// the paid amount). Conversations and owned items are kept
// per account uid (mobile or email), so they can be given before the account first signs in.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeApi {
    /** Conversations per studentFeed page. */
    public static final int PAGE_SIZE = 10;
    static final Set<String> CONVERSATION_TYPES = Set.of("support", "consult", "forum");
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final StubState state;
    private final Map<String, List<Conversation>> conversations = new HashMap<>();
    private final Map<String, Map<Long, Integer>> owned = new HashMap<>();
    private long nextConversationId = 7001L;
    private long nextContactId = 9001L;
    private long lastMessageMillis;

    HomeApi(StubState state) {
        this.state = state;
    }

    // ---- the stand-in's own API (tests, start command)

    /** A new conversation of [type] with [unread] unread messages, the last one [message]; returns its id. */
    public synchronized long addConversation(String uid, String type, String title, String contactName,
                                             String message, int unread) {
        if (!CONVERSATION_TYPES.contains(type)) throw new IllegalArgumentException("type: " + type);
        long now = Math.max(System.currentTimeMillis(), lastMessageMillis + 1);
        lastMessageMillis = now;
        Conversation conversation = new Conversation(nextConversationId++, type, title,
                new Contact(nextContactId++, contactName), message, now, unread);
        conversations.computeIfAbsent(StubState.normalizeUid(uid), k -> new ArrayList<>()).add(conversation);
        return conversation.id;
    }

    /** Unread messages left in a conversation, or -1 when there is no such conversation. */
    public synchronized int unread(String uid, long conversationId) {
        Conversation conversation = find(StubState.normalizeUid(uid), conversationId);
        return conversation == null ? -1 : conversation.unread;
    }

    /** Sets how many of a shop item (by slug) the account owns, up to the item's max_amount. */
    public synchronized void setOwned(String uid, String slug, int amount) {
        JsonObject item = shopItem(slug);
        if (item == null) throw new IllegalArgumentException("no shop item " + slug);
        Integer max = Json.intValue(item, "max_amount");
        int kept = Math.max(0, max == null ? amount : Math.min(max, amount));
        owned.computeIfAbsent(StubState.normalizeUid(uid), k -> new HashMap<>()).put(Json.longValue(item, "id"), kept);
    }

    /** The shop item with this id (id, slug, title, max_amount, price), or null; for the checkout's prices. */
    synchronized JsonObject shopItem(long itemId) {
        for (JsonObject item : Json.objects(state.content().root().get("shop"))) {
            if (Json.longValue(item, "id") == itemId) return item.deepCopy();
        }
        return null;
    }

    /** Adds a paid amount of a shop item to what the account owns; false when that would pass its max_amount. */
    synchronized boolean credit(String uid, long itemId, int amount) {
        JsonObject item = shopItem(itemId);
        if (item == null || amount < 1) return false;
        Map<Long, Integer> mine = owned.computeIfAbsent(StubState.normalizeUid(uid), k -> new HashMap<>());
        int total = mine.getOrDefault(itemId, 0) + amount;
        Integer max = Json.intValue(item, "max_amount");
        if (max != null && total > max) return false;
        mine.put(itemId, total);
        return true;
    }

    /** How many of the shop item the account holds. */
    synchronized int owned(String uid, long itemId) {
        return owned.getOrDefault(StubState.normalizeUid(uid), Map.of()).getOrDefault(itemId, 0);
    }

    // ---- endpoints

    /** Unread inbox notifications, one a message, and the conversations they belong to. */
    synchronized Reply notifications(Request request) {
        String uid = uid(request);
        JsonArray notifications = new JsonArray();
        JsonArray inbox = new JsonArray();
        long notificationId = 1;
        for (Conversation conversation : sorted(uid)) {
            if (conversation.unread <= 0) continue;
            inbox.add(item(conversation.id, conversation.json()));
            for (int i = 0; i < conversation.unread; i++) {
                JsonObject notification = new JsonObject();
                notification.addProperty("type", "inbox");
                notification.addProperty("activity_id", conversation.id);
                notifications.add(item(conversation.id * 100 + notificationId++, notification));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("notifications", notifications);
        reply.add("inbox", inbox);
        return Reply.ok(reply);
    }

    /** The account's conversations, newest first, PAGE_SIZE a page, with the contacts of that page. */
    synchronized Reply feed(Request request) {
        String uid = uid(request);
        String type = request.query("type");
        if (!"conversations".equals(type)) {
            return Reply.error(422, "TYPE_INVALID", "type must be conversations");
        }
        int page;
        try {
            page = request.query("page") == null ? 1 : Integer.parseInt(request.query("page"));
        } catch (NumberFormatException e) {
            return Reply.error(422, "PAGE_INVALID", "page must be a number");
        }
        if (page < 1) return Reply.error(422, "PAGE_INVALID", "page starts at 1");
        List<Conversation> all = sorted(uid);
        int pageCount = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Conversation> onPage = all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
                Math.min(all.size(), page * PAGE_SIZE));
        JsonArray inbox = new JsonArray();
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        for (Conversation conversation : onPage) {
            inbox.add(item(conversation.id, conversation.json()));
            contacts.put(conversation.contact.id, conversation.contact);
        }
        JsonArray students = new JsonArray();
        for (Contact contact : contacts.values()) students.add(item(contact.id, contact.json()));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("page", page);
        pagination.addProperty("page_count", pageCount);
        JsonObject reply = new JsonObject();
        reply.add("inbox", inbox);
        reply.add("students", students);
        reply.add("pagination", pagination);
        return Reply.ok(reply);
    }

    /** The web page of one of the account's conversations; opening it reads its messages. */
    synchronized Reply inboxLink(Request request) {
        String uid = uid(request);
        JsonObject body = request.body();
        Long id = Json.longValue(body, "id");
        String type = Json.string(body, "type");
        if (id == null || type == null) return Reply.error(422, "INVALID", "id and type are required");
        Conversation conversation = find(uid, id);
        if (conversation == null || !conversation.type.equals(type)) {
            return Reply.error(404, "CONVERSATION_UNKNOWN", "No such conversation");
        }
        conversation.unread = 0;
        String link = switch (type) {
            case "support" -> "https://app.example/chat?conversation=" + id;
            case "consult" -> "https://api.app.example/api/resources/viewMessageFrontend?message=" + id;
            default -> "https://talk.app.example/t/" + id;
        };
        JsonObject reply = new JsonObject();
        reply.addProperty("link", link);
        return Reply.ok(reply);
    }

    /** The shop's items with their pricing, and the account's remaining amount of each item it owns. */
    synchronized Reply shop(Request request) {
        String uid = uid(request);
        request.body();
        JsonArray purchasables = new JsonArray();
        JsonArray purchased = new JsonArray();
        Map<Long, Integer> mine = owned.getOrDefault(uid, Map.of());
        for (JsonObject item : Json.objects(state.content().root().get("shop"))) {
            long id = Json.longValue(item, "id");
            JsonObject pricing = new JsonObject();
            pricing.add("max_amount", item.get("max_amount"));
            pricing.add("price", item.get("price"));
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("slug", Json.string(item, "slug"));
            data.addProperty("title", Json.string(item, "title"));
            data.add("pricing", pricing);
            purchasables.add(item(id, data));
            Integer amount = mine.get(id);
            if (amount != null) {
                JsonObject product = new JsonObject();
                product.addProperty("id", id);
                product.addProperty("remaining_amount", amount);
                product.add("max_amount", item.get("max_amount"));
                purchased.add(item(id, product));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("purchasables", purchasables);
        reply.add("purchased_products", purchased);
        return Reply.ok(reply);
    }

    // ---- helpers

    /** The signed-in account's uid (its mobile, else its email); 401 when unsigned. */
    private String uid(Request request) {
        state.accountId(request);
        String header = request.header("Authorization").trim();
        String token = header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : header;
        JsonObject data = Json.object(state.accountOf(token), "data");
        String phone = Json.string(data, "phone");
        return StubState.normalizeUid(phone != null ? phone : Json.string(data, "email"));
    }

    private JsonObject shopItem(String slug) {
        for (JsonObject item : Json.objects(state.content().root().get("shop"))) {
            if (slug.equals(Json.string(item, "slug"))) return item;
        }
        return null;
    }

    private Conversation find(String uid, long id) {
        for (Conversation conversation : conversations.getOrDefault(uid, List.of())) {
            if (conversation.id == id) return conversation;
        }
        return null;
    }

    private List<Conversation> sorted(String uid) {
        List<Conversation> list = new ArrayList<>(conversations.getOrDefault(uid, List.of()));
        list.sort(Comparator.comparingLong((Conversation c) -> c.lastMessageAt).reversed());
        return list;
    }

    private static JsonObject item(long id, JsonObject data) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("data", data);
        return item;
    }

    private record Contact(long id, String name) {
        JsonObject json() {
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("name", name);
            data.addProperty("username", name == null ? null : name.toLowerCase().replaceAll("[^a-z0-9_.]", ""));
            data.add("profile_pic", null);
            return data;
        }
    }

    private static final class Conversation {
        final long id;
        final String type;
        final String title;
        final Contact contact;
        final String summary;
        final long lastMessageAt;
        int unread;

        Conversation(long id, String type, String title, Contact contact, String summary, long lastMessageAt, int unread) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.contact = contact;
            this.summary = summary;
            this.lastMessageAt = lastMessageAt;
            this.unread = unread;
        }

        JsonObject json() {
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("type", type);
            data.addProperty("title", title);
            data.addProperty("summary", summary);
            data.addProperty("unread", unread);
            data.addProperty("contact_id", contact.id);
            data.addProperty("last_message_at", TIME.format(Instant.ofEpochMilli(lastMessageAt)));
            return data;
        }
    }
}
