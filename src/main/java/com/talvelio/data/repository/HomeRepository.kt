/*
 * Serves a home screen from an API, running every call inside session.withAccount, which supplies
 * the token and account fields each request needs. It provides a count of conversation
 * notifications, a paged inbox stream, links for single conversations, a support link and the
 * user's streak-freeze stock. The inbox flow fetches pages in order, keeps the first copy of each
 * conversation id and re-emits the growing list sorted newest first. Inbox links are returned only
 * for HTTPS URLs, and recognised inbox pages get their client query parameters rewritten by the
 * private extensions at the end.
 */
package com.talvelio.data.repository

import com.google.gson.JsonObject
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.InboxLinkRequest
import com.talvelio.data.source.remote.responses.InboxAction
import com.talvelio.data.source.remote.responses.InboxItem
import com.talvelio.tools.utils.newSupportChatUrl
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class HomeRepository @Inject constructor(
    val api: AcademyApi,
    private val session: AccountSession,
) {
    /**
     * Counts only "inbox" notifications whose activityId matches a valid conversation id in the
     * same response; for example, inbox ids {5, 9} and notifications for activities 5, 5 and 7
     * give 2.
     */
    suspend fun notificationCount(): Int = session.withAccount { account ->
        val response = api.getNotifications(account.token)
        val conversationIds = response.inbox
            .orEmpty()
            .mapNotNull { item ->
                item.data.takeIf { it.id > 0 && it.type in conversationTypes }?.id
            }
            .toSet()
        response.notifications
            .orEmpty()
            .count { n -> n.data.type == "inbox" && n.data.activityId in conversationIds }
    }

    fun inbox(): Flow<List<InboxItem>> = flow {
        // Non-lenient, so out-of-range fields fail to parse instead of rolling over; parse
        // failures become 0 below.
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
            isLenient = false
        }
        // Keyed by conversation id in insertion order, so a later page never replaces an id that
        // was already seen.
        val conversations = linkedMapOf<Long, InboxItem>()
        // Holds the uid that loaded the first page; if a later page loads under a different uid,
        // the flow fails rather than merge two accounts' inboxes.
        var uid: String? = null
        var page = 1
        var fetched = session.withAccount { account ->
            if (uid != null && uid != account.uid) {
                error("The inbox account changed while loading")
            }
            uid = account.uid
            // A null username becomes an empty string and is used as userNickname.
            api.getInbox(account.token, page) to (account.username ?: "")
        }
        while (true) {
            val (response, account) = fetched
            val previous = conversations.size
            val participants = response.students.orEmpty().associateBy { it.data.id }
            response.inbox.orEmpty().forEach { item ->
                val data = item.data
                // Items with an unsupported type or a non-positive id are skipped.
                val type = data.type?.takeIf { it in conversationTypes } ?: return@forEach
                val id = data.id.takeIf { it > 0 } ?: return@forEach
                if (id in conversations) return@forEach
                val contact = participants[data.contactId]?.data
                // The contact's name is used unless blank, then its username, then an empty
                // string; a blank conversation title falls back to this value.
                val contactName = contact?.name?.takeIf(String::isNotBlank)
                    ?: contact?.username.orEmpty()
                conversations[id] = InboxItem(
                    id = id.toString(),
                    "",
                    type = type,
                    title = data.title?.takeIf(String::isNotBlank) ?: contactName,
                    lastMessage = data.summary.orEmpty(),
                    "",
                    userNickname = account,
                    operatorNickname = contactName,
                    lastMessageAt = data.lastMessageAt
                        ?.let { runCatching { time.parse(it)?.time }.getOrNull() }
                        ?: 0L,
                    operatorAvatar = contact?.profilePic.orEmpty(),
                    userUnread = data.unread ?: 0,
                    0,
                    InboxAction("", ""),
                )
            }
            // A further page is requested only when the server echoes the requested page and it is
            // below pageCount; missing pagination ends the flow after this page.
            val morePages = response.pagination?.let { pagination ->
                pagination.page == page && page < pagination.pageCount
            } ?: false
            // Emits only when this page added conversations, or an empty list at the end, so a
            // flow that completes normally emits at least once.
            if (conversations.size > previous || (!morePages && conversations.isEmpty())) {
                emit(
                    conversations.values
                        .sortedByDescending(InboxItem::lastMessageAt),
                )
            }
            if (!morePages) return@flow
            page += 1
            fetched = session.withAccount { account ->
                if (uid != null && uid != account.uid) {
                    error("The inbox account changed while loading")
                }
                uid = account.uid
                api.getInbox(account.token, page) to (account.username ?: "")
            }
        }
    }

    /**
     * Returns null for a non-numeric or non-positive id, an unsupported type, or a missing or
     * non-HTTPS link; other HTTPS links are returned unchanged.
     */
    suspend fun inboxLink(item: InboxItem): String? = session.withAccount { account ->
        val id = item.id.toLongOrNull()?.takeIf { it > 0 } ?: return@withAccount null
        if (item.type !in conversationTypes) return@withAccount null
        val response = api.getInboxLink(account.token, InboxLinkRequest(id, item.type))
        val link = response.link?.toHttpUrlOrNull()?.takeIf(HttpUrl::isHttps)
            ?: return@withAccount null
        (if (link.isInboxPage(item.type)) link.withInboxClientParameters(account.token) else link).toString()
    }

    suspend fun newSupportLink(): String = session.withAccount { account ->
        newSupportChatUrl(account).toString()
    }

    suspend fun streakFreezes(): StreakFreezes = session.withAccount { account ->
        val cursor = JsonObject()
        val response = api.getShop(account.token, cursor)
        val freeze = response.purchasables.orEmpty()
            .firstOrNull { it.data.slug == STREAK_FREEZE_SLUG && it.data.id > 0 }
            ?.data
            ?: error("Streak freeze is missing from the  catalog")
        // A missing purchasedProducts throws here, whereas a missing purchasables list counts as
        // empty.
        val owned = checkNotNull(response.purchasedProducts)
            .firstOrNull { it.data.id == freeze.id }
            ?.data
        // If the item is owned with remainingAmount 2 and maxAmount null, and pricing has
        // maxAmount 3, the result is remaining 2 and maximum 3; an item that is not owned gives
        // remaining 0.
        StreakFreezes(
            itemId = freeze.id,
            remaining = owned?.remainingAmount?.takeIf { it >= 0 }
                ?: if (owned != null) error("Required value was null.") else 0,
            maximum = (owned?.maxAmount ?: freeze.pricing?.maxAmount)?.takeIf { it > 0 },
        )
    }

    private companion object {
        const val STREAK_FREEZE_SLUG = "streak_freeze"
    }
}

