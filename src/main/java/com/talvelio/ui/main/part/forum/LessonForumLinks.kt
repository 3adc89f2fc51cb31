/*
 * Builds a lesson's forum search URL and new-topic URL from a base URL, keeping its scheme, host
 * and port and replacing its path, query and fragment.
 */
package com.talvelio.ui.main.part.forum

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

data class LessonForumLinks(val search: HttpUrl, val newTopic: HttpUrl)

fun buildLessonForumLinks(
    baseUrl: String,
    courseTitle: String,
    lessonTitle: String,
    sessionTitle: String?,
    draftContext: String
): LessonForumLinks {
    /**
     * A malformed baseUrl makes toHttpUrl throw IllegalArgumentException before the check below
     * runs.
     */
    val base = baseUrl.toHttpUrl()
    // Only plain https base URLs without embedded credentials are accepted
    require(base.isHttps && base.username.isEmpty() && base.password.isEmpty())
    val root = base.newBuilder().encodedPath("/").query(null).fragment(null).build()
    /**
     * If the lesson title is blank, the trimmed session title is used instead; a null session
     * title becomes an empty string, which the filter below drops.
     */
    val title = lessonTitle.trim().ifBlank { sessionTitle.orEmpty().trim() }
    /**
     * For example, lesson " Intro " and course "Math" give "Intro Math #help:question", and
     * distinct drops the course when it equals the title.
     */
    val query = listOf(title, courseTitle.trim(), "#help:question")
        .filter { it.isNotEmpty() }.distinct().joinToString(" ")
    return LessonForumLinks(
        search = root.newBuilder()
            .addPathSegment("search")
            .addQueryParameter("q", query)
            .addQueryParameter("mod", "search")
            .build(),
        newTopic = root.newBuilder()
            .addPathSegment("new-topic")
            .addQueryParameter("title", "")
            .addQueryParameter("body", "\n\n---\n$draftContext")
            .addQueryParameter("category", "help/question")
            .build()
    )
}
