package com.talvelio.data.models

import com.talvelio.data.source.remote.responses.Translation

/**
 * Holds an occurrence of a word and the translations related to that word in the specified offsets.
 *
 * @property wid the id of the word
 * @property offsets the offsets of the word
 * @property translations list of translations for the given word
 */

data class LessonWordOccurrence(val wid: Long, val offsets: IntRange, val translations: List<Translation>)
