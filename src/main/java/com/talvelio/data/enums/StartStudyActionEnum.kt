/*
 * Three start-study actions as plain constants, with no string value attached.
 */
package com.talvelio.data.enums

enum class StartStudyActionEnum{
    OPEN_LESSON,
    PART_LIST_MODE,
    None
}
