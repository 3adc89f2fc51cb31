/*
 * Converts a LeitnerWordModel into the storage entity or the search model by copying fields by
 * name with no conversion.
 */
package com.talvelio.data.models

import com.talvelio.data.source.local.entities.UserWordEntity

/**
 * text, definition, type and the context fields are not carried to
 * the entity.
 */
fun LeitnerWordModel.toUserWordEntity(): UserWordEntity {
    return UserWordEntity(
        wid = wid,
        last_study_date = last_study_date,
        delay = delay,
        easiness = easiness,
        address = address,
        sentence = sentence,
        comment = comment,
        skipped = skipped,
        nextReviewDate = nextReviewDate,
        translateInContext = translateInContext
    )
}

/**
 * Keeps the id, delay, review date, text, type and skipped. The sentence, comment, address and
 * easiness are dropped.
 */
fun LeitnerWordModel.toSearchWordModel(): SearchWordModel {
    return SearchWordModel(
        wid = wid,
        delay = delay,
        nextReviewDate = nextReviewDate,
        text = text,
        type = type,
        skipped = skipped
    )
}
