/*
 * Renders the answer input for one lesson question and reports the learner's result through
 * onCheck as a correctness flag plus the answers to explain. QuestionInput picks a branch from the
 * question's answer mode, and every branch hands the caller's layout lambda an optional submit
 * action and the input content. Choice, text and gap modes share ChoiceOrTextInput, which keeps
 * the picked choice indexes and typed entries in saveable state and builds the answer string only
 * when submit runs. Matching questions are handled by MatchInput and selectMatch, which report
 * success once every pair is found. The text direction and style helpers pick a right-to-left
 * style from the first letter of a text.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talvelio.R
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.ActivityText
import com.talvelio.data.source.remote.api.AnswerMode
import com.talvelio.data.source.remote.api.QuestionChoice
import com.talvelio.data.source.remote.api.QuestionExplanationAnswer
import com.talvelio.data.source.remote.api.QuestionPair
import com.talvelio.data.source.remote.api.correctChoiceIndexes
import com.talvelio.data.source.remote.api.answerMode
import com.talvelio.data.source.remote.api.answers
import com.talvelio.data.source.remote.api.hiddenRanges
import com.talvelio.data.source.remote.api.slice
import com.talvelio.ui.theme.AppTheme
import java.io.File
import kotlin.random.Random

/**
 * Dispatches on the question's answer mode. Only SingleChoice builds its own submit action here,
 * while Matching, Speaking and Unsupported pass a null submit and all remaining modes delegate to
 * ChoiceOrTextInput.
 */
@Composable
fun QuestionInput(
    question: ActivityQuestion,
    courseLanguage: String,
    enabled: Boolean,
    isCorrect: Boolean?,
    isAnswerable: Boolean,
    onPlay: (String) -> Unit,
    transcribe: (suspend (File, String) -> String)?,
    onCheck: (Boolean, List<QuestionExplanationAnswer>) -> Unit,
    layout: @Composable (
        submit: QuestionSubmit?,
        content: @Composable () -> Unit,
    ) -> Unit,
) {
    // Input stays live only while no verdict exists and the question is answerable, so once
    // isCorrect turns true or false every input below locks.
    val canSubmit = isCorrect == null && isAnswerable
    val answerMode = question.answerMode
    when (answerMode) {
        AnswerMode.SingleChoice -> {
            // singleOrNull gives null for zero choices and for more than one, and in both cases
            // the label falls back to the acknowledge string, as it also does for a blank choice
            // text.
            val answer = question.choices.orEmpty().singleOrNull()
            val label = answer?.text?.takeIf { it.isNotBlank() }
                ?: stringResource(R.string.quiz_acknowledge_fallback)
            // Keyed on onCheck so the lambda keeps its identity across recompositions, and it
            // always reports a correct answer with no explanation answers.
            val onCheckAccepted = remember(onCheck) { { onCheck(true, emptyList()) } }
            // The submit button is shown while there is no verdict, but it can only be pressed
            // when canSubmit holds.
            val submit = if (isCorrect == null) QuestionSubmit(label, canSubmit, onCheckAccepted) else null
            layout(submit) {}
        }

        // No submit button here, because MatchInput calls onCheck itself when the last pair is
        // matched, with an empty answer list.
        AnswerMode.Matching -> layout(null) {
            val onCheckSimple = remember(onCheck) { { correct: Boolean -> onCheck(correct, emptyList()) } }
            MatchInput(question, canSubmit, onPlay, onCheckSimple)
        }

        // The transcribed text becomes the single explanation answer sent along with the
        // correctness flag.
        AnswerMode.Speaking -> layout(null) {
            val onTranscribedResult = remember(onCheck) {
                { correct: Boolean, answer: String ->
                    onCheck(correct, listOf(QuestionExplanationAnswer(answer)))
                }
            }
            SpeakingInput(question, courseLanguage, canSubmit, transcribe, onTranscribedResult)
        }

        // An unsupported mode still goes through layout, with no submit action and empty content.
        AnswerMode.Unsupported -> layout(null) {}

        else -> ChoiceOrTextInput(
            question = question,
            mode = answerMode,
            courseLanguage = courseLanguage,
            enabled = enabled,
            isCorrect = isCorrect,
            isAnswerable = canSubmit,
            onPlay = onPlay,
            onCheck = onCheck,
            layout = layout,
        )
    }
}


