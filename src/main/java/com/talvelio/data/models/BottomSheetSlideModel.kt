package com.talvelio.data.models

/**
 * Data class equality compares all four fields, including the exact float offset.
 */
data class BottomSheetSlideModel(
    val expandedAlpha: Float,
    val collapsedAlpha: Float,
    val offset: Float,
    val beforeThreshold: Boolean
)

/**
 * In this model:
 * * [expandedAlpha]  variable encompasses the degree of opaqueness or transparency associated
 * with the state of the bottomSheet when it is in the expanded position.
 * * [collapsedAlpha] variable pertains to the alpha value when the BottomSheet is in a collapsed state.
 * * [offset] signifies the magnitude of displacement or movement of the BottomSheet
 * * [beforeThreshold] provides a boolean indication of whether the BottomSheet has surpassed a predefined threshold or not.
 */
