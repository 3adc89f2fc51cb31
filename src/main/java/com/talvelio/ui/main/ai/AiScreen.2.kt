package com.talvelio.ui.main.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

/**
 * Stateless input: the caller owns the text and gets no text from onSend, so it must read its own
 * state when sending.
 */
@Composable
private fun AiInput(
    value: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit,
) {
    val radius = 10.dp
    // Horizontal inset of the text inside its rounded box; the vertical inset is fixed at 11dp.
    val padding = 12.dp

    val colors = AppTheme.colors

    // Sending needs an enabled input with some non-blank text.
    val canSend = enabled && value.isNotBlank()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.whiteFlexible)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {

        // When disabled the field stays focusable but read-only.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            readOnly = !enabled,
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(radius))
                .background(if (enabled) colors.accent3 else colors.disable),
            textStyle = AppTheme.typography.faBodyCharacterStyle.copy(
                color = colors.grey1, textDirection = TextDirection.Content
            ),
            maxLines = 5,
            cursorBrush = SolidColor(colors.primaryMain),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.padding(horizontal = padding, vertical = 11.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The hint shows only while the text is empty, not blank, so typed spaces hide
                    // it even though sending stays off.
                    if (value.isEmpty()) {
                        Text(
                            text = stringResource(R.string.ai_write),
                            style = AppTheme.typography.faPlaceHolderCharacterStyle
                        )
                    }
                    // The field is drawn after the hint so it sits on top, and both start at the
                    // top-left inside the same padding.
                    innerTextField()
                }
            }
        )

        // The circle colour and the enabled flag both come from canSend, so a grey button never
        // fires onSend.
        IconButton(
            onClick = onSend,
            modifier = Modifier
                .size(44.dp)
                .background(
                    color = if (canSend) colors.primaryMain else colors.disable,
                    shape = CircleShape,
                ),
            enabled = canSend,
        ) {
            Icon(
                imageVector = Icons.Default.Send,
                contentDescription = stringResource(R.string.ai_send),
                modifier = Modifier.size(20.dp),
                tint = if (canSend) colors.whiteFix else colors.grey3,
            )
        }
    }
}