/**
 * Handles the selection, ordering, text and gap modes. selectedIndexes holds choice indexes in tap
 * order and entries holds one string per gap, or a single string for free text, and submit turns
 * these into an answer string for the current mode.
 */
@Composable
private fun ChoiceOrTextInput(
    question: ActivityQuestion,
    mode: AnswerMode,
    courseLanguage: String,
    enabled: Boolean,
    isCorrect: Boolean?,
    isAnswerable: Boolean,
    onPlay: (String) -> Unit,
    onCheck: (Boolean, List<QuestionExplanationAnswer>) -> Unit,
    layout: @Composable (
        submit: QuestionSubmit?,
        content: @Composable () -> Unit,
    ) -> Unit,
) {
    val choices = question.choices.orEmpty()
    // The ranges are used below as substring bounds into the damaged sentence, with an inclusive
    // last index.
    val ranges = remember(question) { question.hiddenRanges() }
    // true_false questions keep their source order, while all others are shuffled with a Random
    // seeded by the question id, so a given question shows the same order every time it is
    // composed.
    val choiceOrder = remember(question) {
        if (question.uiSpecs == "true_false") choices.indices.toList()
        else choices.indices.shuffled(Random(question.id))
    }
    val correctIndexes = remember(question) { question.correctChoiceIndexes() }
    // Multiple modes are judged by comparing index sets; ordered modes remove picked tiles from
    // the pool and append each new pick to the end.
    val multiple = mode == AnswerMode.MultipleChoice || mode == AnswerMode.MultipleCorrect
    val ordered = mode == AnswerMode.OrderedChoices || mode == AnswerMode.GapChoices
    var selectedIndexes by rememberSaveable { mutableStateOf(IntArray(0)) }
    // There is at least one slot, so entries[0] is valid for Text and NameWithChoices even without
    // ranges; three hidden ranges give three empty slots.
    var entries by rememberSaveable { mutableStateOf(Array(maxOf(1, ranges.size)) { "" }) }
    // For example, GapChoices with two ranges needs exactly two picks, and GapText needs every gap
    // filled with non-blank text.
    val hasAnswer = when (mode) {
        AnswerMode.NameWithChoices -> selectedIndexes.isNotEmpty() && entries[0].isNotBlank()
        AnswerMode.Text -> entries[0].isNotBlank()
        AnswerMode.GapText -> entries.all { it.isNotBlank() }
        AnswerMode.GapChoices -> selectedIndexes.size == ranges.size
        else -> selectedIndexes.isNotEmpty()
    }
    val checkLabel = stringResource(R.string.quiz_check)
    val canCheck = isAnswerable && hasAnswer
    // Keyed on every value the lambda captures, so the selection and entries it reads are the ones
    // current when submit is pressed.
    val onSubmit = remember(
        selectedIndexes,
        entries,
        choices,
        multiple,
        correctIndexes,
        mode,
        question,
        ranges,
        courseLanguage,
        onCheck,
    ) {
        submit@{
            // Correct only when the set of picks equals correctIndexes exactly, regardless of
            // order. Picks [2, 0] against {0, 2} pass, and [0] against {0, 2} fails.
            if (multiple) {
                onCheck(
                    selectedIndexes.toSet() == correctIndexes,
                    selectedQuestionAnswers(choices, selectedIndexes),
                )
                return@submit
            }
            // The texts of the selected choices in tap order.
            val selectedTexts = selectedIndexes.map { choices[it].text.orEmpty() }
            // NameWithChoices puts the picked texts before the typed entry, so ["Mr"] with "Smith"
            // gives "Mr Smith". Gap modes fill the damaged sentence, with GapChoices filling gaps
            // in tap order. Any other mode returns without calling onCheck.
            val answer = when (mode) {
                AnswerMode.NameWithChoices -> (selectedTexts + entries[0]).joinToString(" ")
                AnswerMode.Text -> entries[0]
                AnswerMode.GapText, AnswerMode.GapChoices -> {
                    val damaged = question.damagedSentence?.content.orEmpty()
                    val parts = if (mode == AnswerMode.GapText) entries.toList() else selectedTexts
                    fillQuestionGaps(damaged, ranges, parts)
                }

                AnswerMode.OrderedChoices -> selectedTexts.joinToString(" ")
                else -> return@submit
            }
            // For GapText this is the total hidden length: ranges 3..5 and 9..9 give 3 + 1 = 4.
            // Free text passes its own length, and other modes pass 0.
            val maxLength = when (mode) {
                AnswerMode.NameWithChoices, AnswerMode.Text -> entries[0].length
                AnswerMode.GapText -> ranges.sumOf { it.last - it.first + 1 }
                else -> 0
            }
            // NameWithChoices reports no explanation answers, and every other mode reports the
            // built answer string.
            onCheck(
                acceptsQuestionAnswer(answer, question.answers, maxLength, courseLanguage),
                if (mode == AnswerMode.NameWithChoices) emptyList() else listOf(QuestionExplanationAnswer(answer)),
            )
        }
    }
    // Removes by position in the tap order, that is by gap number, not by choice index. Clearing
    // gap 1 of [4, 1, 7] leaves [4, 7], so later gaps shift left.
    val onToggleGap = remember {
        { index: Int ->
            selectedIndexes = selectedIndexes.filterIndexed { itemIndex, _ -> itemIndex != index }.toIntArray()
        }
    }
    // Removes by choice index, which puts the tile back into the pool below.
    val onRemoveOrdered = remember {
        { index: Int ->
            selectedIndexes = selectedIndexes.filterNot { it == index }.toIntArray()
        }
    }
    // Replaces the whole array with one element, which is only read through entries[0] in the
    // free-text modes.
    val onEntryChange = remember { { value: String -> entries = arrayOf(value) } }
    // Tapping a selected tile deselects it. Single-pick modes replace the selection, and
    // MultipleCorrect and the ordered modes append to it. A tile's correct or wrong state is shown
    // only for multiple modes after a verdict while input is disabled, and in GapChoices tiles
    // disable once every gap holds a pick.
    val choiceTile = @Composable { index: Int, modifier: Modifier ->
        val choice = choices[index]
        val selected = index in selectedIndexes
        ChoiceTile(
            choice = choice,
            selected = selected,
            isCorrect = if (isCorrect != null && !enabled && multiple) index in correctIndexes else null,
            enabled = isAnswerable && (mode != AnswerMode.GapChoices || selectedIndexes.size < ranges.size),
            onPlay = onPlay,
            modifier = modifier,
            onClick = {
                selectedIndexes = when {
                    selected -> selectedIndexes.filterNot { it == index }.toIntArray()
                    mode != AnswerMode.MultipleCorrect && !ordered -> intArrayOf(index)
                    else -> selectedIndexes + index
                }
            },
        )
    }
    // The check button exists only until a verdict arrives, and it is pressable only when an
    // answer is present and the question is answerable.
    layout(if (isCorrect == null) QuestionSubmit(checkLabel, canCheck, onSubmit) else null) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            if (mode == AnswerMode.GapText || mode == AnswerMode.GapChoices) {
                // Gap edits copy the array before writing so that the state holds a new reference
                // and recomposes. Nothing is drawn when the damaged sentence is null.
                question.damagedSentence?.let { damaged ->
                    QuestionGaps(
                        text = damaged,
                        ranges = ranges,
                        isGapText = mode == AnswerMode.GapText,
                        isSpelling = question.uiSpecs == "spelling",
                        answers = if (mode == AnswerMode.GapText) entries.toList() else selectedIndexes.map { choices[it].text.orEmpty() },
                        isAnswerable = isAnswerable,
                        isLocked = !enabled,
                        onPlay = onPlay,
                        onGapChange = { index, value ->
                            entries = entries.copyOf().also { it[index] = value }
                        },
                        onGapRemove = onToggleGap,
                    )
                }
            }
            // Shows the picked tiles in tap order above the pool, and tapping one removes it.
            if (mode == AnswerMode.OrderedChoices) {
                QuestionOrderedAnswer(question, selectedIndexes, isAnswerable, onRemoveOrdered)
            }
            if (choices.isNotEmpty()) {
                // In ordered modes the picked choices leave the pool, while in other modes every
                // choice stays visible in its shuffled position.
                val pool = choiceOrder.filterNot { ordered && it in selectedIndexes }
                // Image tiles are laid out two per row, so five choices give rows of 2, 2 and 1,
                // and a lone last tile takes half the width instead of a weight.
                val hasImage = multiple && choices.any { !it.image.isNullOrBlank() }
                when {
                    hasImage -> pool.chunked(2).forEach { row ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.Top,
                        ) {
                            row.forEach { index ->
                                choiceTile(
                                    index,
                                    if (row.size == 1) Modifier.fillMaxWidth(0.5f) else Modifier.weight(1f),
                                )
                            }
                        }
                    }

                    // MultipleChoice without images gets one full-width tile per row, and
                    // MultipleCorrect, single-pick and ordered modes wrap tiles in a centred flow
                    // row.
                    multiple && mode != AnswerMode.MultipleCorrect -> pool.forEach {
                        choiceTile(
                            it,
                            Modifier.fillMaxWidth(),
                        )
                    }

                    else -> FlowRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = if (ordered) 12.dp else 0.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) { pool.forEach { choiceTile(it, Modifier) } }
                }
            }
            // Text gets a taller multi-line field, and NameWithChoices a single-line field beneath
            // the choice tiles.
            if (mode == AnswerMode.Text || mode == AnswerMode.NameWithChoices) {
                val answerLabel = stringResource(R.string.quiz_your_answer)
                QuestionTextField(
                    value = entries[0],
                    label = answerLabel,
                    enabled = isAnswerable,
                    onValueChange = onEntryChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = if (mode == AnswerMode.Text) 144.dp else 64.dp),
                    singleLine = mode == AnswerMode.NameWithChoices,
                )
            }
        }
    }
}

