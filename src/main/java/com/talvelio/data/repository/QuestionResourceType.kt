/*
 * Question resource kinds, each flagging whether it autoplays.
 */
package com.talvelio.data.repository

enum class QuestionResourceType(
    val autoplay: Boolean
) {
    AUDIO(autoplay = true),
    VIDEO(autoplay = true),
    IMAGE(autoplay = false),
    UNKNOWN(autoplay = false)
}
