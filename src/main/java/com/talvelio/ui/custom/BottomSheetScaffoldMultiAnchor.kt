/*
 * Builds a bottom sheet scaffold whose sheet snaps to collapsed, half expanded and expanded
 * positions over a back layer. BottomSheetScaffoldMultiAnchor turns the measured height into swipe
 * anchors and attaches the state's swipeable and nested-scroll handling to the sheet. It then
 * hands the back layer, a scrim and the sheet to a custom stack layout, which places the sheet at
 * the state's current offset. The state is created and restored through
 * rememberBottomSheetScaffoldMultiAnchorState. The extension properties at the end turn its swipe
 * progress into a fraction of the whole travel, the nearest value and how close the sheet is to
 * that value.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.talvelio.ui.custom

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import com.talvelio.tools.extensionFunctions.roundToIntByBase
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun BottomSheetScaffoldMultiAnchor(
    sheetContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    state: BottomSheetScaffoldMultiAnchorState = rememberBottomSheetScaffoldMultiAnchorState(
        initialValue = BottomSheetMultiAnchorScaffoldValue.COLLAPSED
    ),
    sheetGesturesEnabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = BottomSheetScaffoldDefaults.SheetElevation,
    sheetPeekHeight: Float? = null,
    sheetHalfExpandedHeight: Float,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    backgroundColor: Color = MaterialTheme.colors.background,
    contentColor: Color = contentColorFor(backgroundColor),
    backSheetContent: @Composable () -> Unit,
) {
    // BoxWithConstraints supplies the maximum height, so the anchors follow the space actually
    // given to the scaffold.
    BoxWithConstraints(modifier) {

        //region stabilizeSheetLayout
        val fullHeight = constraints.maxHeight.toFloat().coerceAtLeast(1f)
        // Holds the height recorded by the last effect run; -1 means none has been recorded yet,
        // so the first composition never hides the sheet.
        val lastSheetHeight = remember { mutableFloatStateOf(-1f) }
        val sheetAlpha = remember { mutableStateOf(true) }

        // When the available height changes, the sheet and scrim are made invisible for this
        // composition, because the anchors below already use the new height while the offset still
        // belongs to the old one.
        if (lastSheetHeight.floatValue != -1f) {
            if (lastSheetHeight.floatValue != fullHeight) {
                sheetAlpha.value = false
            }
        }

        // Runs after each composition with a new height, recording that height and making the
        // sheet and scrim visible again.
        LaunchedEffect(fullHeight) {
            lastSheetHeight.value = fullHeight
            sheetAlpha.value = true
        }
        //endregion

        val peekHeightPx = if (state.skipCollapseMode.value) 0f else sheetPeekHeight ?: (fullHeight / 3)

        val scope = rememberCoroutineScope()

        // The scrim is shown whenever the sheet is away from the collapsed value or has moved more
        // than 1% of the whole travel, so it already appears while the sheet is dragged up from
        // the peek position.
        val sheetScrim = @Composable {
            if (state.currentValue != BottomSheetMultiAnchorScaffoldValue.COLLAPSED || state.currentFraction > 0.01f) {
                Overlay(
                    modifier = Modifier.graphicsLayer { alpha = if (sheetAlpha.value) 1f else 0f },
                    collapseBottomSheet = { scope.launch { state.collapse() } },
                )
            } else {
                // An empty box keeps the stack at three children, since its measure policy reaches
                // the sheet at index 2.
                Box(Modifier)
            }
        }

        // Offsets are measured from the top. With a height of 1200 and no peek height, collapsed
        // sits at 800 with a third showing, half expanded sits at 1200 minus the half height, and
        // expanded sits at 0. With collapse skipped, the collapsed anchor is at 1200 and the sheet
        // is fully hidden. Equal keys in mapOf keep only the later value.
        val sheetModifier = Modifier
            .nestedScroll(state.nestedScrollConnection)
            .swipeable(
                state = state,
                anchors = mapOf(
                    fullHeight - peekHeightPx to BottomSheetMultiAnchorScaffoldValue.COLLAPSED,
                    fullHeight - sheetHalfExpandedHeight to BottomSheetMultiAnchorScaffoldValue.HALF_EXPANDED,
                    0f to BottomSheetMultiAnchorScaffoldValue.EXPANDED
                ),
                orientation = Orientation.Vertical,
                enabled = sheetGesturesEnabled,
                reverseDirection = false,
                resistance = null,
            )

        // Passed on as a State rather than its value, so the offset is read only during placement.
        val sheetOffset = state.offset
        BottomSheetScaffoldMultiAnchorStack(
            backLayer = {
                Surface(color = backgroundColor, contentColor = contentColor) {
                    backSheetContent()
                }
            },
            sheetLayer = {
                Surface(
                    modifier = sheetModifier.fillMaxSize().graphicsLayer { alpha = if (sheetAlpha.value) 1f else 0f },
                    shape = shape,
                    color = sheetBackgroundColor,
                    contentColor = sheetContentColor,
                    elevation = sheetElevation
                ) {
                    Box(
                        Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        sheetContent()
                    }
                }
            },
            scrim = sheetScrim,
            sheetOffset = sheetOffset,
        )
    }
}

@Composable
private fun Overlay(
    modifier: Modifier = Modifier,
    collapseBottomSheet: () -> Unit
) {
    Box(
        modifier
            .fillMaxSize()
            .background(Color(0x52000000))
            .pointerInput(Unit) {
                // onPress fires as soon as the finger goes down, so touching anywhere on the scrim
                // collapses the sheet without waiting for release.
                detectTapGestures(
                    onPress = { collapseBottomSheet() },
                )
            }
    )
}

@Composable
fun rememberBottomSheetScaffoldMultiAnchorState(
    initialValue: BottomSheetMultiAnchorScaffoldValue,
    animationSpec: AnimationSpec<Float> = spring(),
    confirmValueChange: (BottomSheetMultiAnchorScaffoldValue) -> Boolean = { true },
    skipHalfMode: MutableState<Boolean> = mutableStateOf(false),
    skipCollapseMode: MutableState<Boolean> = mutableStateOf(false),
    onSettled: (() -> Unit)? = null,
): BottomSheetScaffoldMultiAnchorState {
    // rememberSaveable keeps the state across recreation through its Saver and builds a new one if
    // animationSpec changes; initialValue only matters when nothing was saved.
    return rememberSaveable(
        animationSpec,
        saver = BottomSheetScaffoldMultiAnchorState.Saver(
            animationSpec = animationSpec,
            confirmValueChange = confirmValueChange,
            skipHalfMode = skipHalfMode,
            skipCollapseMode = skipCollapseMode,
            onSettled = onSettled
        )
    ) {
        BottomSheetScaffoldMultiAnchorState(
            initialValue = initialValue,
            animationSpec = animationSpec,
            confirmValueChange = confirmValueChange,
            skipHalfMode = skipHalfMode,
            skipCollapseMode = skipCollapseMode,
            onSettled = onSettled,
        )
    }
}

@Composable
private fun BottomSheetScaffoldMultiAnchorStack(
    backLayer: @Composable () -> Unit,
    sheetLayer: @Composable () -> Unit,
    scrim: @Composable () -> Unit,
    sheetOffset: State<Float>,
) {
    // Reading sheetOffset.value inside the placement block means drag updates redo placement
    // rather than measurement or composition; the policy is rebuilt only when the State object
    // itself changes.
    val measurePolicy = remember(sheetOffset) {
        MeasurePolicy { measurables, constraints ->
            val placeable = measurables.first().measure(constraints)
            // The stack fills the space it is given, as the back layer may be empty (a stack as
            // narrow as an empty back layer would place the sheet off-screen in right-to-left
            // layouts); the other layers are measured with minimums cleared.
            layout(constraints.maxWidth, constraints.maxHeight) {
                // Children arrive in the order back layer, scrim, sheet, so each later one draws
                // on top of the earlier ones.
                placeable.placeRelative(x = 0, y = 0)
                measurables[1].measure(constraints.copy(minWidth = 0, minHeight = 0)).placeRelative(x = 0, y = 0)
                measurables[2].measure(constraints.copy(minWidth = 0, minHeight = 0)).placeRelative(x = 0, y = sheetOffset.value.roundToInt())
            }
        }
    }
    Layout(
        content = {
            backLayer()
            scrim()
            sheetLayer()
        },
        measurePolicy = measurePolicy
    )
}

/**
 * Maps swipe progress to a position along the whole track from 0 to 1 by interpolating between the
 * orders of the source and target values. For example, if three values have orders 0 to 2, going
 * from 0 to 2 at a progress fraction of 0.25 gives (0 + 0.5) / 2 = 0.25.
 */
