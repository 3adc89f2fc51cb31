/*
 * Sample playback states, with DOWNLOADING alongside playing, paused and stopped.
 */
package com.talvelio.data.enums

enum class SamplePlayingStateEnum {
    NONE, DOWNLOADING, PAUSE, PLAYING, STOP
}
