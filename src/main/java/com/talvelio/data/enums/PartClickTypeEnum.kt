/*
 * Names the click actions that a part item can report.
 */
package com.talvelio.data.enums

enum class PartClickTypeEnum {
    PLAY_LESSON,
    OPEN_NEXT_LEVEL,
    OPEN_PART_ACTION_DIALOG,
    OPEN_NO_USER_NAME_DIALOG
}
