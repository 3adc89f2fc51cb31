/*
 * Names the pronunciation, sample and seen-content clicks on a Leitner word.
 */
package com.talvelio.data.enums

enum class LeitnerClickTypeEnum {
    US_PRONUNCIATION, UK_PRONUNCIATION, PLAY_SAMPLE, SEEN_DEFINITION, SEEN_SAMPLE, DOWNLOAD_SAMPLE
}
