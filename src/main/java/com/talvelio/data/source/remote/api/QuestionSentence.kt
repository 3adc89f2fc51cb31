/*
 * One question sentence; text, audio and character may each be absent.
 */
package com.talvelio.data.source.remote.api

data class QuestionSentence(
    val text: ActivityText?,
    val audio: String?,
    val character: ActivityCharacter?,
)
