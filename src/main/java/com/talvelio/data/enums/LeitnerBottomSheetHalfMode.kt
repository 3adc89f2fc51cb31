/*
 * Names the two content views of a half-open Leitner bottom sheet.
 */
package com.talvelio.data.enums

enum class LeitnerBottomSheetHalfMode {
    SHOW_DEFINITION, SHOW_SAMPLE
}
