package com.talvelio.ui.main.lesson.views

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

@Composable
fun MediacastAiCancelIcon() {
    // This has no click handling, so any cancel action belongs to the caller's wrapper. The tint
    // comes from AppTheme colors.
    Icon(
        painter = painterResource(R.drawable.close3),
        contentDescription = stringResource(R.string.media_ai_cancel_selection),
        modifier = Modifier.size(32.dp),
        tint = AppTheme.colors.icon2
    )
}
