/*
 * Shows and edits a free-text note attached to the selected Leitner word. CommentTabScreen reads
 * the word from a State and shows either an empty prompt with an add button, or the saved note
 * with tappable links and an edit button. Both buttons set one flag that opens a bottom-sheet
 * dialog hosting CommentEditor. CommentEditor keeps its own draft and returns it only through
 * onSave. The screen then calls setComment with the word, updates its local copy, waits for the
 * sheet to collapse and clears the flag, while cancel only collapses and closes.
 */
package com.talvelio.ui.main.wordBottomSheet

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.utils.convertPlainTextToLinkedText
import com.talvelio.ui.component.BottomSheetDialog
import com.talvelio.ui.component.Rounded3DButtonBlue
import com.talvelio.ui.theme.AppTheme

import kotlinx.coroutines.launch

/**
 * setComment receives the new text together with the word it belongs to, and is called only from
 * the editor's save path.
 */
@Composable
fun CommentTabScreen(
    selectedWordState: State<LeitnerWordModel?>,
    setComment: (comment: String, word: LeitnerWordModel) -> Unit
) {
    // Read here during composition, because a CompositionLocal cannot be read inside the onClick
    // lambda further down.
    val uriHandler = LocalUriHandler.current
    // Falls back to an empty string when no word is selected, so the formatted string resources
    // below still get an argument.
    val selectedWord = selectedWordState.value?.text ?: ""
    // Keyed on the selected word, so it is read again whenever selectedWordState changes.
    // In between it also changes through a save below.
    val commentState = remember(selectedWordState.value) { mutableStateOf(selectedWordState.value?.comment ?: "") }
    // Not keyed, so an open editor stays open if the selected word changes underneath it.
    val showCommentEditor = remember { mutableStateOf(false) }

    Box {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both a null and an empty comment land here, but a whitespace-only note such as " "
            // is not empty and goes to the note view instead.
            if (commentState.value.isEmpty()) {
                // This weighted spacer and the one before the button share the leftover height
                // equally, which centres the image and texts in the free space and keeps the
                // button at the bottom.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    modifier = Modifier
                        .size(100.dp)
                        .align(Alignment.CenterHorizontally),
                    painter = painterResource(id =R.drawable.ic_add_comment),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.no_note),
                    style = AppTheme.typography.faSubtitle1CharacterStyle.copy(textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.add_new_comment_for_param, selectedWord) ,
                    style = AppTheme.typography.faPlaceHolderCharacterStyle.copy(textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.weight(1f))
                Rounded3DButtonBlue(
                    onClicked = {
                        showCommentEditor.value = true
                    },
                    text = stringResource(id = R.string.add_new_note),
                )
            }else {
                // With fill = false the surface may grow up to the remaining height but shrinks to
                // fit a short note, so the edit button stays directly below it and a long note
                // scrolls instead of pushing the button off screen.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false),
                    shape = RoundedCornerShape(10.dp),
                    color = AppTheme.colors.whiteFlexible,
                    border = BorderStroke(1.dp, AppTheme.colors.border)
                ) {
                        val scrollState = rememberScrollState()
                        // Rebuilt on each recomposition from the current note, and the click
                        // handler below searches this same AnnotatedString for link annotations.
                        val text = convertPlainTextToLinkedText(commentState.value)
                        ClickableText(
                            text = text,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 19.dp)
                                .verticalScroll(scrollState),
                            style = AppTheme.typography.faBodyCharacterStyle.copy(textDirection = TextDirection.ContentOrRtl),
                            onClick = { offset ->
                                text.getStringAnnotations("TEXT_URL_TAG", offset, offset)
                                    .firstOrNull()?.item?.let { uri ->
                                        uriHandler.openUri(uri)
                                    }
                            }
                        )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Opens the same editor, which seeds its draft from selectedWordState rather than
                // from the commentState shown here.
                TextButton(onClick = {
                    showCommentEditor.value = true
                }) { Row {
                    Image(
                        painter = painterResource(id =R.drawable.ic_edit_comment),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(text = stringResource(id = R.string.edit_current_note) ,
                        style = AppTheme.typography.faHeaderCharacterStyle)
                }

                }
            }
        }

        // The scope and sheet state exist only while the flag is true, so each opening starts with
        // fresh state in the Expanded position.
        if (showCommentEditor.value){
            val coroutineScope = rememberCoroutineScope()
            val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
                rememberBottomSheetState(initialValue = BottomSheetValue.Expanded)
            )
            BottomSheetDialog(onDismissRequest = {
                showCommentEditor.value = false
            }, scaffoldState = bottomSheetScaffoldState) {
                // Both callbacks run in a coroutine because collapse() suspends; the flag is
                // cleared only after the collapse finishes, and clearing it removes the dialog
                // from composition.
                CommentEditor(selectedWordState = selectedWordState, onCancel = {
                    coroutineScope.launch {
                        bottomSheetScaffoldState.bottomSheetState.collapse()
                        showCommentEditor.value = false
                    }
                }, onSave = {
                    coroutineScope.launch {
                        // The note is handed to setComment first, then copied into commentState so
                        // this screen shows the new text at once even if selectedWordState still
                        // holds the old comment.
                        setComment(it,selectedWordState.value!!)
                        commentState.value = it
                        bottomSheetScaffoldState.bottomSheetState.collapse()
                        showCommentEditor.value = false
                    }
                })
            }
        }
    }
}

