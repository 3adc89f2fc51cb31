/*
 * Names the lesson notification commands: start or stop foreground, skip next or previous, and
 * play/pause.
 */
package com.talvelio.data.enums

enum class LessonNotificationCommandEnum {
    ON_START_FOREGROUND, ON_STOP_FOREGROUND, ON_SKIP_NEXT, ON_SKIP_PREVIOUS, ON_PLAY_PAUSE
}
