/*
 * Page of AiQuestionSummary results plus pagination; either field may be null.
 */
package com.talvelio.data.source.remote.api

data class AiQuestionPage(
    val results: List<AiQuestionSummary>?,
    val pagination: AiPagination?,
)
