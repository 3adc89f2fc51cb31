/*
 * Repeat settings: off, repeat a sentence, or repeat a lesson.
 */
package com.talvelio.data.enums

enum class RepeatModeEnum {
    OFF, SENTENCE, LESSON
}
