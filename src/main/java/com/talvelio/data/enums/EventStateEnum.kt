/*
 * Bare constants for today's streak state, including a frozen streak.
 */
package com.talvelio.data.enums

enum class EventStateEnum {
    NONE,
    FREEZED_STREAK,
    TODAY_NOT_STREAKED,
    TODAY_STREAKED
}
