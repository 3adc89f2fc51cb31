/*
 * Lists six per-day study states covering past, today, future and frozen streaks.
 */
package com.talvelio.data.enums

enum class XpStateDailyEnum { PAST_NOT_ENOUGH_STUDY, PAST_ENOUGH_STUDY, TODAY_NOT_ENOUGH_STUDY, TODAY_ENOUGH_STUDY, FUTURE, STREAK_FREEZED}
