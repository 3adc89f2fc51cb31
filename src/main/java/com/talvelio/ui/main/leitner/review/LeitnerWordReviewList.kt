/*
 * Shows a horizontally snapping carousel of word cards for Leitner review and reports to the
 * caller which card is nearest the middle of the row. LeitnerWordReviewList wraps ShowWordCards.
 * ShowWordCards owns one LazyListState, which both the snap fling behaviour and
 * MonitorWordIndexChange use. CardContent builds each card. A card plays its exit animation once
 * its word's needToBeReviewed becomes false or removedFromLeitner becomes true. Playing
 * pronunciations goes to the player from LocalPronunciationPlayer, and the definition and example
 * buttons call the caller's callbacks.
 */
package com.talvelio.ui.main.leitner.review

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.data.models.LeitnerDataModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.utils.player.LocalPronunciationPlayer
import com.talvelio.ui.component.Rounded3DButtonWhite
import com.talvelio.ui.component.customLazyListSnapLayoutInfoProvider
import com.talvelio.ui.component.getMostMiddleItemIndex
import com.talvelio.ui.custom.ResponsiveText
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.DefaultPronunciation

@Composable
fun LeitnerWordReviewList(
    modifier: Modifier = Modifier,
    leitnerWordList: LeitnerDataModel,
    onWordIndexChange: (Int) -> Unit,
    onDefinitionPressed: () -> Unit,
    onSamplePressed: () -> Unit
) {

    Box(modifier) {
        ShowWordCards(leitnerWordList, onWordIndexChange, onDefinitionPressed, onSamplePressed)
    }
}

@Composable
private fun ShowWordCards(
    model: LeitnerDataModel,
    onWordIndexChange: (Int) -> Unit,
    onDefinitionPressed: () -> Unit,
    onSamplePressed: () -> Unit
) {
    // This single state is shared by the snapping provider, the fling behaviour and the index
    // monitor, so all three work from the same scroll position.
    val state = rememberLazyListState()

    // Keyed on state, so the snap layout provider is rebuilt only if a different LazyListState
    // object is passed in.
    val snappingLayout =
        remember(state) { customLazyListSnapLayoutInfoProvider(state) }

    val flingBehavior = rememberSnapFlingBehavior(snappingLayout)

    // Every word keeps its own item below, even when hidden, so the index reported here is a
    // position in model.words.
    MonitorWordIndexChange(state, onWordIndexChange)

    // Forces left-to-right so the cards scroll the same way in every locale, and so
    // Alignment.Start in the exit shrink always means the left edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {

        // For example, a 360dp-wide screen gives 336dp cards. The 8dp card padding then leaves a
        // 320dp visible card, and the row adds its own 8dp content padding.
        val cardWidth = LocalConfiguration.current.screenWidthDp.dp - 24.dp


       LazyRow(
            Modifier
                .fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            flingBehavior = flingBehavior
        ) {

                // Items are never dropped from the list. AnimatedVisibility only hides them, so a
                // reviewed or removed word fades, slides down and shrinks toward the left until it
                // is gone, while the index of every other word stays the same.
                itemsIndexed(model.words) { _, word ->

                    AnimatedVisibility(
                        visible = word.needToBeReviewed.value && !word.removedFromLeitner.value,
                        modifier = Modifier
                            .fillParentMaxHeight()
                            .wrapContentWidth(),
                        exit = fadeOut()
                            .plus(slideOutVertically())
                            .plus(shrinkHorizontally(shrinkTowards = Alignment.Start, clip = false))
                    ) {
                        // The width comes from cardWidth rather than the parent, so one card fills
                        // about one screen and the snap behaviour can stop on it.
                        CardContent(
                            Modifier
                                .width(cardWidth)
                                .padding(8.dp)
                                .fillParentMaxHeight(),
                            word,
                            onDefinitionPressed,
                            onSamplePressed
                        )
                    }
                }
            }
    }

}

/**
 * Lays out one card: the word and the two pronunciation buttons are centred in the free space, and
 * the examples and meaning buttons are fixed near the bottom.
 */
@Composable
private fun CardContent(
    modifier: Modifier,
    model: LeitnerWordModel,
    onDefinitionPressed: () -> Unit,
    onSamplePressed: () -> Unit
) {
    Column(
        modifier.background(AppTheme.colors.whiteFlexible, RoundedCornerShape(10.dp))
            .border(1.dp, AppTheme.colors.border, RoundedCornerShape(10.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // This spacer and the one after the pronunciation row split the spare height equally,
        // which keeps the word block vertically centred above the buttons.
        Spacer(modifier = Modifier.weight(1f))
        // The word is limited to a single line, whatever its length.
        ResponsiveText(
            text = AnnotatedString(model.text),
            color = AppTheme.colors.grey1,
            textAlign = TextAlign.End,
            style = AppTheme.typography.enLeitnerWord1CharacterStyle,
            decoration = TextDecoration.None,
            maxLines = 1
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Read once during composition; both click lambdas below use this same player.
        val pronunciationPlayer = LocalPronunciationPlayer.current

        Row {

            Image(
                painter = painterResource(R.drawable.ic_us_pronunciation),
                contentDescription = null,
                modifier = Modifier.clickable {
                    // Passes the word id along with the text, with the American dialect chosen.
                    pronunciationPlayer.playWordByDialect(
                        model.text,
                        DefaultPronunciation.AMERICAN,
                        model.wid
                    )
                }
            )

            Spacer(modifier = Modifier.width(24.dp))

            Image(
                painter = painterResource(R.drawable.ic_uk_pronunciation),
                contentDescription = null,
                modifier = Modifier.clickable {
                    // Same call as the US icon, except the dialect is British.
                    pronunciationPlayer.playWordByDialect(
                        model.text,
                        DefaultPronunciation.BRITISH,
                        model.wid
                    )
                }
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // Both action buttons are fixed at 250dp so they line up on every screen width.
        Rounded3DButtonWhite(
            modifier = Modifier.width(250.dp),
            text = stringResource(id = R.string.examples),
            painter = painterResource(id = R.drawable.ic_lamp),
            onClicked = onSamplePressed
        )

        Spacer(modifier = Modifier.height(8.dp))

        Rounded3DButtonWhite(
            modifier = Modifier.width(250.dp),
            text = stringResource(id = R.string.mean),
            painter = painterResource(id = R.drawable.ic_key),
            onClicked = onDefinitionPressed
        )

        Spacer(modifier = Modifier.height(24.dp))

    }

}

/**
 * Tracks the item nearest the middle of the row and calls onWordIndexChange whenever that index
 * changes.
 */
@Composable
private fun MonitorWordIndexChange( state: LazyListState,
                                   onWordIndexChange: (Int) -> Unit) {

    // remember with no keys keeps this across recompositions, and its value is read through .value
    // below.
    val localCurrentWordIndex = remember {
        getMostMiddleItemIndex(state)
    }

    // Keyed on the index value, so the callback runs on first composition and again only when the
    // middle index changes. Scrolling that ends on the same card does not fire it again.
    LaunchedEffect(key1 = localCurrentWordIndex.value) {
        onWordIndexChange(localCurrentWordIndex.value)
    }

}
