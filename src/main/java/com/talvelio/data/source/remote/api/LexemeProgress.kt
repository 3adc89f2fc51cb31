/*
 * Carries study progress for one lexeme as read from JSON; every field except lexemeId may be
 * null, and lastStudyDate stays an unparsed string.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class LexemeProgress(
    @SerializedName("lexeme_id") val lexemeId: Long,
    @SerializedName("state") val state: String?,
    @SerializedName("delay") val delay: Int?,
    @SerializedName("easiness") val easiness: Float?,
    @SerializedName("last_study_date") val lastStudyDate: String?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("translate_in_context") val translateInContext: String? = null,
)
