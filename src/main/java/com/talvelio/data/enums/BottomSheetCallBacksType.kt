/*
 * Fourteen bare constants naming bottom sheet callback kinds, from NONE to threshold crossings,
 * with no data.
 */
package com.talvelio.data.enums

enum class BottomSheetCallBacksType {
    NONE,
    ON_COLLAPSED,
    ON_HALF_EXPANDED,
    ON_EXPANDED,
    ON_DROPPED_EXPANDED,
    ON_FIRST_QUARTER,
    ON_SECOND_QUARTER,
    ON_THIRD_QUARTER,
    ON_FOURTH_QUARTER,
    ON_SLIDE,
    ON_CHANGE_STATE,
    ON_COLLAPSING,
    ON_BEFORE_THRESHOLD,
    ON_AFTER_THRESHOLD
}
