/*
 * Moves a multi-anchor bottom sheet to the requested anchor from a coroutine; a null value leaves
 * the sheet where it is.
 */
package com.talvelio.ui.main

import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.custom.BottomSheetScaffoldMultiAnchorState
import kotlinx.coroutines.delay

suspend fun handleBottomSheetValue(
    value: BottomSheetMultiAnchorScaffoldValue?,
    bottomSheetScaffoldState: BottomSheetScaffoldMultiAnchorState
) {
    when (value) {
        BottomSheetMultiAnchorScaffoldValue.COLLAPSED -> bottomSheetScaffoldState.collapse()
        BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED -> {
            // Half expansion waits 20 ms first, while the other two anchors are applied at once.
            delay(20)
            bottomSheetScaffoldState.halfExpanded()
        }
        BottomSheetMultiAnchorScaffoldValue.EXPANDED -> bottomSheetScaffoldState.expand()
        null -> {}
    }
}
