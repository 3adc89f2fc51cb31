/*
 * One line of a tip dialogue, with optional text, character and audio string.
 */
package com.talvelio.data.source.remote.api

data class TipDialogueLine(
    val text: ActivityText?,
    val character: ActivityCharacter?,
    val audio: String?
)
