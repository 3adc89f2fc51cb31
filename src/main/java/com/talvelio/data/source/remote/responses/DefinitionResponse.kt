/*
 * Wraps a definition reply; its items array decodes straight into the entity class.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.local.entities.DefinitionEntity

data class DefinitionResponse(
    @SerializedName("items") val items: List<DefinitionEntity>,
)
