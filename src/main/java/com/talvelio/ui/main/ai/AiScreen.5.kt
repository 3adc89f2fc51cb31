package com.talvelio.ui.main.ai

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

/** Loading animation; shows a small spinner until the Lottie composition is ready. */
@Composable
private fun AiLoading() {
    val loading = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.ai_loading)
    )

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The composition is parsed asynchronously and stays null until it is ready, so the
        // spinner fills that gap.
        if (loading.value == null) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = AppTheme.colors.primaryMain,
                strokeWidth = 2.dp,
            )
        } else {
            // Int.MAX_VALUE iterations keeps the animation looping for as long as the loader is
            // shown.
            LottieAnimation(
                composition = loading.value,
                modifier = Modifier.size(52.dp),
                iterations = Int.MAX_VALUE,
            )
        }
    }
}

/** Greeting with the assistant animation. */
@Composable
private fun AiGreeting() {
    val assistantAnim = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.ai_assistant)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Until the composition loads, the value is null and nothing is drawn, but the 72dp size
        // still reserves the space, so the text below does not jump.
        LottieAnimation(
            composition = assistantAnim.value,
            modifier = Modifier.size(72.dp),
            iterations = Int.MAX_VALUE,
        )
        AiText(stringResource(R.string.ai_greeting))
    }
}

/** Error banner with a retry button. */
@Composable
private fun AiErrorRow(
    @StringRes messageRes: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AppTheme.colors.error, RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(messageRes),
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.faBodyCharacterStyle,
        )
        TextButton(
            onClick = onClick,
            content = {
                Text(text = stringResource(id = R.string.common_retry))
            },
        )
    }
}
