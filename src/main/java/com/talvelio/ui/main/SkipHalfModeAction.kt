/*
 * Stores a toggle in a shared mutable reference. When called, the toggle launches a coroutine that
 * moves the bottom sheet between collapsed and expanded, and it leaves a half-expanded sheet
 * alone.
 */
package com.talvelio.ui.main

import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import com.talvelio.ui.custom.BottomSheetScaffoldMultiAnchorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

fun setSkipHalfModeAction(
    skipHalfModeAction: Ref.ObjectRef<() -> Unit>,
    scope: CoroutineScope,
    bottomSheetScaffoldState: BottomSheetScaffoldMultiAnchorState,
) {
    skipHalfModeAction.element = {
        scope.launch {
            // The current value is read each time the action runs, not when the action is set.
            when (bottomSheetScaffoldState.currentValue) {
                BottomSheetMultiAnchorScaffoldValue.COLLAPSED -> bottomSheetScaffoldState.expand()
                BottomSheetMultiAnchorScaffoldValue.EXPANDED -> bottomSheetScaffoldState.collapse()
                BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED -> {}
            }
        }
    }
}
