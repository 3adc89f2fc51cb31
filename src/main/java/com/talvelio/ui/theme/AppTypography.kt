/*
 * Defines the app's Compose text styles as computed properties that build a new TextStyle on every
 * read, so no style is stored or cached. Most styles take their color from AppTheme.colors, and
 * some take their font size from AppTheme.dimensions. Every getter is @Composable, so these
 * properties can only be read from composable code. The five colored button styles start from
 * buttonStyle and change it through copy. The other styles are each built on their own from a
 * size, a color and one of the shared font families.
 */
package com.talvelio.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.sp
import com.talvelio.R

/**
 * Holds no state of its own. Because each property is recomputed on every read, reading the same
 * property twice returns two separate TextStyle objects.
 */
class AppTypography{

    /**
     * Color.Unspecified leaves the text color to whatever the caller or the surrounding content
     * supplies. The Medium weight and 1.25.sp letter spacing set it apart from buttonStyle, which
     * is 15.sp, centered, and sets no weight or spacing.
     */
    val button: TextStyle
    @Composable
    get() = TextStyle(
        color =  Color.Unspecified,
        fontSize = 14.sp,
        fontWeight =FontWeight.Medium,
        fontFamily = iranSansMedium,
        letterSpacing = 1.25.sp
    )

    /**
     * Base for the five colored button styles below, which copy it and keep its 15.sp size, font
     * family and centered alignment. Changing a value here changes all five unless they override
     * it.
     */
    val buttonStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  Color.Unspecified,
            fontSize = 15.sp,
            fontFamily = iranSansMedium,
            textAlign = TextAlign.Center
        )

    /**
     * Adds a background and a 48.sp line height to buttonStyle, so each line of the label is 48.sp
     * tall around a 15.sp font.
     */
    val blueButtonStyle: TextStyle
        @Composable
        get() = buttonStyle.copy(
            color = Color(R.drawable.blue_button_text_selector),
            background = Color(R.drawable.blue_button_background_selector),
            lineHeight = 48.sp
        )

    /**
     * Same as blueButtonStyle except for the background resource; it also reuses the blue text
     * selector for its color.
     */
    val greenButtonStyle: TextStyle
        @Composable
        get() = buttonStyle.copy(
            color = Color(R.drawable.blue_button_text_selector),
            background = Color(R.drawable.green_button_background_selector),
            lineHeight = 48.sp
        )

    val redButtonStyle: TextStyle
        @Composable
        get() = buttonStyle.copy(
            color = Color(R.drawable.blue_button_text_selector),
            background = Color(R.drawable.red_button_background_selector),
            lineHeight = 48.sp
        )

    val orangeButtonStyle: TextStyle
        @Composable
        get() = buttonStyle.copy(
            color = Color(R.drawable.blue_button_text_selector),
            background = Color(R.drawable.orange_button_background_selector),
            lineHeight = 48.sp
        )

    /**
     * The five copies of buttonStyle share the same color argument and line height and differ only
     * in which background resource they pass.
     */
    val whiteButtonStyle: TextStyle
        @Composable
        get() = buttonStyle.copy(
            color = Color(R.drawable.blue_button_text_selector),
            background = Color(R.drawable.white_button_background_selector),
            lineHeight = 48.sp
        )

    /**
     * Font size comes from AppTheme.dimensions rather than a fixed sp value, so it follows
     * whatever that object returns at the time of the read.
     */
    val faHeaderCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = AppTheme.dimensions.fa_header_character_style_font_size,
            fontFamily = iranSansBold
        )

    val faHeaderOppositeCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color = AppTheme.colors.white_fix,
            fontSize = AppTheme.dimensions.fa_page_header_character_style_size,
            fontFamily = iranSansBold
        )

    val faPageHeaderCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = AppTheme.dimensions.fa_page_header_character_style_size,
            fontFamily = iranSansBold
        )

    /**
     * Swaps grey1 for white_fix compared with faPageHeaderCharacterStyle and reads its own size
     * dimension.
     */
    val faPageHeaderOppositeCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color = AppTheme.colors.white_fix,
            fontSize = AppTheme.dimensions.fa_page_header_opposite_character_style_size,
            fontFamily = iranSansBold
        )

    val faSubtitle2CharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = AppTheme.dimensions.fa_subtitle2_character_style_size,
            fontFamily = iranSansMedium
        )

    /**
     * Unlike faSubtitle2CharacterStyle, this uses the bold family as well as white_fix.
     */
    val faSubtitle2OppositeCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color = AppTheme.colors.white_fix,
            fontSize = AppTheme.dimensions.fa_subtitle2_opposite_character_style_size,
            fontFamily = iranSansBold
        )

    /**
     * Medium-family body style. faBody1CharacterStyle further down differs by using grey2 and a
     * fixed 16.sp.
     */
    val faBodyCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = AppTheme.dimensions.fa_body_character_style_size,
            fontFamily = iranSansMedium
        )

    /**
     * Identical to faBodyCharacterStyle apart from the font family, so both share the same size
     * dimension and grey1 color.
     */
    val faBodyCharacterStyleNazanin: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = AppTheme.dimensions.fa_body_character_style_size,
            fontFamily = nazanin
        )

    /**
     * The placeholder and tag styles use grey2 instead of grey1, and each reads its own size
     * dimension.
     */
    val faPlaceHolderCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey2,
            fontSize = AppTheme.dimensions.fa_placeholder_character_style_size,
            fontFamily = iranSansMedium
        )

    val faTagCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey2,
            fontSize = AppTheme.dimensions.fa_tag_character_style_size,
            fontFamily = iranSansMedium
        )

    val faTagOppositeCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color = AppTheme.colors.white_fix,
            fontSize = AppTheme.dimensions.fa_tag_opposite_character_style_size,
            fontFamily = iranSansMedium
        )

    /**
     * The en styles below use fixed sp sizes rather than AppTheme.dimensions, so they do not
     * change with that object. Their sizes run from 52.sp here down to 14.sp.
     */
    val enLeitnerWord1CharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = 52.sp,
            fontFamily = helveticaNeueBold
        )

    val enLeitnerWord2CharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = 36.sp,
            fontFamily = helveticaNeueBold
        )

    val enHeaderOppositeCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.white_fix,
            fontSize = 36.sp,
            fontFamily = helveticaNeueBold
        )

    val enTitleCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = 22.sp,
            fontFamily = helveticaNeueBold
        )

    val enBodyCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = 16.sp,
            fontFamily = helveticaNeueMedium
        )

    /**
     * Same as enBodyCharacterStyle with the calibri family in place of helveticaNeueMedium.
     */
    val enBodyCharacterStyleCalibri: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = 16.sp,
            fontFamily = calibri
        )

    val enPlaceHolderCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey3,
            fontSize = 14.sp,
            fontFamily = helveticaNeueMedium
        )

    val enSubtitle2CharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = 14.sp,
            fontFamily = helveticaNeueMedium
        )

    val enSubtitle3CharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey2,
            fontSize = 14.sp,
            fontFamily = helveticaNeueMedium
        )

    /**
     * Shares size and family with the three 14.sp styles above it and differs from them only in
     * color.
     */
    val enTagCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.white_fix,
            fontSize = 14.sp,
            fontFamily = helveticaNeueMedium
        )

    /**
     * Fixed at 26.sp, unlike faSubtitle1CharacterStyle further down, which takes its size from
     * AppTheme.dimensions.
     */
    val faTitleCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = 26.sp,
            fontFamily = iranSansBold
        )

    val faSubtitle1OppositeCharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color = AppTheme.colors.white_fix,
            fontSize = 16.sp,
            fontFamily = iranSansBold
        )

    val faBody1CharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey2,
            fontSize = 16.sp,
            fontFamily = iranSansMedium
        )

    val faSubtitle3CharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey2,
            fontSize = 13.sp,
            fontFamily = iranSansMedium
        )

    val faSubtitle1CharacterStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = AppTheme.dimensions.fa_subtitle1_character_style_size,
            fontFamily = iranSansBold
        )

    /**
     * Sets no font family, so the default one applies. TextDirection.Content resolves direction
     * from the text itself, so a string that starts with a right-to-left character lays out right
     * to left.
     */
    val normalTextStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.grey1,
            fontSize = 16.sp,
            fontWeight =FontWeight.Normal,
            letterSpacing = 0.sp,
            textDirection = TextDirection.Content
        )

    /**
     * FontWeight(1000) sits at the top of the 1 to 1000 range that FontWeight accepts, above
     * FontWeight.Black at 900. The font then resolves to its heaviest available face. Color comes
     * from blackFlexible and alignment is Start.
     */
    val defaultScreenBoldTextStyle: TextStyle
        @Composable
        get() = TextStyle(
            color = AppTheme.colors.blackFlexible,
            fontSize = 16.sp,
            fontWeight = FontWeight(1000),
            letterSpacing = (-0.01).sp,
            background = Color.Transparent,
            textAlign = TextAlign.Start,
            textDirection = TextDirection.Content
        )

    /**
     * Has the same weight, spacing and transparent background as defaultScreenBoldTextStyle, but
     * is centered, uses white_fix, and sets a 35.sp line height, so each line is 35.sp tall around
     * a 16.sp font.
     */
    val fullScreenBoldTextStyle: TextStyle
        @Composable
        get() = TextStyle(
            color =  AppTheme.colors.white_fix,
            fontSize = 16.sp,
            fontWeight =FontWeight(1000),
            letterSpacing = (-0.01).sp,
            background = Color.Transparent,
            textAlign = TextAlign.Center,
            textDirection = TextDirection.Content,
            lineHeight = 35.sp
        )

}
