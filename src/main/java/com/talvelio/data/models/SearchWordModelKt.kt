/*
 * Converts a search result to a WordEntity, passing an empty fourth argument.
 */
@file:JvmName("SearchWordModelKt")

package com.talvelio.data.models

import com.talvelio.data.source.local.entities.WordEntity

fun SearchWordModel.toWordEntity() = WordEntity(wid, type,text, "")
