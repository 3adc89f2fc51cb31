/*
 * Three full-width Compose buttons for lesson activities: a plain continue button, an outlined
 * answer choice and a question action button. They share a 48dp minimum height, 12dp rounded
 * corners and AppTheme colors, and both filled buttons fall back to the border background with
 * grey1 content when disabled. Each label style sets its color to Unspecified so the button's
 * content color shows through. The choice button derives one tint from its correct and selected
 * flags, and that tint drives its border, background, icon and disabled text.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

@Composable
fun ActivityContinue(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val colors = AppTheme.colors
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colors.primaryMain,
            contentColor = colors.white_fix,
            disabledBackgroundColor = colors.border,
            disabledContentColor = colors.grey1
        )
    ) {
        // Setting the color to Unspecified lets the text take the button's content color, so it is
        // white_fix when enabled and grey1 when disabled, rather than a color fixed by the
        // typography style.
        Text(
            text = label,
            style = AppTheme.typography.faTitleCharacterStyle.copy(color = Color.Unspecified)
        )
    }
}

/**
 * The caller's modifier is applied before fillMaxWidth and the height minimum, so its own padding
 * or weight still takes effect.
 */
@Composable
fun StoryChoiceButton(
    label: String,
    enabled: Boolean,
    selected: Boolean = false,
    modifier: Modifier = Modifier,
    selectedColor: Color = AppTheme.colors.primaryMain,
    correct: Boolean = false,
    showSpeaker: Boolean = false,
    onClick: () -> Unit
) {
    val colors = AppTheme.colors
    // A correct answer takes precedence over the selection highlight
    val tint = when {
        correct -> colors.success
        selected -> selectedColor
        else -> null
    }
    // Only a correct choice gains a state description, so screen readers announce the resource
    // text for it; other choices get an empty modifier.
    val correctDescriptionModifier = if (correct) {
        val correctDescription = stringResource(id = R.string.activity_correct)
        Modifier.semantics { stateDescription = correctDescription }
    } else Modifier
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .then(correctDescriptionModifier),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, tint ?: colors.border),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = tint?.copy(alpha = 0.12f) ?: colors.whiteFlexible,
            contentColor = colors.blackFlexible,
            disabledContentColor = if (tint != null) colors.blackFlexible else colors.grey2
        )
    ) {
        // The tick overrides the speaker when both flags are set, and it draws in the tint. An
        // untinted speaker falls back to primaryMain, and its contentDescription is null because
        // the correct state is announced through semantics.
        if (correct || showSpeaker) {
            Icon(
                painter = painterResource(id = if (correct) R.drawable.ic_tick else R.drawable.ic_speaker),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(16.dp),
                tint = tint ?: colors.primaryMain
            )
        }
        Text(
            text = label,
            style = AppTheme.typography.faBodyCharacterStyle.copy(
                color = Color.Unspecified,
                textAlign = TextAlign.Center,
                textDirection = TextDirection.Content
            )
        )
    }
}

/**
 * The action button under a question. Until the question is [answered] it runs [onClick] (check,
 * record, ...); once answered it runs [onNext]. [color] fills the button and [iconRes], when
 * given, is drawn before the text.
 */
@Composable
fun QuestionButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    answered: Boolean = false,
    color: Color = AppTheme.colors.primaryMain,
    iconRes: Int? = null,
    onClick: () -> Unit = {},
    onNext: () -> Unit = {},
) {
    val colors = AppTheme.colors
    // The handler is picked on each recomposition, so flipping answered switches the same button
    // from onClick to onNext without rebuilding it.
    Button(
        onClick = if (answered) onNext else onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = color,
            contentColor = colors.white_fix,
            disabledBackgroundColor = colors.border,
            disabledContentColor = colors.grey1
        )
    ) {
        // No tint is passed, so the icon uses the button's current content color, the same as the
        // text.
        if (iconRes != null) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp)
            )
        }
        Text(
            text = text,
            style = AppTheme.typography.faTitleCharacterStyle.copy(color = Color.Unspecified)
        )
    }
}
