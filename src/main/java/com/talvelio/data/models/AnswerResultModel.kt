package com.talvelio.data.models

/**
 * This model indicates the amount of
 * score that is given to the user, and
 * how long the user has delayed
 * in answering the question, and
 * how much reward the user receives
 * for correctly answering the questions
 */
data class AnswerResultModel(
    val score:Float,
    val delay:Float,
    val reward:Float
)
