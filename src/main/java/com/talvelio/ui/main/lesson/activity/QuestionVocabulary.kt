/*
 * Defines the callbacks a question uses for vocabulary, and a composable that shows new words as
 * toggleable chips inside a bordered card. QuestionVocabulary only bundles suspend loaders and
 * setters plus an opener. QuestionWords does no loading itself and reports clicks through onToggle
 * and onOpen. The caller must therefore supply updated words before a chip changes its look. Each
 * chip's border, icon, tint and click label all follow isLearning() as read during composition.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.ui.theme.AppTheme

/**
 * Groups the suspend data operations. loadNewWords takes a list of ids, refreshWord may return
 * null, setLearning takes an id and a flag, and openWord receives a word plus a callback.
 */
class QuestionVocabulary(
    val loadNewWords: suspend (List<Long>) -> List<LeitnerWordModel>,
    val refreshWord: suspend (Long) -> LeitnerWordModel?,
    val setLearning: suspend (Long, Boolean) -> Unit,
    val openWord: (LeitnerWordModel, () -> Unit) -> Unit,
)

/**
 * Shows the question's new words as chips; a click toggles the word in the Leitner box,
 * a long click opens its details. Chips are disabled while [disabled] is set.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun QuestionWords(
    words: List<LeitnerWordModel>,
    disabled: Boolean,
    onToggle: (LeitnerWordModel) -> Unit,
    onOpen: (LeitnerWordModel) -> Unit,
) {
    /**
     * The same colors and 10 dp shape serve both the card and every chip, so their corners match.
     */
    val colors = AppTheme.colors
    val shape = RoundedCornerShape(10.dp)
    /**
     * The card's background and border share the shape. The 12 dp padding surrounds the header and
     * chips, which are spaced 8 dp apart.
     */
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgColor, shape)
            .border(1.dp, colors.border, shape)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(R.string.quiz_new_words),
            color = colors.grey2,
            style = AppTheme.typography.faBodyCharacterStyle
        )
        // FlowRow wraps chips onto new lines, with 8 dp gaps both within a row and between rows.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            words.forEach { word ->
                val learning = word.isLearning()
                // clip comes before background so the fill follows the rounded corners, and
                // heightIn keeps short words at least 40 dp tall. When disabled is true,
                // combinedClickable turns off both the click and the long click, so details cannot
                // be opened either. The click label names the action the toggle will take: remove
                // when learning, add otherwise.
                Row(
                    modifier = Modifier
                        .heightIn(min = 40.dp)
                        .clip(shape)
                        .background(colors.whiteFlexible)
                        .border(1.dp, if (learning) colors.secondaryMain else colors.border, shape)
                        .combinedClickable(
                            enabled = !disabled,
                            onClickLabel = stringResource(
                                if (learning) R.string.remove_from_leitner else R.string.quiz_add_word
                            ),
                            onLongClickLabel = stringResource(R.string.quiz_word_details),
                            onLongClick = { onOpen(word) },
                            onClick = { onToggle(word) }
                        )
                        .padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon has a null content description because the word text and the click
                    // labels already describe the chip.
                    Icon(
                        painter = painterResource(if (learning) R.drawable.ic_done else R.drawable.ic_leitner_plus),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = if (learning) colors.secondaryDark else colors.systemColorBlue
                    )
                    QuestionText(word.text)
                }
            }
        }
    }
}
