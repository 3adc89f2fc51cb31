/*
 * Player statuses, with NONE and INITIALIZED alongside playing, paused and stopped.
 */
package com.talvelio.data.enums

enum class PlayerStatusEnum {
    PLAYING, PAUSE, STOP, NONE, INITIALIZED
}