/** Maps the selected choices to answers, using the first non-blank of text, audio and image. */
fun selectedQuestionAnswers(choices: List<QuestionChoice>, selection: IntArray) =
    selection.map { index ->
        val choice = choices[index]
        // Keeps the selection order and the choice index. A choice whose text, audio and image are
        // all null or blank yields an empty string.
        QuestionExplanationAnswer(
            listOfNotNull(choice.text, choice.audio, choice.image).firstOrNull { it.isNotBlank() }
                .orEmpty(),
            index,
        )
    }

/**
 * Walks the ranges with a cursor, emitting the text before each gap, then the gap, then any
 * trailing text. The ranges must be ascending, non-overlapping and inside the content, or
 * substring throws.
 */
@Composable
private fun QuestionGaps(
    text: ActivityText,
    ranges: List<IntRange>,
    isGapText: Boolean,
    isSpelling: Boolean,
    answers: List<String>,
    isAnswerable: Boolean,
    isLocked: Boolean,
    onPlay: (String) -> Unit,
    onGapChange: (Int, String) -> Unit,
    onGapRemove: (Int) -> Unit,
) {
    val content = text.content.orEmpty()
    val style = questionTextStyle(content)
    val direction = questionTextDirection(content)
    // The whole row flows right to left when the sentence's first letter is right-to-left.
    CompositionLocalProvider(LocalLayoutDirection provides direction) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The cursor is the first index not yet shown. For content of length 10 and range
            // 2..4, the row shows text 0..2, then the gap, then text 5..10.
            var cursor = 0
            ranges.forEachIndexed { gapIndex, range ->
                if (content.substring(cursor, range.first).isNotBlank()) {
                    // Whitespace-only segments between gaps are skipped, and the hints are shown
                    // only once input is locked.
                    StyledText(
                        text = text.slice(cursor, range.first),
                        modifier = Modifier.alignByBaseline(),
                        showHints = isLocked,
                        onPlay = onPlay,
                        style = style,
                    )
                }
                // A gap with no answer yet shows as empty.
                val answer = answers.getOrElse(gapIndex) { "" }
                // Gap labels for accessibility count from one.
                val gapDescription = stringResource(R.string.quiz_gap, gapIndex + 1)
                if (isGapText) {
                    // Spelling gaps accept at most as many characters as the hidden range
                    val onGapInput = remember(onGapChange, gapIndex, isSpelling, range) {
                        { value: String ->
                            onGapChange(gapIndex, if (isSpelling) value.take(range.last - range.first + 1) else value)
                        }
                    }
                    // A length is given only for spelling gaps, so the field is sized to the
                    // hidden word; other fields use a default width.
                    QuestionGapField(
                        value = answer,
                        description = gapDescription,
                        enabled = isAnswerable,
                        length = if (isSpelling) range.last - range.first + 1 else null,
                        onValueChange = onGapInput,
                        modifier = Modifier.alignByBaseline(),
                    )
                } else {
                    // Choice gaps are boxes that can be tapped only once filled, and a tap hands
                    // the gap number to the remover.
                    val onGapTap = remember(onGapRemove, gapIndex) { { onGapRemove(gapIndex) } }
                    Box(
                        modifier = Modifier
                            .alignByBaseline()
                            .widthIn(min = 56.dp)
                            .heightIn(min = 40.dp)
                            .border(1.dp, AppTheme.colors.border, RoundedCornerShape(6.dp))
                            .clip(RoundedCornerShape(6.dp))
                            .background(AppTheme.colors.whiteFlexible)
                            .semantics { contentDescription = gapDescription }
                            .clickable(
                                enabled = isAnswerable && answer.isNotEmpty(),
                                onClick = onGapTap,
                            )
                            .padding(horizontal = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        QuestionText(answer)
                    }
                }
                // Moves past the inclusive range end.
                cursor = range.last + 1
            }
            // Shows whatever follows the last gap, unless it is blank.
            if (content.substring(cursor).isNotBlank()) {
                StyledText(
                    text = text.slice(cursor, content.length),
                    modifier = Modifier.alignByBaseline(),
                    showHints = isLocked,
                    onPlay = onPlay,
                    style = style,
                )
            }
        }
    }
}

