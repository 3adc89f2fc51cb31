/*
 * Draws a short, rounded, centred bar that serves as a sheet's drag handle, using the theme's
 * border colour.
 */
package com.talvelio.ui.main.wordBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvelio.ui.theme.AppTheme

/**
 * The drag handle drawn above the word sheet.
 */
@Composable
fun ModalHandle() {
    // The outer box spans the full width and adds 8 dp above and below, so the handle row is 20 dp
    // tall with the bar centred.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The 2 dp corner radius is half the 4 dp height, so both ends of the bar are fully
        // rounded.
        Box(
            modifier = Modifier
                .size(width = 40.dp, height = 4.dp)
                .background(AppTheme.colors.border, RoundedCornerShape(2.dp))
        )
    }
}
