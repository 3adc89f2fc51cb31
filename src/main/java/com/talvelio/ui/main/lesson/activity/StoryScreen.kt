/*
 * Plays an interactive story one element at a time and reports a score when it ends. StoryScreen
 * keeps saveable progress: the current index, one mistake count for each recorded question, and
 * the current question's attempt state. It shows every element up to the current one as a header,
 * a dialogue line or a question card. Question cards report wrong attempts and solves back through
 * callbacks. The bottom button calls completeOrNext, which on the last element passes the mistake
 * list to scoreStory and hands the resulting percentage and XP to onComplete.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talvelio.R
import com.talvelio.data.repository.storyImageUrls
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.data.source.remote.api.StoryElement
import com.talvelio.ui.theme.AppTheme
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Drives the story. Progress is keyed on story.id, so a different story starts over at element 0,
 * while rememberSaveable keeps progress across activity recreation.
 */
@Composable
fun StoryScreen(
    story: InteractiveStory,
    onComplete: (Int, Int) -> Unit,
    locked: Boolean = false,
    xpMultiplier: Float = 1f,
) {
    // An unsupported story shows only the fallback text and returns before any state or effect is
    // set up.
    if (!story.isSupported()) { ActivityUnavailable(); return }
    // The URL list is recomputed only when the story object changes, so prefetching does not
    // repeat on every recomposition.
    PrefetchImages(remember(story) { storyImageUrls(story) })
    val elements = story.content.orEmpty()
    val colors = AppTheme.colors
    val playAudio = rememberActivityAudio()
    var index by rememberSaveable(story.id) { mutableIntStateOf(0) }
    // Holds one entry for each recorded question, giving its number of wrong attempts. It is
    // replaced rather than mutated, because only assigning the state triggers recomposition.
    var mistakes by rememberSaveable(story.id) { mutableStateOf(arrayListOf<Int>()) }
    // These are also keyed on index, so they return to 0 and false each time the story advances to
    // a new element.
    var questionMistakes by rememberSaveable(story.id, index) { mutableIntStateOf(0) }
    var resolvedQuestion by rememberSaveable(story.id, index) { mutableStateOf(false) }
    // Clamps a restored index that is past the end; for example, index 7 on a 5-element story
    // shows element 4. The list must not be empty, because coerceIn rejects an empty range.
    val visibleIndex = index.coerceIn(elements.indices)
    val current = elements[visibleIndex]
    val listState = rememberLazyListState()
    // Scrolls the newly revealed element into view. Index 0 is skipped because the list already
    // starts at the top.
    LaunchedEffect(story.id, visibleIndex) {
        if (visibleIndex > 0) listState.animateScrollToItem(visibleIndex)
    }
    // Auto-plays the current element's audio, preferring the line's audio over the element's own.
    // It stays silent when the question is already resolved, so a restored solved question is not
    // replayed.
    LaunchedEffect(story.id, visibleIndex) {
        val audio = current.line?.audio ?: current.audio
        if (!audio.isNullOrBlank() && !resolvedQuestion) playAudio(audio)
    }
    // A skipped question is not recorded in the score.
    fun completeOrNext(recordAnswer: Boolean = true) {
        // Works on a copy, so the state assignment below receives a new list. For example, [0,2]
        // plus a current question with 1 wrong attempt gives [0,2,1].
        val nextMistakes = ArrayList(mistakes)
        if (current.isQuestion() && recordAnswer) nextMistakes += questionMistakes
        // On the last element the score is reported instead of advancing. The mistakes state
        // itself is left unchanged on this path.
        if (visibleIndex == elements.lastIndex) {
            val (percent, xp) = scoreStory(nextMistakes, xpMultiplier)
            onComplete(percent, xp)
        } else { mistakes = nextMistakes; index += 1 }
    }
    Column(Modifier.fillMaxSize()) {
        // Counts the current element as done; the second of five elements (visibleIndex 1) gives
        // 2/5 = 0.4.
        LinearProgressIndicator(
            progress = (visibleIndex + 1f) / elements.size,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(4.dp).clip(CircleShape),
            color = colors.primaryMain,
            backgroundColor = colors.border,
        )
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Only revealed elements are rendered, so the list grows by one item with each
            // advance.
            val rendered = elements.take(visibleIndex + 1)
            itemsIndexed(rendered) { storyIndex, element ->
                val isCurrent = storyIndex == visibleIndex
                when {
                    element.isQuestion() -> {
                        // resolvedQuestion belongs to the current index, so earlier questions get
                        // correct=false and answerable=false.
                        val answered = resolvedQuestion && isCurrent
                        StoryQuestion(
                            element = element,
                            onAudio = playAudio,
                            onWrong = { questionMistakes += 1 },
                            onSolved = { resolvedQuestion = true },
                            correct = answered,
                            answerable = isCurrent && !locked,
                        )
                    }
                    // An element with a line renders as dialogue; any other non-question element
                    // renders as a header card.
                    element.line != null -> StoryLine(element, isCurrent, playAudio)
                    else -> StoryHeader(element, playAudio)
                }
            }
        }
        Surface(Modifier.fillMaxWidth(), color = colors.whiteFlexible, elevation = 3.dp) {
            Column(Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
                // Only listen-match questions offer this skip. It advances without adding a
                // mistake count and disappears once the question is solved.
                if (current.type == "listen_match_question" && !resolvedQuestion) {
                    TextButton(
                        onClick = { completeOrNext(recordAnswer = false) },
                        enabled = !locked,
                    ) { Text(stringResource(R.string.activity_cannot_listen), color = colors.primaryMain) }
                }
                // Blocks advancing past a question until it is solved. Non-question elements can
                // always advance unless the screen is locked.
                ActivityContinue(
                    label = stringResource(
                        if (visibleIndex == elements.lastIndex) R.string.activity_finish
                        else R.string.activity_continue
                    ),
                    enabled = !locked && (!current.isQuestion() || resolvedQuestion),
                    onClick = { completeOrNext() },
                )
            }
        }
    }
}