/**
 * The minimum width comes from the length clamped to 1..8, times 16 plus 12 dp. Length 3 gives 60
 * dp, and length 12 is clamped to 8 and gives 140 dp. A null length gives 72 dp, and the width
 * never exceeds 152 dp.
 */
@Composable
private fun QuestionGapField(
    value: String,
    description: String,
    enabled: Boolean,
    length: Int?,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(6.dp)
    // Local focus state only switches the border colour.
    var focused by remember { mutableStateOf(false) }
    // The font follows the script of the current value, and Content direction lets the field
    // resolve direction from what is typed.
    val style = questionTextStyle(value).copy(
        color = AppTheme.colors.grey1,
        textDirection = TextDirection.Content,
    )
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .onFocusChanged { focused = it.hasFocus }
            .semantics { contentDescription = description }
            .widthIn(min = length?.coerceIn(1, 8)?.times(16)?.plus(12)?.dp ?: 72.dp, max = 152.dp)
            .heightIn(min = 40.dp)
            .border(
                width = 1.dp,
                color = if (focused) AppTheme.colors.systemColorBlue else AppTheme.colors.border,
                shape = shape,
            )
            .background(AppTheme.colors.whiteFlexible, shape)
            .padding(horizontal = 8.dp),
        enabled = enabled,
        textStyle = style,
        singleLine = true,
        cursorBrush = SolidColor(AppTheme.colors.systemColorBlue),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.Center) { innerTextField() }
        },
    )
}

