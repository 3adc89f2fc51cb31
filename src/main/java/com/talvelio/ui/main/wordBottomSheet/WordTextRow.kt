/*
 * Draws the header row of a word bottom sheet: a back button, an optional overflow menu, a
 * pronunciation button and the word itself, all reading the current word from one shared State.
 * Closing goes through collapseBottomSheet, which takes a lambda returning a Job or null; the back
 * button passes one yielding null, while the Ignore item passes one that calls setWordAsIgnore.
 * Sound plays through the player from LocalPronunciationPlayer, and tapping the word hands it to
 * clickOnWordListener.
 */
package com.talvelio.ui.main.wordBottomSheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.utils.player.LocalPronunciationPlayer
import com.talvelio.ui.custom.ResponsiveText
import com.talvelio.ui.theme.AppTheme
import kotlinx.coroutines.Job

/**
 * Every handler below reads leitnerWordModelState.value when it runs, not when the row is
 * composed, so each one acts on the word that is current at that moment.
 */
@Composable
fun WordTextRow(
    leitnerWordModelState: State<LeitnerWordModel?>,
    collapseBottomSheet: (() -> Job?) -> Unit,
    setWordAsIgnore: (LeitnerWordModel) -> Job,
    showMenu: Boolean,
    clickOnWordListener: (LeitnerWordModel) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .wrapContentHeight(unbounded = true),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = { collapseBottomSheet { null } }
        ) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = null
            )
        }
        if (showMenu) {
            // This flag is remembered only while showMenu stays true; if the menu leaves
            // composition and comes back, it starts again as false (closed).
            var expanded by remember { mutableStateOf(false) }

            Box(
                modifier = Modifier.wrapContentSize()
            ) {

                IconButton(
                    onClick = { expanded = true }
                ) {
                    Icon(Icons.Default.MoreVert, contentDescription = null)
                }

                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false }
                ) {
                    DropdownMenuItem(
                        onClick = {
                            collapseBottomSheet {
                                // This call runs inside the lambda given to collapseBottomSheet,
                                // so that callback decides when it runs. The word is read from the
                                // State at that point.
                                setWordAsIgnore(leitnerWordModelState.value!!)
                            }
                        }
                    ) {
                        Text(text = "Ignore")
                    }
                }
            }
        }
        val player = LocalPronunciationPlayer.current
        IconButton(
            onClick = {
                leitnerWordModelState.value?.run {
                    // The text and wid used here come from the current model through the run
                    // receiver; if the State holds null, the tap plays nothing.
                    player.playWordByDialect(text, lexemeId = wid)
                }
            }
        ) {
            Icon(
                imageVector = Icons.Default.VolumeUp,
                contentDescription = null,
            )
        }

        // weight(1f) gives the word all the width left after the buttons, and TextAlign.End puts
        // it at the right edge. A null word shows as empty text.
        ResponsiveText(
            modifier = Modifier
                .weight(1f)
                .pointerInput(Unit) {
                    detectTapGestures {
                        leitnerWordModelState.value?.let {
                            clickOnWordListener(it)
                        }
                    }
                },
            text = AnnotatedString(leitnerWordModelState.value?.text ?: ""),
            fontSize = 36.sp,
            textAlign = TextAlign.End,
            maxLines = 1,
            color = AppTheme.colors.grey1,
            decoration = TextDecoration.None,
            style = AppTheme.typography.enLeitnerWord2CharacterStyle
        )
    }
}
