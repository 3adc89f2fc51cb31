/*
 * Pairs an optional image with an optional sentence for lesson text.
 */
package com.talvelio.data.models

import com.talvelio.data.source.remote.responses.Image

data class LessonTextContentModel(
    val image: Image?,
    val sentence: SentenceModel?
)
