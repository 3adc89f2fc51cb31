/*
 * A sheet state built on Material's SwipeableState with three values. Its helpers animate to a
 * value and then fire onSettled. A nested-scroll bridge feeds a child list's leftover scrolls and
 * flings into the sheet's drag, and a Saver stores only the current value. The skip flags are
 * MutableStates passed in, so callers can flip them after the state exists.
 */
package com.talvelio.ui.custom

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

enum class BottomSheetMultiAnchorScaffoldValue(val order: Int) {
    COLLAPSED(0),
    HALF_EXPANDED(1),
    EXPANDED(2)
}

/**
 * confirmStateChange rejects HALF_EXPANDED while skipHalfMode is true, whatever confirmValueChange
 * says; every other value is decided by confirmValueChange alone; nothing in this class reads
 * skipCollapseMode.
 */
@OptIn(ExperimentalMaterialApi::class)
@Stable
class BottomSheetScaffoldMultiAnchorState(
    initialValue: BottomSheetMultiAnchorScaffoldValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmValueChange: (BottomSheetMultiAnchorScaffoldValue) -> Boolean = { true },
    val skipHalfMode: MutableState<Boolean> = mutableStateOf(false),
    val skipCollapseMode: MutableState<Boolean> = mutableStateOf(false),
    private val onSettled: (() -> Unit)? = null,
) : SwipeableState<BottomSheetMultiAnchorScaffoldValue>(
    initialValue = initialValue,
    animationSpec = animationSpec,
    confirmStateChange = { value ->
        !(value == BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED && skipHalfMode.value) &&
            confirmValueChange(value)
    }
) {

    // Each helper suspends until animateTo returns, so onSettled runs only after the animation
    // ends; if the coroutine is cancelled during animateTo, onSettled is not called.
    suspend fun collapse() {
        animateTo(BottomSheetMultiAnchorScaffoldValue.COLLAPSED)
        onSettled?.invoke()
    }

    suspend fun halfExpanded() {
        animateTo(BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED)
        onSettled?.invoke()
    }

    suspend fun expand() {
        animateTo(BottomSheetMultiAnchorScaffoldValue.EXPANDED)
        onSettled?.invoke()
    }

    // The sheet takes upward scrolls before its content and downward scrolls after it, so a list
    // inside the sheet scrolls only while the sheet is fully open.
    val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = available.y
            // performDrag returns the part it consumed, and only that is reported, so the rest of
            // the upward scroll still reaches the child.
            return if (delta < 0 && source == NestedScrollSource.UserInput) {
                Offset(0f, performDrag(delta))
            } else {
                Offset.Zero
            }
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            return if (source == NestedScrollSource.UserInput) {
                // Whatever the child leaves unconsumed, in either direction, goes to the sheet, so
                // a list already at its top pulls the sheet down.
                Offset(0f, performDrag(available.y))
            } else {
                Offset.Zero
            }
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            val toFling = available.y
            // An upward fling is claimed whole while the sheet's offset is above 0, and the child
            // then gets no velocity.
            return if (toFling < 0 && offset.value > 0f) {
                performFling(toFling)
                available
            } else {
                Velocity.Zero
            }
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // All velocity left over after the child is given to the sheet and reported as
            // consumed, so the sheet settles on an anchor.
            performFling(available.y)
            return available
        }
    }

    companion object {
        /**
         * Only currentValue is saved; the spec, callbacks and skip states must be passed in again,
         * and restore builds a new state starting at the saved value.
         */
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmValueChange: (BottomSheetMultiAnchorScaffoldValue) -> Boolean,
            skipHalfMode: MutableState<Boolean>,
            skipCollapseMode: MutableState<Boolean>,
            onSettled: (() -> Unit)?,
        ): Saver<BottomSheetScaffoldMultiAnchorState, BottomSheetMultiAnchorScaffoldValue> = Saver(
            save = { it.currentValue },
            restore = {
                BottomSheetScaffoldMultiAnchorState(
                    initialValue = it,
                    animationSpec = animationSpec,
                    confirmValueChange = confirmValueChange,
                    skipHalfMode = skipHalfMode,
                    skipCollapseMode = skipCollapseMode,
                    onSettled = onSettled,
                )
            }
        )
    }
}
