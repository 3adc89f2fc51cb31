/*
 * Wraps the ordered list of lesson content entries in one response.
 */
package com.talvelio.data.source.remote.responses

data class LessonContentResponse(
    val content: ArrayList<LessonContentItemResponse>
)
