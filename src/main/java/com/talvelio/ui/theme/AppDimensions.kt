/*
 * Groups the spacing sizes in Dp and the text sizes in sp that the theme reads. Every field has a
 * default, so callers override only what differs.
 */
package com.talvelio.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * As a data class, two instances with equal values compare equal, and copy() can derive a variant
 * of one.
 */
data class AppDimensions(
    val paddingSmall : Dp = 4.dp,
    val paddingMedium : Dp = 8.dp,
    val paddingLarge : Dp = 24.dp,
    val fa_subtitle1_character_style_size : TextUnit = 15.sp,
    val fa_subtitle2_character_style_size : TextUnit = 13.sp,
    val fa_subtitle2_opposite_character_style_size : TextUnit = 13.sp,
    val fa_body_character_style_size : TextUnit = 15.sp,
    val fa_placeholder_character_style_size : TextUnit = 14.sp,
    val fa_tag_character_style_size : TextUnit = 12.sp,
    val fa_tag_opposite_character_style_size : TextUnit = 12.sp,
    val fa_header_character_style_font_size: TextUnit = 28.sp,
    val fa_header_opposite_character_style_size: TextUnit = 26.sp,
    val fa_page_header_character_style_size: TextUnit = 17.sp,
    val fa_page_header_opposite_character_style_size: TextUnit = 17.sp,

    )
