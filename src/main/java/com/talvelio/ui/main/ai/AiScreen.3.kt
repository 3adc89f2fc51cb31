package com.talvelio.ui.main.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.talvelio.data.source.remote.api.AiContext
import com.talvelio.ui.theme.AppTheme

// Lists each context entry with its English text and, when present and not blank,
// its Farsi text below it. Shows nothing for an empty list.
@Composable
private fun AiTranscriptContext(list: List<AiContext>) {
    // Returning here keeps an empty list from drawing a bare rounded, padded background box.
    if (list.isEmpty()) return
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppTheme.colors.disable)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Each entry gets its own Column so the 10dp spacing falls between entries, not between
        // the two texts.
        list.forEach { c ->
            Column(Modifier.fillMaxWidth()) {
                AiText(c.en, Modifier.fillMaxWidth())
                // Skipping a null or blank translation avoids an empty line with a 3dp top gap
                // under the English text.
                c.fa?.takeIf(String::isNotBlank)?.let {
                    AiText(it, Modifier.fillMaxWidth().padding(top = 3.dp))
                }
            }
        }
    }
}
