package com.talvelio.ui.main.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvelio.R
import com.talvelio.data.source.remote.api.AiQuestionSummary
import com.talvelio.ui.theme.AppTheme

@Composable
private fun AiHistoryContent(
    history: AiHistory,
    modifier: Modifier,
    onQuestionClick: (AiQuestionSummary) -> Unit,
    onRetry: () -> Unit,
    onResend: () -> Unit,
) {
    val listState = rememberLazyListState()
    // With reverseLayout on, index 0 is the bottom row, so this jumps to the newest message
    // whenever the selected conversation changes or sending toggles. For the question list, index
    // 0 is the top row.
    LaunchedEffect(history.selected?.id, history.sending) {
        if (history.messages.isNotEmpty()) listState.scrollToItem(0)
    }
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(16.dp),
        // A conversation is shown newest-first from the bottom
        reverseLayout = history.selected != null && history.messages.isNotEmpty(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = modifier.fillMaxWidth(),
    ) {
        if (history.selected == null) {
            // Keys must be unique, because LazyColumn throws on a repeated key when pages are
            // merged.
            items(history.questions, key = { it.id }) { question ->
                Text(
                    text = question.text,
                    style = AppTheme.typography.bodyMdAppTheme,
                    color = AppTheme.colors.textPrimary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppTheme.colors.backgroundSurface)
                        .clickable { onQuestionClick(question) }
                        .padding(12.dp),
                )
            }
            // The empty text waits until loading ends without error, so it does not show during
            // the first fetch.
            if (!history.loading && !history.error && history.questions.isEmpty()) {
                item { AiText(stringResource(R.string.ai_empty)) }
            }
        } else {
            // Rows emitted before the messages show below the newest message in the reversed
            // conversation.
            if (history.sending) {
                item { AiText(stringResource(R.string.ai_sending)) }
            }
            history.failedMessage?.let {
                item { AiErrorRow(R.string.ai_request_failed, onResend) }
            }
            // Because the list is reversed here and the layout is reversed too, the last entry of
            // messages lands at the bottom and the first at the top.
            items(history.messages.asReversed()) { message ->
                val isUser = message.role == "user"
                Text(
                    text = message.text,
                    style = (if (isUser) {
                        AppTheme.typography.bodyMdAppTheme.copy(fontWeight = FontWeight.Bold)
                    } else {
                        AppTheme.typography.bodyMdAppTheme
                    }).copy(textDirection = TextDirection.Content, lineHeight = 23.sp),
                    color = AppTheme.colors.textPrimary,
                    textAlign = if (isUser) TextAlign.End else TextAlign.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            if (isUser) {
                                AppTheme.colors.controlMutedBackground
                            } else {
                                AppTheme.colors.backgroundSurface
                            }
                        )
                        .padding(12.dp),
                )
            }
        }
        // Rows emitted last show at the top of a reversed conversation and at the bottom of the
        // question list.
        if (history.loading) {
            item { CircularProgressIndicator() }
        }
        if (history.error) {
            item { AiErrorRow(R.string.ai_request_failed, onRetry) }
        }
        // This is hidden while any request is loading, failed or sending, so only one trigger for
        // onRetry is visible at a time.
        if (history.hasMore && !history.loading && !history.error && !history.sending) {
            item {
                TextButton(onClick = onRetry) {
                    AiText(text = stringResource(R.string.ai_load_more))
                }
            }
        }
    }
}

/**
 * Text with no letter at all falls back to the English style.
 */
@Composable
private fun AiText(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The first letter decides the script: Arabic-script blocks (U+0600..U+08FF) use the Farsi style
    val isFarsi = text.firstOrNull { it.isLetter() }?.let { it.code in 0x0600..0x08FF } == true
    Text(
        text = text,
        style = (if (isFarsi) AppTheme.typography.faBodyCharacterStyle else AppTheme.typography.enBodyCharacterStyle)
            .copy(textDirection = TextDirection.Content, lineHeight = 23.sp),
        modifier = modifier,
    )
}
