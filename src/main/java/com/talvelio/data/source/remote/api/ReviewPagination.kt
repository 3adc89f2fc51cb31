/*
 * Paging metadata for review lists.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Parsing accepts either pageCount or page_count, and serialization writes pageCount.
 */
data class ReviewPagination(
    val page: Int,
    @SerializedName(value = "pageCount", alternate = ["page_count"]) val pageCount: Int,
    val total: Long,
)
