/*
 * Builds preset AppDimensions instances by overriding some constructor defaults, and a composition
 * local that passes one of them down the UI tree.
 */
@file:JvmName("AppDimensionsKt")

package com.talvelio.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.sp

/**
 * This preset and the seven after it pass no arguments, so each equals AppDimensions().
 */
val smallDimensions = AppDimensions(

)

val sw320Dimensions = AppDimensions(

)

val sw360Dimensions = AppDimensions(

)

val sw400Dimensions = AppDimensions(

)

val sw381_399_700Dimensions = AppDimensions(

)

val sw400_420_700Dimensions = AppDimensions(

)

val sw421_439_700Dimensions = AppDimensions(

)

val sw440Dimensions = AppDimensions(

)

/**
 * Raises seven text sizes by 3.sp, for example body from 15 to 18; the padding and header sizes
 * keep their defaults.
 */
val sw600Dimensions = AppDimensions(
    fa_subtitle1_character_style_size = 18.sp,
    fa_subtitle2_character_style_size = 16.sp,
    fa_subtitle2_opposite_character_style_size = 16.sp,
    fa_body_character_style_size = 18.sp,
    fa_placeholder_character_style_size = 17.sp,
    fa_tag_character_style_size = 15.sp,
    fa_tag_opposite_character_style_size = 15.sp,
)

/**
 * Same as sw600Dimensions, plus header opposite raised from 26 to 28 and both page header sizes
 * from 17 to 19.
 */
val sw720Dimensions = AppDimensions(
    fa_subtitle1_character_style_size = 18.sp,
    fa_subtitle2_character_style_size = 16.sp,
    fa_subtitle2_opposite_character_style_size = 16.sp,
    fa_body_character_style_size = 18.sp,

    fa_placeholder_character_style_size = 17.sp,
    fa_tag_character_style_size = 15.sp,
    fa_tag_opposite_character_style_size = 15.sp,
    fa_header_character_style_font_size = 28.sp,
    fa_header_opposite_character_style_size = 28.sp,
    fa_page_header_character_style_size = 19.sp,
    fa_page_header_opposite_character_style_size = 19.sp,
)

/**
 * Readers get AppDimensions() when no provider sets a value; because it is static, a changed
 * provided value recomposes the whole subtree.
 */
val LocalDimensions = staticCompositionLocalOf { AppDimensions() }