/**
 * Question kinds are recognised by their type string. Any other type is not scored and falls
 * through to line or header rendering.
 */
internal fun StoryElement.isQuestion() = when (type) {
    "match_question",
    "select_phrase_question",
    "arrange_question",
    "multiple_choice_question",
    "listen_match_question" -> true
    else -> false
}

// Returns the first-try percentage and the earned XP; every mistake halves a question's XP.
fun scoreStory(mistakes: List<Int>, xpMultiplier: Float): Pair<Int, Int> {
    if (mistakes.isEmpty()) return 0 to 0
    // Integer division truncates, so the mistake list [0,1,0] gives 2*100/3 = 66.
    val firstTry = mistakes.count { it == 0 } * 100 / mistakes.size
    // Each question contributes 0.5^mistakes, so [0,1,2] gives 1 + 0.5 + 0.25 = 1.75 before the
    // multiplier is applied.
    val rawXp = mistakes.fold(0.0) { total, mistakeCount -> total + 0.5.pow(mistakeCount) } * xpMultiplier
    // The cap applies only when the multiplier is exactly 0.5. For example, 12 flawless questions
    // give 6.0, which is capped to 5 before rounding.
    val cappedXp = if (xpMultiplier == 0.5f) rawXp.coerceAtMost(5.0) else rawXp
    return firstTry to cappedXp.roundToInt()
}

/**
 * Shows an intro card with an optional image, heading text and audio button, skipping each part
 * that is missing or blank.
 */
@Composable
internal fun StoryHeader(element: StoryElement, onAudio: (String) -> Unit) = StoryCard {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        element.thumbnail?.takeIf(String::isNotBlank)?.let { thumbnail ->
            AsyncImage(
                model = rememberActivityImageModel(thumbnail),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().heightIn(max = 200.dp),
                contentScale = ContentScale.Fit,
            )
        }
        element.text?.let {
            // Marks the text as a heading for accessibility services without merging its children.
            StyledText(
                text = it,
                modifier = Modifier.padding(top = 8.dp).semantics(mergeDescendants = false) { heading() },
                onPlay = onAudio,
                style = AppTheme.typography.faPageHeaderCharacterStyle,
            )
        }
        element.audio?.takeIf(String::isNotBlank)?.let {
            AudioButton(onClick = { onAudio(it) })
        }
    }
}

