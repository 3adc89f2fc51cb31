package com.talvelio.tools.extensionFunctions

import com.talvelio.data.source.local.entities.UserWordEntity
import com.talvelio.data.entities.UserWordEntity as LegacyUserWordEntity

/**
 * A word is new when the user has no row for it or its delay is -1 (as LeitnerWordModel.isNew).
 */
fun UserWordEntity?.isNew(): Boolean = this == null || delay == -1f

@JvmName("isNewWord")
fun isNew(userWord: UserWordEntity?): Boolean = userWord.isNew()

fun UserWordEntity?.isNotNew(): Boolean = !isNew()

fun LegacyUserWordEntity?.isNew(): Boolean = this == null || delay == -1f

/**
 * True when there is no row for the word or it is not being learned.
 */
fun LegacyUserWordEntity?.isNotLearning(): Boolean = this == null || !isLearning
