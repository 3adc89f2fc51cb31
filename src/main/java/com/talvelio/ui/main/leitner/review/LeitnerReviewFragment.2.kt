package com.talvelio.ui.main.leitner.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

/**
 * Full-screen prompt: title, message, a full-width primary button, optional extra content, then a
 * text button. Both actions are left to the caller.
 */
@Composable
private fun ReviewAccessPrompt(
    text: String,
    buttonText: String,
    onButtonClick: () -> Unit,
    onTextButtonClick: () -> Unit,
    extra: @Composable (() -> Unit)? = null
) {
    // Padding comes after verticalScroll, so it scrolls with the content instead of staying fixed
    // at the screen edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.leitner_review_title),
            color = AppTheme.colors.blackFlexible,
            style = AppTheme.typography.faPageHeaderCharacterStyle
        )
        Text(
            text = text,
            color = AppTheme.colors.blackFlexible,
            style = AppTheme.typography.faBodyCharacterStyle,
            textAlign = TextAlign.Center
        )
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onButtonClick,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.primaryMain,
                contentColor = AppTheme.colors.white_fix
            )
        ) {
            Text(text = buttonText)
        }
        // Sits between the two buttons; a null extra adds nothing.
        extra?.invoke()
        TextButton(onClick = onTextButtonClick) {

        }
    }
}

/**
 * Returns a string resource id: the purchase-options label when a catalog item is given, otherwise
 * the general plans label.
 */
private fun plansLabel(catalogItemId: Long?) =
    if (catalogItemId != null) R.string.leitner_view_purchase_options else R.string.energy_view_plans
