/*
 * Shows a saved question as a full-width rounded card in the theme's accent3 colour, and tapping
 * the card passes the whole question summary to onSelect.
 */
package com.talvelio.ui.main.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.talvelio.data.source.remote.api.AiQuestionSummary
import com.talvelio.ui.theme.AppTheme

internal class HistoryQuestionItem(
    private val items: List<AiQuestionSummary>,
    private val onSelect: (AiQuestionSummary) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val question = items[index]

        AiText(
            text = question.title.orEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(AppTheme.colors.accent3)
                .clickable { onSelect(question) }
                .padding(14.dp),
        )
    }
}
