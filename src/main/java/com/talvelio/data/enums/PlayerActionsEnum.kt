/*
 * Gives each player action a fixed string title, taken from private constants in this file.
 */
package com.talvelio.data.enums

private const val PLAY_ACTION = "PLAY_ACTION"

private const val PAUSE_ACTION = "PAUSE_ACTION"

private const val STOP_ACTION = "STOP_ACTION"

private const val FORWARD_ACTION = "FORWARD_ACTION"

private const val BACKWARD_ACTION = "BACKWARD_ACTION"

/**
 * Unlike the other titles, this one is mixed case and has no _ACTION suffix.
 */
private const val REPEAT_MODE_ACTION = "RepeatMode"

/**
 * title is a val, so each constant's string is fixed.
 */
enum class PlayerActionsEnum(val title: String) {
    PLAY(PLAY_ACTION),
    PAUSE(PAUSE_ACTION),
    STOP(STOP_ACTION),
    FORWARD(FORWARD_ACTION),
    BACKWARD(BACKWARD_ACTION),
    REPEAT_MODE(REPEAT_MODE_ACTION)
}
