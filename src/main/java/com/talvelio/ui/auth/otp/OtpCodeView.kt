/*
 * Renders a row of four one-character code cells and reports the joined code once its length
 * equals the cell count. OtpCodeView owns the cell texts in a state list, prefills them from
 * optTextState, clears them and focuses the first cell when resetOtpCells changes, and links each
 * cell's focus to its neighbours. Each OtpCell keeps at most one character, sends every change
 * back through onValueChange, moves focus forward after input and backward on Backspace in an
 * empty cell. hasErrorState is shared: cells read it for their border color, and the parent resets
 * it while the code is incomplete.
 */
package com.talvelio.ui.auth.otp

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talvelio.ui.theme.AppTheme

@Composable
fun OtpCodeView(
    optTextState: MutableState<String>,
    hasErrorState: MutableState<Boolean>,
    resetOtpCells: MutableState<Boolean>,
    outputValue: (String) -> Unit,
) {
    // Four empty strings set the cell count; the focus requesters and every loop below take their
    // size from this list.
    val textValues = remember { mutableStateListOf("", "", "", "") }
    val focusRequesters =
        mutableListOf<FocusRequester>().apply { repeat(textValues.size) { add(FocusRequester()) } }

    // Keyed on a copy of the list, so it reruns whenever any cell changes; for example
    // "1","2","3","" joins to "123", length 3 is not 4, so the error flag is cleared instead of
    // emitting.
    LaunchedEffect(key1 = textValues.toList(), block = {
        val code = textValues.joinToString(separator = "")
        if (code.length == textValues.size)
            outputValue(code)
        else
            hasErrorState.value = false
    })

    // Runs on each recomposition while the text is non-blank: characters past the fourth are
    // dropped and missing positions become empty, so "12" gives "1","2","","".
    if (optTextState.value.isNotBlank()) {
        val characters = optTextState.value.toList()
        textValues.indices.forEach { index ->
            textValues[index] = characters.getOrNull(index)?.toString() ?: ""
        }
    }

    // Keyed on the value itself, so switching true to false triggers it just as false to true
    // does; it also runs on first composition, focusing cell 0 at start.
    LaunchedEffect(resetOtpCells.value) {
        textValues.indices.forEach { index -> textValues[index] = "" }
        focusRequesters.first().requestFocus()
    }

    // Forcing left-to-right keeps cell 0 on the left so focus order matches visual order in
    // right-to-left locales.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Each cell gets a new state seeded from textValues, so the list stays the source of
            // truth and edits return through onValueChange.
            textValues.indices.forEach { index ->
                OtpCell(
                    modifier = Modifier
                        .focusRequester(focusRequesters[index])
                        .focusProperties {
                            // The last cell's next and the first cell's previous point to
                            // themselves, so focus stays put at either end.
                            next = focusRequesters[if (index == textValues.lastIndex) index else index + 1]
                            previous = focusRequesters[if (index == 0) 0 else index - 1]
                        },
                    textState = mutableStateOf(textValues[index]),
                    hasErrorState = hasErrorState,
                    onValueChange = { textValues[index] = it }
                )
            }
        }
    }
}

@Composable
private fun OtpCell(
    modifier: Modifier = Modifier,
    textState: MutableState<String>,
    hasErrorState: MutableState<Boolean> = mutableStateOf(false),
    onValueChange: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Accepts any input without tab characters
    val keyPressRegex = remember {
        // Matches any string without a tab character, the empty string included.
        Regex(pattern = "^[^\\t]*\$")
    }

    // Also runs on first composition; an empty value is still reported, which is how a cleared
    // cell reaches the parent list.
    LaunchedEffect(key1 = textState.value, block = {
        if (textState.value.isNotEmpty()) focusManager.moveFocus(FocusDirection.Next)
        onValueChange(textState.value)
    })

    TextField(
        value = textState.value,
        onValueChange = { newText ->
            if (newText.length <= 1) try {
                // Only zero or one character gets through; a two-character paste or a lone tab
                // leaves the cell unchanged.
                if (newText.isEmpty() || keyPressRegex.matches(input = newText)) textState.value =
                    newText
            } catch (_: Exception) {
                textState.value = newText
            }
        },
        modifier = modifier
            .padding(4.dp)
            .border(
                BorderStroke(width = 1.dp, color = if (hasErrorState.value) AppTheme.colors.error else AppTheme.colors.border),
                shape = RoundedCornerShape(16.dp)
            )
            .width(56.dp)
            .onKeyEvent {
                if (it.key == Key.Tab) focusManager.moveFocus(FocusDirection.Next)
                // Backspace in an already empty cell moves to the previous cell without clearing
                // it.
                if (textState.value.isEmpty() && it.key == Key.Backspace)
                    focusManager.moveFocus(FocusDirection.Previous)
                // Returning false leaves the event unconsumed, so the text field still handles the
                // key itself.
                false
            },
        textStyle = LocalTextStyle.current.copy(
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        ),
    )

}
