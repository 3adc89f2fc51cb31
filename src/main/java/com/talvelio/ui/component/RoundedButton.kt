/*
 * Draws a full-width, at-least-48dp-tall rounded Material button with no elevation, whose body is
 * either a looping Lottie loading animation or centered text with an optional trailing icon. The
 * background color follows the enabled flag through the button's color set, and the text color is
 * picked by hand from the same flag. A preview shows the button centered on a full-size box.
 */
package com.talvelio.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

@Composable
fun RoundedButton(
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        backgroundColor: Color = AppTheme.colors.primaryMain,
        disabledBackgroundColor: Color = AppTheme.colors.disable,
        cornerRadius: Dp = 10.dp,
        text: String = "",
        contentColor: Color = AppTheme.colors.white_fix,
        disabledContentColor: Color = AppTheme.colors.grey3,
        icon: Painter? = null,
        isLoading : Boolean = false,
        onClicked: () -> Unit
) {
    // The composition is requested on every call, not only while loading, so the animation can
    // already be loaded when isLoading turns true.
    val composition =
            rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.gif_rounded_button_loading))
    // The five zero values remove the shadow in the default, pressed, disabled, hovered and
    // focused states.
    Button(
            onClick = onClicked,
            modifier = modifier.fillMaxWidth().heightIn(min = 48.dp),
            enabled = enabled,
            elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
            shape = RoundedCornerShape(cornerRadius),
            colors =

                    ButtonDefaults.buttonColors(
                            backgroundColor = backgroundColor,
                            disabledBackgroundColor = disabledBackgroundColor
                    )
    ) {
            // While loading, the text and icon are replaced rather than overlaid, and onClicked
            // still fires if enabled is true.
            if (isLoading){
                LottieAnimation(
                    composition = composition.value,
                    iterations = LottieConstants.IterateForever
                )
            }else{
                // The style sets the color directly, so the text takes contentColor or
                // disabledContentColor from the enabled flag instead of the button's content
                // color.
                Text(
                    text = text,

                    style =
                    AppTheme.typography.button.copy(
                        color = if (enabled) contentColor else disabledContentColor,
                        textAlign = TextAlign.Center
                    )
                )
                // The 8dp gap is added only with an icon, so a text-only button keeps its text
                // centered.
                if (icon != null) {
                    Spacer(Modifier.width(8.dp))
                    Image(painter = icon, contentDescription = null)
                }
            }
    }
}

@Preview
@Composable
private fun PreviewRoundedButton() {
    // The full-size box with centered content shows how fillMaxWidth stretches the button across
    // the preview.
    Box(
            modifier = Modifier.fillMaxSize(),

            contentAlignment = Alignment.Center
    ) { RoundedButton(text = "ادامه", onClicked = {}) }
}
