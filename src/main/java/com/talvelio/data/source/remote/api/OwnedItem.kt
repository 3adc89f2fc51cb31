/*
 * Pairs an item id with an optional Gson JsonObject payload that stays unparsed.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.JsonObject

data class OwnedItem(
    val id: Long,
    val data: JsonObject?,
)