@Composable
private fun StoryCard(content: @Composable () -> Unit) {
    val colors = AppTheme.colors
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colors.whiteFlexible,
        border = BorderStroke(1.dp, colors.border),
    ) { Box(Modifier.padding(12.dp)) { content() } }
}

/**
 * Renders one dialogue line. Hints are enabled only for the line that is currently being shown.
 */
@Composable
internal fun StoryLine(
    element: StoryElement,
    isEnabled: Boolean,
    onAudio: (String) -> Unit,
) {
    // An element without a line renders nothing.
    val line = element.line ?: return
    // The direction string sets the layout direction for the whole card, so in right-to-left the
    // avatar, text and audio button swap sides.
    val rtl = line.direction == "right-to-left"
    val audio = line.audio?.takeIf(String::isNotBlank)
    // A character avatar is shown only for lines whose lineType is "character". Other lines ignore
    // any character data.
    val character = line.character?.takeIf { line.lineType == "character" }
    CompositionLocalProvider(LocalLayoutDirection provides if (rtl) LayoutDirection.Rtl else LayoutDirection.Ltr) {
        StoryCard {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val thumbnail = character?.thumbnail?.takeIf(String::isNotBlank)
                if (character != null && thumbnail != null) {
                    AsyncImage(
                        model = rememberActivityImageModel(thumbnail),
                        contentDescription = character.name,
                        modifier = Modifier.size(40.dp).clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                }
                Box(Modifier.weight(1f), Alignment.TopStart) {
                    line.text?.let {
                        StyledText(
                            it,
                            Modifier.fillMaxWidth(),
                            showHints = isEnabled,
                            onPlay = onAudio,
                            mask = "_____",
                        )
                    }
                }
                audio?.let { AudioButton(onClick = { onAudio(it) }) }
            }
        }
    }
}

/**
 * Wraps a question with its prompt and feedback, and routes to the pair grid for the two match
 * types and to ordered choices for all other types.
 */
@Composable
internal fun StoryQuestion(
    element: StoryElement,
    onAudio: (String) -> Unit,
    onWrong: () -> Unit,
    onSolved: () -> Unit,
    correct: Boolean,
    answerable: Boolean,
) {
    val colors = AppTheme.colors
    // Turns on after a wrong attempt and off again after a solve or a correct pair.
    var showFeedback by rememberSaveable { mutableStateOf(false) }
    StoryCard {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            element.prompt?.takeIf(String::isNotBlank)?.let {
                Text(
                    text = it,
                    color = colors.blackFlexible,
                    style = AppTheme.typography.faBodyCharacterStyle.copy(
                        fontWeight = FontWeight.Bold,
                        textDirection = TextDirection.Content,
                    ),
                )
            }
            val handleWrong = { showFeedback = true; onWrong() }
            val handleSolved = { showFeedback = false; onSolved() }
            // Runs on every correct pair, clearing the feedback, but calls onSolved only once all
            // pairs are matched.
            val handlePairsResult = { allMatched: Boolean -> showFeedback = false; if (allMatched) onSolved() }
            if (element.type == "listen_match_question" || element.type == "match_question") {
                // A solved question is made unanswerable so that it cannot be answered again.
                StoryPairs(element, onAudio, handleWrong, handlePairsResult, answerable = answerable && !correct)
            } else {
                StoryChoices(element, onAudio, handleWrong, handleSolved, answerable = answerable && !correct)
            }
            // When both apply, the correct message takes precedence over try-again.
            if (showFeedback || correct) {
                Text(
                    text = stringResource(if (correct) R.string.activity_correct else R.string.activity_try_again),
                    modifier = Modifier.semantics(mergeDescendants = false) { liveRegion = LiveRegionMode.Polite },
                    color = if (correct) colors.success else colors.error,
                    style = AppTheme.typography.faBodyCharacterStyle,
                )
            }
        }
    }
}

/**
 * Requires choices to be tapped in answerOrder. A wrong tap counts a mistake and blocks that
 * choice until the next correct pick.
 */
