/*
 * Names the lesson screen layouts: default portrait or full.
 */
package com.talvelio.data.enums

enum class LessonScreenModeEnum {
    DEFAULT_PORTRAIT_SCREEN, FULL
}
