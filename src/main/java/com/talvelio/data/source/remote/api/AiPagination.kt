/*
 * Non-nullable page and pageCount, nested in both AiReply and AiQuestionPage.
 */
package com.talvelio.data.source.remote.api

data class AiPagination(val page: Int, val pageCount: Int)