@Composable
private fun StoryChoices(
    element: StoryElement,
    onAudio: (String) -> Unit,
    onWrong: () -> Unit,
    onAllMatched: () -> Unit,
    answerable: Boolean,
) {
    val choices = element.choices.orEmpty()
    val answerOrder = element.answerOrder
    val colors = AppTheme.colors
    // The seed is saved, so the shuffle is recomputed on every composition but gives the same
    // order each time, including after recreation.
    val order = choices.indices.shuffled(Random(rememberSaveable { Random.nextInt() }))
    // Holds the indices of correctly picked choices, in the order they were picked.
    var selectedOrder by rememberSaveable { mutableStateOf(arrayListOf<Int>()) }
    var wrongIndex by rememberSaveable { mutableIntStateOf(-1) }
    // For arrange questions, the assembled phrase is shown above the buttons as soon as the first
    // correct pick is made.
    if (element.type == "arrange_question" && selectedOrder.isNotEmpty()) {
        Text(
            text = selectedOrder.joinToString(" ") { choices[it].text.orEmpty() },
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            color = colors.blackFlexible,
            style = AppTheme.typography.faBodyCharacterStyle.copy(textDirection = TextDirection.Content),
        )
    }
    order.forEach { choiceIndex ->
        val choice = choices[choiceIndex]
        val selectedPosition = selectedOrder.indexOf(choiceIndex)
        val label = choice.text?.takeIf(String::isNotBlank)
            ?: stringResource(R.string.activity_audio_option, order.indexOf(choiceIndex) + 1)
        StoryChoiceButton(
            label = label,
            enabled = answerable && selectedPosition < 0 && wrongIndex != choiceIndex,
            selected = selectedPosition >= 0 || wrongIndex == choiceIndex,
            selectedColor = if (wrongIndex == choiceIndex) colors.error else colors.success,
            showSpeaker = choice.text.isNullOrBlank() && !choice.audio.isNullOrBlank(),
            onClick = {
                choice.audio?.takeIf(String::isNotBlank)?.let(onAudio)
                val expected = answerOrder.getOrNull(selectedOrder.size)
                if (expected != choiceIndex) {
                    wrongIndex = choiceIndex
                    onWrong()
                } else {
                    selectedOrder = ArrayList(selectedOrder + choiceIndex)
                    // Clearing wrongIndex re-enables the choice that was previously tapped
                    // wrongly.
                    wrongIndex = -1
                    // The question is solved once the number of picks reaches the length of
                    // answerOrder.
                    if (selectedOrder.size == answerOrder.size) onAllMatched()
                }
            },
        )
    }
}

/**
 * Lets the player pair main and match items from two shuffled columns. Items are correct together
 * only when they come from the same pair index.
 */
