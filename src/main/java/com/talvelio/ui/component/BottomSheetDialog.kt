/*
 * Shows a zero-peek BottomSheetScaffold full screen inside a Dialog and ties dismissal to the
 * sheet, so closing can start either from the dialog or from the sheet collapsing.
 */
package com.talvelio.ui.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Shows [content] as the sheet of a bottom sheet scaffold inside a dialog; once the sheet is
 * collapsed, [onDismissRequest] is called.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetDialog(
    onDismissRequest: () -> Unit,
    scaffoldState: BottomSheetScaffoldState,
    content: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Keyed on currentValue, the effect restarts on every settled change and also runs once at
        // first composition, so a state that starts Collapsed calls onDismissRequest at once.
        LaunchedEffect(scaffoldState.bottomSheetState.currentValue) {
            if (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.Collapsed) {
                onDismissRequest()
            }
        }
        // With zero peek height and a transparent background a collapsed sheet shows nothing, and
        // the empty body lambda leaves the main content blank.
        BottomSheetScaffold(
            sheetContent = { content() },
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.dp,
            backgroundColor = Color.Transparent,
        ) {}
    }
}
