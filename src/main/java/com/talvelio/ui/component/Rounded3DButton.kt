/*
 * Draws a button with a 3D look: a darker shadow layer sits under a face layer, and while the main
 * area is held down the face, label and arrow all shift down by `depth`. An optional left-hand
 * segment opens a dropdown list and reports the chosen index back. While `isLoading` is set, a
 * looping Lottie animation replaces the whole button. The colour-named wrappers only pick a theme
 * colour pair and pass the rest to the core composable. State is local to each call site: the
 * pressed flag comes from the interaction source on the main click area, and the dropdown open
 * flag is remembered beside it.
 */
package com.talvelio.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

/**
 * Stacks three layers in a fixed 45dp-high box: the shadow surface, the face surface, and a row of
 * touch targets drawn on top. The depth effect comes only from padding. With the default 4dp depth
 * and the button at rest, the face has top 0 and bottom 4dp, so it covers 0–41dp and the shadow
 * band shows at 41–45dp. When pressed, the face has top 4dp and bottom 0, so it covers 4–45dp and
 * sits exactly over the shadow, which looks like the button sinking in.
 */
@Composable
fun Rounded3DButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = AppTheme.colors.primaryMain,
    shadowColor: Color = AppTheme.colors.primaryDark,
    disabledBackgroundColor: Color = AppTheme.colors.disable,
    disabledShadowColor: Color = AppTheme.colors.border,
    cornerRadius: Dp = 10.dp,
    depth: Dp = 4.dp,
    text: String = "",
    textColor: Color = AppTheme.colors.white_fix,
    disabledTextColor: Color = AppTheme.colors.grey3,
    painter: Painter? = null,
    isLoading: Boolean = false,
    onClicked: () -> Unit,
    onLongClicked: (() -> Unit)? = null,
    overlayColor: Color = AppTheme.colors.blackTransparent1,
    invertArrow: Boolean = false, // if set true, then arrow points down when not clicked
    dropdownItems: List<String>? = null,
    onItemClicked: ((Int) -> Unit)? = null,
    onDropdownDismiss: (() -> Unit)? = null,
) {
    // The composition is requested on every composition, even when not loading. Its `.value` is
    // null until the raw resource has been parsed.
    val jsonComposition = rememberLottieComposition(
        LottieCompositionSpec.RawRes(
            R.raw.gif_rounded_button_loading
        )
    )
    // Only the main click area at 213 uses this source. Presses on the dropdown segment therefore
    // never trigger the depth shift.
    val interactionSource = remember { MutableInteractionSource() }
    // The face, label, arrow and divider all read this flag, so they move together whenever the
    // main area is pressed.
    val isClicked = interactionSource.collectIsPressedAsState()
    // Set to true when the dropdown segment is tapped. It goes back to false on dismiss or when an
    // item is chosen, and it drives the menu's expanded state, the segment overlay and the arrow
    // direction.
    val isDropdownButtonClicked = remember { mutableStateOf(false) }

    // Children are drawn in order inside this box, so the later Row sits above both surfaces and
    // receives the touches.
    Box(
        modifier = modifier
            .height(45.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // In the loading state no clickable modifiers are built, so the button cannot be tapped
        // until `isLoading` turns false.
        if (isLoading) {
            // The animation is aligned top-start in the 45dp box. It has no click handling and no
            // colour tied to `enabled`.
            LottieAnimation(
                composition = jsonComposition.value,
                iterations = LottieConstants.IterateForever
            )

        } else {
            // Shadow
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = depth),
                shape = RoundedCornerShape(cornerRadius),
                color = if (enabled) shadowColor else disabledShadowColor,
                content = { }
            )

            // Button
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        top = if (isClicked.value) depth else 0.dp,
                        bottom = if (isClicked.value) 0.dp else depth
                    ),
                shape = RoundedCornerShape(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                ),
                color = if (enabled) backgroundColor else disabledBackgroundColor,
                content = { }
            )

            // The row is not sized or padded itself. Its children fill the full height, and the
            // main area takes whatever width the dropdown segment leaves.
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // Drop down menu
                if (dropdownItems != null && dropdownItems.isNotEmpty()) {
                    // The segment is built only for a non-null, non-empty list, and it is 41dp
                    // wide. The 40dp surface fills the left part, and the 2dp divider aligned to
                    // the end covers the last 2dp, overlapping the surface by 1dp. Selecting an
                    // item calls `onItemClicked` with a non-null assertion, so that callback must
                    // be supplied whenever `dropdownItems` has entries. The segment's `clickable`
                    // has no shared interaction source, so its press state is separate from
                    // `isClicked`.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(41.dp)
                            .clickable(
                                enabled = enabled,
                                role = Role.Button,
                                onClick = { isDropdownButtonClicked.value = true }
                            )
                    ) {
                        // Only the left corners are rounded, so the segment follows the button's
                        // outer edge and meets the main area squarely. `overlayColor` tints the
                        // segment only while the menu is open.
                        Surface(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(40.dp)
                                .align(Alignment.TopStart),
                            shape = RoundedCornerShape(cornerRadius, 0.dp, 0.dp, cornerRadius),
                            color = if (isDropdownButtonClicked.value) overlayColor else Color.Transparent
                        ) {
                            // This box anchors the menu to the segment, and the 8dp y offset opens
                            // the menu slightly below it. The arrow uses the open flag xor
                            // `invertArrow`. With `invertArrow` false, a closed menu shows Up and
                            // an open menu shows Down; with `invertArrow` true the two cases swap.
                            // The icon uses the same top/bottom depth padding as the face so it
                            // moves with it.
                            Box {
                                // Arrow icon
                                Icon(
                                    imageVector = if (isDropdownButtonClicked.value xor invertArrow) Icons.Rounded.KeyboardArrowDown else Icons.Rounded.KeyboardArrowUp,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(24.dp)
                                        .align(Alignment.Center)
                                        .padding(
                                            top = if (isClicked.value) depth else 0.dp,
                                            bottom = if (isClicked.value) 0.dp else depth
                                        ),
                                    tint = textColor
                                )

                                // Drop down menu
                                DropdownMenuZeroPadding(
                                    expanded = isDropdownButtonClicked.value,
                                    onDismissRequest = {
                                        if (isDropdownButtonClicked.value) {
                                            // The guard means that repeated dismiss requests after
                                            // the menu is already closed do nothing, so
                                            // `onDropdownDismiss` fires at most once for each
                                            // opening.
                                            isDropdownButtonClicked.value = false
                                            // This runs only on a dismiss. Picking an item closes
                                            // the menu directly in its own `onClick` and does not
                                            // call this callback.
                                            onDropdownDismiss?.invoke()
                                        }
                                    },
                                    offset = DpOffset(0.dp, 8.dp),
                                ) {
                                    // Menu items
                                    dropdownItems.forEachIndexed { index, title ->
                                        DropdownMenuItemZeroPadding(
                                            onClick = {
                                                isDropdownButtonClicked.value = false
                                                onItemClicked!!.invoke(index)
                                            },
                                            contentPadding = PaddingValues(0.dp),
                                            content = {
                                                Text(
                                                    text = title,
                                                    modifier = Modifier
                                                        .background(AppTheme.colors.border)
                                                        .fillMaxSize()
                                                        .padding(horizontal = 8.dp, vertical = 4.dp),
                                                    style = AppTheme.typography.faBodyCharacterStyle.copy(
                                                        color = AppTheme.colors.icon1
                                                    )
                                                )
                                            }
                                        )
                                    }
                                }
                            }
                        }

                        // Divider
                        Divider(
                            Modifier
                                .width(2.dp)
                                .align(Alignment.TopEnd)
                                .padding(
                                    top = 8.dp + (if (isClicked.value) depth else 0.dp),
                                    bottom = 8.dp + (if (isClicked.value) 0.dp else depth)
                                )
                                .fillMaxHeight()
                                .background(textColor)
                        )
                    }
                }

                // `weight(1f)` gives this area all the row width left after the optional 41dp
                // segment. `indication = null` turns off the ripple, so the depth shift is the
                // only visual press feedback. With `enabled` false, neither click nor long click
                // fires. A null `onLongClicked` means long presses get no separate handling.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .combinedClickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = enabled,
                            role = Role.Button,
                            onLongClick = onLongClicked,
                            onClick = onClicked
                        )
                ) {
                    // Text
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                top = if (isClicked.value) depth else 0.dp,
                                bottom = if (isClicked.value) 0.dp else depth
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // When disabled, the label switches to `disabledTextColor`, in step with
                        // the face and shadow colour switches above. The arrow icon keeps
                        // `textColor` in both states.
                        Text(
                            text = text,
                            style = AppTheme.typography.buttonStyle.copy(
                                color = if (enabled) textColor else disabledTextColor
                            )
                        )

                        // Optional image
                        if (painter != null) {
                            // The 8dp gap and the image are added only when a painter is given, so
                            // a text-only button stays centred on the text alone. The image is
                            // drawn after the label at its intrinsic size.
                            Spacer(Modifier.width(8.dp))
                            // A null content description marks the image as decorative for
                            // accessibility services.
                            Image(
                                painter = painter,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Uses the primary colour pair, which matches the core defaults. It does not accept or forward
 * `onDropdownDismiss`, so closing the menu without choosing an item reports nothing to the caller.
 */
@Composable
fun Rounded3DButtonBlue(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String = "",
    painter: Painter? = null,
    isLoading: Boolean = false,
    onClicked: () -> Unit,
    onLongClicked: (() -> Unit)? = null,
    invertArrow: Boolean = false,
    dropdownItems: List<String>? = null,
    onItemClicked: ((Int) -> Unit)? = null,
) {
    // Only the colours are fixed here. Corner radius, depth, overlay and disabled colours keep the
    // core defaults.
    Rounded3DButton(
        modifier = modifier,
        enabled = enabled,
        backgroundColor = AppTheme.colors.primaryMain,
        shadowColor = AppTheme.colors.primaryDark,
        text = text,
        painter = painter,
        isLoading = isLoading,
        onClicked = onClicked,
        onLongClicked = onLongClicked,
        invertArrow = invertArrow,
        dropdownItems = dropdownItems,
        onItemClicked = onItemClicked,
    )
}

/**
 * Uses the secondary colour pair. It is the only wrapper that forwards `onDropdownDismiss`, so
 * callers can tell when the menu closes without a choice.
 */
@Composable
fun Rounded3DButtonGreen(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String = "",
    painter: Painter? = null,
    isLoading: Boolean = false,
    onClicked: () -> Unit,
    onLongClicked: (() -> Unit)? = null,
    invertArrow: Boolean = false,
    dropdownItems: List<String>? = null,
    onItemClicked: ((Int) -> Unit)? = null,
    onDropdownDismiss: (() -> Unit)? = null,
) {
    // Every other wrapper parameter is passed through unchanged. Unlisted core parameters keep
    // their defaults.
    Rounded3DButton(
        modifier = modifier,
        enabled = enabled,
        backgroundColor = AppTheme.colors.secondaryMain,
        shadowColor = AppTheme.colors.secondaryDark,
        text = text,
        painter = painter,
        isLoading = isLoading,
        onClicked = onClicked,
        onLongClicked = onLongClicked,
        invertArrow = invertArrow,
        dropdownItems = dropdownItems,
        onItemClicked = onItemClicked,
        onDropdownDismiss = onDropdownDismiss,
    )
}

/**
 * Uses the accent2 colour pair. Like the blue, orange and white wrappers, it drops the dismiss
 * callback.
 */
@Composable
fun Rounded3DButtonRed(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String = "",
    painter: Painter? = null,
    isLoading: Boolean = false,
    onClicked: () -> Unit,
    onLongClicked: (() -> Unit)? = null,
    invertArrow: Boolean = false,
    dropdownItems: List<String>? = null,
    onItemClicked: ((Int) -> Unit)? = null,
) {
    // Text and disabled colours come from the core defaults, so the label stays in the fixed white
    // theme colour on this face.
    Rounded3DButton(
        modifier = modifier,
        enabled = enabled,
        backgroundColor = AppTheme.colors.accent2Main,
        shadowColor = AppTheme.colors.accent2Dark,
        text = text,
        painter = painter,
        isLoading = isLoading,
        onClicked = onClicked,
        onLongClicked = onLongClicked,
        invertArrow = invertArrow,
        dropdownItems = dropdownItems,
        onItemClicked = onItemClicked,
    )
}

/**
 * Uses the accent1 colour pair, with the same set of forwarded parameters as the red wrapper.
 */
@Composable
fun Rounded3DButtonOrange(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String = "",
    painter: Painter? = null,
    isLoading: Boolean = false,
    onClicked: () -> Unit,
    onLongClicked: (() -> Unit)? = null,
    invertArrow: Boolean = false,
    dropdownItems: List<String>? = null,
    onItemClicked: ((Int) -> Unit)? = null,
) {
    // Depth, corner radius and overlay colour are not exposed by this wrapper and stay at their
    // defaults.
    Rounded3DButton(
        modifier = modifier,
        enabled = enabled,
        backgroundColor = AppTheme.colors.accent1Main,
        shadowColor = AppTheme.colors.accent1Dark,
        text = text,
        painter = painter,
        isLoading = isLoading,
        onClicked = onClicked,
        onLongClicked = onLongClicked,
        invertArrow = invertArrow,
        dropdownItems = dropdownItems,
        onItemClicked = onItemClicked,
    )
}

/**
 * A light variant: the face uses the background colour and the shadow uses the border colour.
 * Because the default white label would not stand out on this face, the text colour is overridden.
 */
@Composable
fun Rounded3DButtonWhite(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String = "",
    painter: Painter? = null,
    isLoading: Boolean = false,
    onClicked: () -> Unit,
    onLongClicked: (() -> Unit)? = null,
    invertArrow: Boolean = false,
    dropdownItems: List<String>? = null,
    onItemClicked: ((Int) -> Unit)? = null,
) {
    // `disabledTextColor` is passed explicitly with the same grey3 value as the core default. The
    // disabled face and shadow still use the core `disable` and `border` colours.
    Rounded3DButton(
        modifier = modifier,
        enabled = enabled,
        backgroundColor = AppTheme.colors.bgColor,
        shadowColor = AppTheme.colors.border,
        text = text,
        textColor = AppTheme.colors.grey1,
        disabledTextColor = AppTheme.colors.grey3,
        painter = painter,
        isLoading = isLoading,
        onClicked = onClicked,
        onLongClicked = onLongClicked,
        invertArrow = invertArrow,
        dropdownItems = dropdownItems,
        onItemClicked = onItemClicked,
    )
}


@PreviewLightDark
@Composable
private fun PreviewRounded3DButton() {
    // Centring inside a full-size box shows the button at its real 45dp height and full available
    // width.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Only text and a no-op click are given, so the preview shows the default primary colours
        // with no dropdown, image or loading state.
        Rounded3DButton(
            text = "ادامه",
            onClicked = { }
        )
    }
}
