/*
 * Click kinds for sample media: play, pause, replay, retry download and drop tracking touch.
 */
package com.talvelio.data.enums

enum class SampleClickTypeEnum {
    PLAY_SAMPLE_MEDIA,
    DROP_TRACKING_TOUCH,
    PAUSE_SAMPLE_MEDIA,
    REPLAY_SAMPLE_MEDIA,
    RETRY_SAMPLE_DOWNLOAD
}