/**
 * The layout direction comes from the first accepted answer, so tiles line up the way the expected
 * sentence reads.
 */
@Composable
private fun QuestionOrderedAnswer(
    question: ActivityQuestion,
    selected: IntArray,
    isAnswerable: Boolean,
    onRemove: (Int) -> Unit,
) {
    val first = question.answers.firstOrNull().orEmpty()
    CompositionLocalProvider(LocalLayoutDirection provides questionTextDirection(first)) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = AppTheme.colors.whiteFlexible,
            border = BorderStroke(1.dp, AppTheme.colors.border),
            elevation = 0.dp,
        ) {
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 72.dp)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The remember call sits inside the loop and is keyed by choice index, so each
                // tile keeps a stable remove callback.
                selected.forEach { index ->
                    val onTap = remember(onRemove, index) { { onRemove(index) } }
                    QuestionTile(
                        selected = true,
                        enabled = isAnswerable,
                        onClick = onTap,
                    ) { QuestionText(question.choices.orEmpty()[index].text.orEmpty()) }
                }
            }
        }
    }
}

@Composable
private fun QuestionTextField(
    value: String,
    label: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    singleLine: Boolean = true,
) {
    // A blank value falls back to the label when picking the font, so an empty field still matches
    // the label's script.
    val textStyle = questionTextStyle(value.ifBlank { label }).copy(
        textDirection = TextDirection.Content,
    )
    val shape = RoundedCornerShape(12.dp)
    val focusedColor = AppTheme.colors.systemColorBlue
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        label = { QuestionText(label) },
        singleLine = singleLine,
        shape = shape,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = AppTheme.colors.blackFlexible,
            backgroundColor = AppTheme.colors.whiteFlexible,
            cursorColor = focusedColor,
            focusedBorderColor = focusedColor,
            unfocusedBorderColor = AppTheme.colors.border,
        ),
    )
}

