/*
 * Converts word progress between the local UserWordEntity and the wire LexemeProgress. It derives
 * a state string from the entity's delay and flags, and maps delay ranges back from that state.
 * Local dates are yyyyMMdd Long values, and wire dates are yyyy-MM-dd strings. matchesUpload
 * compares a server copy against what was sent.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.data.source.local.entities.UserWordEntity
import com.talvelio.data.source.remote.api.LexemeProgress
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * These five state strings are exactly the set that isSupported accepts.
 */
private const val NEW = "new"
private const val KNOWN = "already_known"
private const val GRADUATED = "graduated"
private const val LEARNING = "learning_with_leitner"
private const val LEARNING_WITHOUT_LEITNER = "learning_without_leitner"

private val wireDatePattern = Regex("""[1-9][0-9]{3}-[0-9]{2}-[0-9]{2}""")

/**
 * Order decides ties: a delay of -1 means new regardless of flags, and a word that is both known
 * and graduated reports known.
 */
fun UserWordEntity.lexemeState(): String = when {
    delay == -1f -> NEW
    isKnown -> KNOWN
    isGraduated -> GRADUATED
    isIgnored -> LEARNING_WITHOUT_LEITNER
    else -> LEARNING
}

/**
 * A negative or non-finite delay is sent as null; for new words easiness and date are omitted and
 * translateInContext is sent empty.
 */
fun UserWordEntity.toLexemeProgress(): LexemeProgress {
    val state = lexemeState()
    return LexemeProgress(
        lexemeId = wid,
        state = state,
        delay = delay.takeIf { it.isFinite() && it >= 0f }?.toInt(),
        easiness = easiness.takeIf { state != NEW && it.isFinite() && it > 0f },
        lastStudyDate = if (state == NEW) null else last_study_date.toWireDate(),
        comment = comment,
        translateInContext = if (state == NEW) "" else translateInContext,
    )
}

val LexemeProgress.isSupported: Boolean
    get() = lexemeId in 1..Int.MAX_VALUE &&
            state in setOf(NEW, KNOWN, GRADUATED, LEARNING, LEARNING_WITHOUT_LEITNER)

fun LexemeProgress.toUserWord(previous: UserWordEntity?): UserWordEntity? {
    // A "new" lexeme is only worth storing when it carries a comment
    if (state == NEW && comment.isNullOrEmpty()) return null
    // A stored date is reused only if it converts to a valid wire date.
    val previousLastStudy = previous?.last_study_date?.takeIf { previous.last_study_date.toWireDate() != null }
    val lastStudy = lastStudyDate?.toLocalDate() ?: previousLastStudy ?: DateUtilImpl.getTodayIsoDate()
    val mappedDelay = when (state) {
        NEW -> -1f
        // Known and graduated delays are floored at 150, and others are clamped to 0..149, so a
        // learning delay of 200 becomes 149.
        KNOWN, GRADUATED -> (delay ?: 150).toFloat().coerceAtLeast(150f)
        else -> (delay ?: previous?.delay ?: 0).toFloat().coerceIn(0f, 149f)
    }
    return UserWordEntity(
        wid = lexemeId,
        comment = comment.orEmpty(),
        delay = mappedDelay,
        last_study_date = lastStudy,
        nextReviewDate = lastStudy,
        easiness = easiness?.takeIf { it.isFinite() && it > 0f } ?: previous?.easiness ?: 2.5f,
        address = previous?.address ?: SentenceAddressModel(0, -1, -1),
        sentence = previous?.sentence.orEmpty(),
        skipped = state == KNOWN || state == LEARNING_WITHOUT_LEITNER || state == NEW,
        translateInContext = if (state == NEW) null else translateInContext ?: previous?.translateInContext,
    ).apply { nextReviewDate = computeNextReviewDate() }
}

/**
 * An upload field left null matches any value here, and null and empty comments count as equal.
 */
fun LexemeProgress.matchesUpload(upload: LexemeProgress): Boolean =
    state == upload.state &&
            comment.orEmpty() == upload.comment.orEmpty() &&
            (upload.delay == null || delay == upload.delay) &&
            (upload.easiness == null || easiness == upload.easiness) &&
            (upload.lastStudyDate == null || lastStudyDate == upload.lastStudyDate) &&
            (upload.translateInContext == null || translateInContext.orEmpty() == upload.translateInContext)

private fun String.toLocalDate(): Long? {
    // The regex checks the shape and the strict parse rejects dates like 2023-02-30; "2024-03-05"
    // then becomes 20240305.
    if (!wireDatePattern.matches(this)) return null
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
    return try {
        format.parse(this)
        replace("-", "").toLong()
    } catch (e: ParseException) {
        null
    }
}

/**
 * Inverse of toLocalDate: 20240305 becomes "2024-03-05", and a value without 8 digits or an
 * invalid date gives null.
 */
private fun Long.toWireDate(): String? {
    val value = toString()
    if (value.length != 8) return null
    val date = "${value.substring(0, 4)}-${value.substring(4, 6)}-${value.substring(6, 8)}"
    return date.takeIf { it.toLocalDate() != null }
}