/**
 * The draft lives only inside this composable, and cancelling drops it without calling back with
 * any text.
 */
@Composable
fun CommentEditor(
    selectedWordState: State<LeitnerWordModel?>,
    onCancel: () -> Unit,
    onSave : (String) -> Unit
) {
    val selectedWord = selectedWordState.value?.text ?: ""
    // Without a key the draft is seeded once, when the editor enters composition, so later changes
    // to the selected word do not overwrite text being typed.
    val commentState = remember { mutableStateOf(selectedWordState.value?.comment ?: "") }
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Short sheets drop the header and use tighter spacing
        val isSmall = this.maxHeight < 320.dp
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = if (isSmall) 8.dp else 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            if (!isSmall) {
                // Drawn as a 40dp by 5dp rounded grey bar that serves as the sheet's handle.
                Divider(
                    modifier = Modifier
                        .padding(vertical = 21.5.dp)
                        .width(40.dp)
                        .clip(RoundedCornerShape(50)),
                    color = Color.Gray,
                    thickness = 5.dp,
                )

                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = stringResource(R.string.comment_for_param_word, selectedWord),
                    style = AppTheme.typography.faSubtitle1OppositeCharacterStyle
                        .copy(color = AppTheme.colors.grey1)
                )
                Spacer(modifier = Modifier.height(17.dp))
                Divider(
                    modifier = Modifier.height(1.dp),
                )

                Spacer(modifier = Modifier.height(17.dp))
            }else{
                Spacer(modifier = Modifier.height(8.dp))
            }
            // The weight gives the field whatever height is left after the header and buttons, so
            // it grows and shrinks with the sheet.
            OutlinedTextField(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .weight(weight = 1f)
                    .fillMaxWidth(),
                value = commentState.value ,
                onValueChange = {
                    commentState.value = it
                },
                textStyle = AppTheme.typography.faPlaceHolderCharacterStyle
                    .copy(color = AppTheme.colors.grey2, textDirection = TextDirection.ContentOrRtl),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = AppTheme.colors.border,
                    unfocusedBorderColor = AppTheme.colors.border
                )
            )

            Spacer(modifier = Modifier.height((if (isSmall) 8 else 24).dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take weight 1f and split the row equally. Save passes the draft as
                // is, so saving an empty draft sends the tab screen back to its empty prompt
                // layout.
                TextButton(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .wrapContentHeight(),
                    onClick = {
                        onSave(commentState.value)
                    }
                ) {
                    Text(text = stringResource(R.string.save_note), style = AppTheme.typography.faHeaderCharacterStyle)
                }
                // onCancel is passed straight through, so the tab screen alone decides how the
                // sheet closes.
                TextButton(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .wrapContentHeight(),
                    onClick = onCancel
                ) {
                    Text(text = stringResource(R.string.cancel), style = AppTheme.typography.faHeaderCharacterStyle)
                }
            }
        }
    }
}