/**
 * A tap plays the choice's audio, when there is some, before running onClick. Image choices show a
 * square cropped image above optional text, and others show a row with text or an audio icon.
 */
@Composable
private fun ChoiceTile(
    choice: QuestionChoice,
    selected: Boolean,
    isCorrect: Boolean?,
    enabled: Boolean,
    onPlay: (String) -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val audio = choice.audio?.takeIf { it.isNotBlank() }
    val image = choice.image?.takeIf { it.isNotBlank() }
    val onTap = remember(audio, onPlay, onClick) {
        {
            audio?.let(onPlay)
            onClick()
        }
    }
    QuestionTile(
        selected = selected,
        enabled = enabled,
        modifier = modifier,
        isCorrect = isCorrect,
        onClick = onTap,
    ) {
        if (image != null) Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The image gets a description only when there is no text, because otherwise the text
            // already names it.
            AsyncImage(
                model = rememberActivityImageModel(image),
                contentDescription = if (choice.text.isNullOrBlank()) {
                    stringResource(R.string.quiz_question_image)
                } else {
                    null
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop,
            )
            choice.text?.takeIf { it.isNotBlank() }?.let {
                QuestionText(it, Modifier.padding(8.dp))
            }
        } else Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        ) {
            // The audio icon appears only for audio-only choices, since a text choice shows its
            // text instead.
            if (audio != null && choice.text.isNullOrBlank()) {
                Icon(
                    painter = painterResource(R.drawable.ic_audio),
                    contentDescription = stringResource(R.string.activity_play_audio),
                    modifier = Modifier.size(24.dp),
                    tint = AppTheme.colors.primaryMain,
                )
            }
            choice.text?.takeIf { it.isNotBlank() }?.let { QuestionText(it) }
        }
    }
}

