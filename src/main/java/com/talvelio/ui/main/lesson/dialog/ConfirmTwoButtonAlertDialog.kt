/*
 * Shows a confirm/cancel alert dialog only while showDialog is true, and composes nothing
 * otherwise. The caller owns the visibility flag and must set it to false in its callbacks,
 * because neither button closes the dialog by itself.
 */
package com.talvelio.ui.main.lesson.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvelio.ui.theme.AppTheme

/**
 * Holds no remembered state, so every input, including visibility, comes from the caller on each
 * recomposition.
 */
@Composable
fun ConfirmTwoButtonAlertDialog(
    title: String,
    description: String,
    confirmButtonText: String,
    cancelButtonText: String,
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    if (showDialog) {
        // onDismissRequest and the cancel button both call onDismiss, so a tap outside, a back
        // press and cancel all look the same to the caller.
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = {
                TextButton(
                    onClick = { onConfirm() }
                ) {
                    // The confirm button only calls onConfirm and leaves the dialog open until
                    // showDialog turns false.
                    Text(
                        text = confirmButtonText,
                        color = AppTheme.colors.systemColorBlue,
                        style = AppTheme.typography.faBodyCharacterStyle
                    )
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { onDismiss() }
                ) {
                    // The cancel label uses a fixed gray rather than a theme color, so it does not
                    // follow AppTheme.
                    Text(
                        text = cancelButtonText,
                        color = Color.Gray,
                        style = AppTheme.typography.faBodyCharacterStyle
                    )
                }
            },
            title = {
                Text(
                    text = title,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTheme.typography.faSubtitle1CharacterStyle
                )
            },
            text = {
                Text(
                    text = description,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTheme.typography.faSubtitle2CharacterStyle
                )
            },
            shape = RoundedCornerShape(10.dp)
        )
    }
}
