/*
 * Question id plus a nullable title; AiQuestionPage holds these as results.
 */
package com.talvelio.data.source.remote.api

data class AiQuestionSummary(val id: Long, val title: String?)
