/*
 * Shows a modal loading card, with a spinner above a centred title, while visible is true. When
 * visible is false nothing is composed, so the caller hides the card by flipping the flag.
 */
package com.talvelio.ui.main.lesson.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.talvelio.ui.theme.AppTheme

@Composable
fun LoadingAlertDialog(
    title: String,
    visible: Boolean,
) {
    if (visible) {
        // The empty onDismissRequest and both dismiss options turned off mean that neither back
        // press nor an outside tap closes the dialog; only visible turning false does.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            // The fixed 182 by 168 dp white rounded box is the visible card, and its children are
            // centred both ways inside it.
            Column(
                modifier = Modifier
                    .width(182.dp)
                    .height(168.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(10.dp)
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(51.dp),
                    color = Color.Blue,
                    strokeWidth = 5.dp
                )
                Spacer(Modifier.height(24.dp))
                // The title fills the card's width so that TextAlign.Center centres it, even when
                // it wraps onto several lines.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.faBodyCharacterStyle,
                )
            }
        }
    }
}