/**
 * Green marks correct tiles whether or not they are selected, red marks only selected wrong tiles,
 * blue marks plain selection, and otherwise the border is transparent.
 */
@Composable
private fun QuestionTile(
    selected: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    isCorrect: Boolean? = null,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val border = when {
        isCorrect == true -> AppTheme.colors.success
        isCorrect == false && selected -> AppTheme.colors.error
        selected -> AppTheme.colors.systemColorBlue
        else -> Color.Transparent
    }
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = AppTheme.colors.whiteFlexible,
        border = BorderStroke(2.dp, border),
        elevation = 1.dp,
    ) {
        // Selectable with a checkbox role, so accessibility services report the selected state.
        Box(
            modifier = Modifier
                .selectable(
                    selected = selected,
                    enabled = enabled,
                    role = Role.Checkbox,
                    onClick = onClick,
                )
                .heightIn(min = 48.dp)
                .padding(8.dp),
            contentAlignment = Alignment.Center,
            content = { content() },
        )
    }
}

/**
 * Shows each pair's main phrase on the left and its match phrase on the right, with each column
 * shuffled independently. A match happens when the same pair index is picked on both sides. The
 * state holds the pending left pick, the pending right pick (-1 for none) and the matched pair
 * indexes.
 */
@Composable
private fun MatchInput(
    question: ActivityQuestion,
    enabled: Boolean,
    onPlay: (String) -> Unit,
    onCheck: (Boolean) -> Unit,
) {
    val pairs = question.pairs.orEmpty()
    if (pairs.isEmpty()) {
        // A question without pairs shows an unavailable message and returns before any state is
        // created.
        QuestionText(stringResource(R.string.quiz_unavailable_question)); return
    }
    // The two seeds differ, so the two columns are generally in different orders and a row does
    // not give away its own pair.
    val rightOrder = remember(question) { pairs.indices.shuffled(Random(question.id)) }
    val leftOrder = remember(question) { pairs.indices.shuffled(Random(-question.id)) }
    var firstIndex by rememberSaveable { mutableStateOf(-1) }
    var secondIndex by rememberSaveable { mutableStateOf(-1) }
    var matched by rememberSaveable { mutableStateOf(IntArray(0)) }
    var showRetry by rememberSaveable { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        leftOrder.forEachIndexed { index, firstId ->
            val secondId = rightOrder[index]
            val cards = pairs[firstId] to pairs[secondId]
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Matched tiles turn green and stop responding to taps.
                val leftMatched = firstId in matched
                // The state values are read through their delegates when the tile is tapped, so
                // the keys only need to cover pairs, onCheck and the tile's own id.
                val onLeft = remember(pairs, onCheck, firstId) {
                    {
                        selectMatch(
                            pairs,
                            onCheck,
                            { showRetry = it },
                            { firstIndex = it },
                            { secondIndex = it },
                            { matched = it },
                            firstIndex,
                            secondIndex,
                            matched,
                            firstId,
                            true
                        )
                    }
                }
                ChoiceTile(
                    choice = QuestionChoice(cards.first.mainPhrase, cards.first.mainAudio, null, null),
                    selected = firstIndex == firstId,
                    isCorrect = if (leftMatched) true else null,
                    enabled = enabled && !leftMatched,
                    onPlay = onPlay,
                    modifier = Modifier.weight(1f),
                    onClick = onLeft,
                )
                val rightMatched = secondId in matched
                val onRight = remember(pairs, onCheck, secondId) {
                    {
                        selectMatch(
                            pairs,
                            onCheck,
                            { showRetry = it },
                            { firstIndex = it },
                            { secondIndex = it },
                            { matched = it },
                            firstIndex,
                            secondIndex,
                            matched,
                            secondId,
                            false
                        )
                    }
                }
                ChoiceTile(
                    choice = QuestionChoice(cards.second.matchPhrase, cards.second.matchAudio, null, null),
                    selected = secondIndex == secondId,
                    isCorrect = if (rightMatched) true else null,
                    enabled = enabled && !rightMatched,
                    onPlay = onPlay,
                    modifier = Modifier.weight(1f),
                    onClick = onRight,
                )
            }
        }
        // The retry message stays until the next tap clears it.
        if (showRetry) QuestionText(stringResource(R.string.quiz_match_retry))
    }
}

