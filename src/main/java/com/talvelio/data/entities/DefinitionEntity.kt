/*
 * Pairs a word id with its English and Persian definition lists, mapped from the JSON keys wid, en
 * and fa.
 */
package com.talvelio.data.entities

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.DefinitionDetailsModel
import kotlinx.parcelize.Parcelize

/**
 * Both definition lists are var, so holders can replace them after parsing.
 */
@Parcelize
data class DefinitionEntity(
    @SerializedName("wid")
    val wid: Long,
    @SerializedName("en")
    var englishDefinitions: List<DefinitionDetailsModel>,
    @SerializedName("fa")
    var persianDefinitions: List<DefinitionDetailsModel>
) : Parcelable
