/*
 * Names the lesson menu actions; NONE and GOTO_NEXT_PACKAGE are the only ones whose
 * hasNestedBottomSheet is false.
 */
package com.talvelio.data.enums

enum class LessonMenuActionEnum(val hasNestedBottomSheet: Boolean) {
    NONE(false),
    GOTO_NEXT_PACKAGE(false),
    AUTO_PLAY_NEXT_CONTENT(true),
    PLAY_SPEED(true),
    SHOW_TRANSLATE(true),
    SHOW_VIDEO(true),
    REPEAT_CONTENT(true),
    AUTO_SCROLL_MODE(true),
}