/**
 * Toggles the tapped side; once both sides are picked, records a match or asks for a retry,
 * and reports success when every pair is matched.
 */
private inline fun selectMatch(
    pairs: List<QuestionPair>,
    onCheck: (Boolean) -> Unit,
    setRetry: (Boolean) -> Unit,
    setFirst: (Int) -> Unit,
    setSecond: (Int) -> Unit,
    setMatched: (IntArray) -> Unit,
    firstIndex: Int,
    secondIndex: Int,
    matched: IntArray,
    index: Int,
    isLeft: Boolean,
) {
    // Every tap first clears any retry message.
    setRetry(false)
    var nextFirst = firstIndex
    var nextSecond = secondIndex
    // Tapping the already picked tile on a side clears that side to -1, and any other tile on that
    // side replaces the pick.
    if (isLeft) nextFirst = if (firstIndex == index) -1 else index else nextSecond =
        if (secondIndex == index) -1 else index
    // With both sides picked, the same pair index counts as a match: matched [0, 2] with pair 1
    // picked becomes [0, 2, 1], and with three pairs onCheck(true) fires. A mismatch only shows
    // the retry message and never reports false. Both picks reset either way.
    if (nextFirst >= 0 && nextSecond >= 0) {
        if (nextFirst == nextSecond) {
            val updated = matched + nextFirst
            setMatched(updated)
            if (updated.size == pairs.size) onCheck(true)
        } else setRetry(true)
        setFirst(-1)
        setSecond(-1)
    } else {
        // With only one side picked, the new picks are stored and the learner waits for the other
        // side.
        setFirst(nextFirst)
        setSecond(nextSecond)
    }
}

/** Right-to-left when the first letter of the text is a right-to-left character. */
fun questionTextDirection(text: String): LayoutDirection = when (
    text.firstOrNull { it.isLetter() }?.directionality
) {
    // Only the first letter counts, and digits and punctuation are skipped, so "123 سلام" is
    // right-to-left; text with no letter is left-to-right.
    CharDirectionality.RIGHT_TO_LEFT,
    CharDirectionality.RIGHT_TO_LEFT_ARABIC,
        -> LayoutDirection.Rtl

    else -> LayoutDirection.Ltr
}

/** The Farsi style for right-to-left text, the activity English font otherwise. */
@Composable
fun questionTextStyle(text: String): TextStyle =
    if (questionTextDirection(text) == LayoutDirection.Rtl) {
        // The right-to-left style is used as it stands from the theme.
        AppTheme.typography.faBodyCharacterStyle
    } else {
        // Left-to-right text keeps the theme's English body style with only the font family
        // swapped.
        AppTheme.typography.enBodyCharacterStyle.copy(fontFamily = activityEnglishFont)
    }

@Composable
fun QuestionText(text: String, modifier: Modifier = Modifier) {
    // Picks the font from the text's own first letter and lets the text resolve its direction from
    // its content.
    Text(
        text = text,
        modifier = modifier,
        style = questionTextStyle(text).copy(
            color = AppTheme.colors.grey1,
            textDirection = TextDirection.Content,
        ),
    )
}