@Composable
private fun StoryPairs(
    element: StoryElement,
    onAudio: (String) -> Unit,
    onMismatch: () -> Unit,
    onResult: (Boolean) -> Unit,
    answerable: Boolean,
) {
    val pairs = element.pairs.orEmpty()
    // A single saved seed gives both columns a reproducible order, and seed+1 makes the right
    // column shuffle differently from the left.
    val seed = rememberSaveable { Random.nextInt() }
    val leftOrder = remember(pairs, seed) { pairs.indices.shuffled(Random(seed)) }
    val rightOrder = remember(pairs, seed) { pairs.indices.shuffled(Random(seed + 1)) }
    val listenMode = element.type == "listen_match_question"
    var selectedMain by rememberSaveable { mutableIntStateOf(-1) }
    var selectedMatch by rememberSaveable { mutableIntStateOf(-1) }
    var wrongMain by rememberSaveable { mutableIntStateOf(-1) }
    var wrongMatch by rememberSaveable { mutableIntStateOf(-1) }
    var matched by rememberSaveable { mutableStateOf(arrayListOf<Int>()) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A row shows whichever left and right items landed at the same position, so a row is not
        // itself a matching pair.
        leftOrder.forEachIndexed { position, leftIndex ->
            val rightIndex = rightOrder[position]
            val pair = pairs[leftIndex]
            val rightPair = pairs[rightIndex]
            val pairNumber = stringResource(R.string.activity_audio_option, position + 1)
            // Because && binds tighter than ||, the left item is audio-only in listen mode when it
            // has main audio, or in any mode when its main phrase is blank.
            val leftIsAudio = listenMode && !pair.mainAudio.isNullOrBlank() || pair.mainPhrase.isNullOrBlank()
            // Audio-only items are labelled with the row number, so the audio items on the left
            // and right of one row share the same label.
            val leftLabel =
                if (leftIsAudio) pairNumber else pair.mainPhrase.orEmpty()

            val rightIsAudio = rightPair.matchPhrase.isNullOrBlank()
            val rightLabel =
                if (rightIsAudio) pairNumber else rightPair.matchPhrase.orEmpty()
            Row(
                Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                StoryPairButton(
                    text = leftLabel,
                    enabled = answerable,
                    selected = selectedMain == leftIndex,
                    wrong = wrongMain == leftIndex,
                    alreadyMatched = leftIndex in matched,
                    audioOnly = leftIsAudio,
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    onClick = {
                        if (answerable && leftIndex !in matched) {
                            wrongMain = -1; wrongMatch = -1
                            // Tapping the item that is already selected deselects it.
                            selectedMain = if (selectedMain == leftIndex) -1 else leftIndex
                            pair.mainAudio?.takeIf(String::isNotBlank)?.let(onAudio)
                            // Both columns index into the same pairs list, so left index 3 with
                            // right index 3 is a match and any other combination counts as a
                            // mismatch.
                            if (selectedMain >= 0 && selectedMatch >= 0) {
                                if (selectedMain == selectedMatch) {
                                    matched = ArrayList(matched + selectedMain)
                                    onResult(matched.size == pairs.size)
                                } else { wrongMain = selectedMain; wrongMatch = selectedMatch; onMismatch() }
                                // Both selections are cleared either way. A mismatched pair stays
                                // marked as wrong until the next tap resets wrongMain and
                                // wrongMatch.
                                selectedMain = -1; selectedMatch = -1
                            }
                        }
                    },
                )
                StoryPairButton(
                    text = rightLabel,
                    enabled = answerable,
                    selected = selectedMatch == rightIndex,
                    wrong = wrongMatch == rightIndex,
                    alreadyMatched = rightIndex in matched,
                    audioOnly = rightIsAudio,
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    onClick = {
                        if (answerable && rightIndex !in matched) {
                            wrongMain = -1; wrongMatch = -1
                            // Mirrors the left column's logic, so a match is checked no matter
                            // which side is tapped second.
                            selectedMatch = if (selectedMatch == rightIndex) -1 else rightIndex
                            rightPair.matchAudio?.takeIf(String::isNotBlank)?.let(onAudio)
                            if (selectedMain >= 0 && selectedMatch >= 0) {
                                if (selectedMain == selectedMatch) {
                                    matched = ArrayList(matched + selectedMain)
                                    onResult(matched.size == pairs.size)
                                } else { wrongMain = selectedMain; wrongMatch = selectedMatch; onMismatch() }
                                selectedMain = -1; selectedMatch = -1
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Adapts the pair state to a choice button: matched items are disabled and shown as correct, and a
 * wrong state overrides the selected colour.
 */
@Composable
private fun StoryPairButton(
    text: String,
    enabled: Boolean,
    selected: Boolean,
    wrong: Boolean,
    alreadyMatched: Boolean,
    audioOnly: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val colors = AppTheme.colors
    StoryChoiceButton(
        label = text,
        enabled = enabled && !alreadyMatched,
        selected = selected || wrong,
        modifier = modifier,
        selectedColor = if (wrong) colors.error else colors.primaryMain,
        correct = alreadyMatched,
        showSpeaker = audioOnly,
        onClick = onClick,
    )
}

/**
 * Shows the fallback message used when a story cannot be played.
 */
@Composable
fun ActivityUnavailable() = Text(
    text = stringResource(R.string.activity_unavailable),
    modifier = Modifier.fillMaxWidth().padding(16.dp),
    color = AppTheme.colors.blackFlexible,
    style = AppTheme.typography.faBodyCharacterStyle,
)
