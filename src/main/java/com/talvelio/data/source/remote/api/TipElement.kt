/*
 * Gson-parsed tip element whose properties are all nullable, so any key missing from the JSON
 * stays null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class TipElement(
    val type: String?,
    val image: String?,
    val title: String?,
    val description: String?,
    val text: ActivityText?,
    val content: String?,
    val hints: List<ActivityHint>?,
    val display: List<ActivityDisplay>?,
    val styling: List<ActivityStyling>?,
    val cells: List<List<ActivityText>>?,
    val hasShadedHeader: Boolean?,
    val audio: String?,
    val media: String?,
    val cover: String?,
    @SerializedName("dialogue_line") val dialogue: List<TipDialogueLine>?,
    val length: Int?,
    val background: TipBackground?
)
