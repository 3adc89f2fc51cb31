/*
 * Player view events covering buffering, start, errors, progress updates, denied access and
 * completion.
 */
package com.talvelio.data.enums

enum class PlayerViewEventEnum {
    ON_NONE,
    ON_BUFFERING,
    ON_INITIALIZED,
    ON_START_PLAYING,
    ON_PLAY_PAUSE,
    ON_REPEAT_MODE_CHANGE,
    ON_ERROR,
    ON_PLAYING_UPDATE,
    ON_FINISH,
    ON_NO_ACCESS,
    ON_COMPLETE
}