/**
 * The conversation types accepted by the count, the stream and the link lookup.
 */
private val conversationTypes = setOf("support", "consult", "forum")

// Only plain HTTPS URLs without credentials can point to an inbox page.
private fun HttpUrl.isInboxPage(type: String): Boolean {
    // HttpUrl reports 443 for an https URL without an explicit port, so default-port links pass
    // this check.
    if (port != 443 || username.isNotEmpty() || password.isNotEmpty()) return false
    val path = encodedPath.removeSuffix("/")
    return when (type) {
        "support" -> host == "app.example" && path == "/chat"
        "consult" -> host == "https://api.app.example/api/v1/".toHttpUrl().host &&
            path == "/api/resources/viewMessageFrontend"
        else -> false
    }
}

/**
 * Existing parameters with these three names are removed before the new ones are added, so the
 * result carries exactly one auth value: the current token.
 */
private fun HttpUrl.withInboxClientParameters(token: String): HttpUrl {
    val requiredParameters = mapOf(
        "app_version" to "9.4.0",
        "app_name" to "Sample App",
        "auth" to token,
    )
    // Splitting encodedQuery on '&' matches HttpUrl's own parameter indexing, so
    // queryParameterName(index) names each piece; for example, "a=1&auth=x" becomes "a=1". An
    // empty result becomes null, so no bare "?" is left.
    val strippedQuery = encodedQuery
        ?.split('&')
        ?.filterIndexed { index, _ -> queryParameterName(index) !in requiredParameters }
        ?.joinToString("&")
        ?.takeIf(String::isNotEmpty)
    return newBuilder()
        .encodedQuery(strippedQuery)
        .apply {
            requiredParameters.forEach { (name, value) -> addQueryParameter(name, value) }
        }
        .build()
}