val BottomSheetScaffoldMultiAnchorState.currentFraction: Float
    get() {
        val fraction = (progress.to.order - progress.from.order) * progress.fraction
        val total = BottomSheetMultiAnchorScaffoldValue.values().size - 1

        return ((progress.from.order + fraction) / total)
    }

val BottomSheetScaffoldMultiAnchorState.currentNearestValue: BottomSheetMultiAnchorScaffoldValue
    get() = derivedStateOf {
        BottomSheetMultiAnchorScaffoldValue.entries.let {
            // Doubling spreads the track fraction over entry indices, and the rounded result picks
            // an entry in declaration order.
            val fraction = currentFraction * 2
            // with the half mode skipped only every second entry can be reached
            val total = if (skipHalfMode.value) 2 else 1
            it[fraction.roundToIntByBase(total)]
        }
    }.value

/**
 * Gives 1 at a reachable anchor and 0 halfway between two of them. With the half mode in use, a
 * fraction of 0.3 scales to 0.6, rounds to 1 and gives 1 - 0.4 * 2 = 0.2.
 */
val BottomSheetScaffoldMultiAnchorState.currentFractionToNearestValue: Float
    get() = derivedStateOf {
        // With the half mode skipped, only the two ends count as anchors, so the fraction is left
        // unscaled.
        val total = if (skipHalfMode.value) 1 else 2
        val fraction = currentFraction * total
        1 - abs(fraction - fraction.roundToInt()) * 2
    }.value
