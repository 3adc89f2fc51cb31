/*
 * Builds the screen shown once the day's Leitner review is complete: an illustration, two centred
 * messages, two statistic cards and a continue button. LeitnerFinished reads today's XP and the
 * size of the word list from LeitnerDataModel and passes each one, with an icon and string ids, to
 * ContentBox. ContentBox draws each card with ConstraintLayout, placing the icon, subtitle,
 * formatted count and unit label. Tapping the button only calls the onContinue callback supplied
 * by the caller.
 */
package com.talvelio.ui.main.leitner.review

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.talvelio.R
import com.talvelio.data.models.LeitnerDataModel
import com.talvelio.ui.component.Rounded3DButton
import com.talvelio.ui.theme.AppTheme
import java.text.NumberFormat

@Preview(device = Devices.PIXEL_4, showSystemUi = true, showBackground = true)
@Composable
fun PreviewReviewFinishedContent() {
    // The empty snapshot-state list is wrapped in remember so the preview keeps the same model
    // across recompositions.
    ReviewFinishedContent(LeitnerDataModel(remember { mutableStateListOf() }), {})
}

@Composable
fun LeitnerFinished(
    modifier: Modifier = Modifier,
    leitnerWordList: LeitnerDataModel,
    onContinue: () -> Unit,
) {

    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This weight spacer and the one before the button split the leftover height equally, so
        // the image, text and cards sit in the middle and the button is pushed to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painterResource(id = R.drawable.ic_leitner_finish),
            contentDescription = null,
            modifier = Modifier
                .height(100.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.you_reviewed_all_words_today),
            style = AppTheme.typography.faSubtitle1CharacterStyle.copy(textAlign = TextAlign.Center)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.you_can_add_new_word_from_lesson),
            style = AppTheme.typography.faPlaceHolderCharacterStyle.copy(textAlign = TextAlign.Center)
        )
        Spacer(modifier = Modifier.height(40.dp))
        // IntrinsicSize.Max sets the row's height to its tallest child, which lets both cards fill
        // that height and end up the same size even when one subtitle wraps to more lines.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            // The first card shows today's XP, and the second shows the number of entries in
            // leitnerWords, so an empty list displays 0.
            ContentBox(
                R.drawable.ic_star2,
                R.string.you_got_score_from_review,
                leitnerWordList.todayLeitnerXp.value,
                R.string.score
            )
            Spacer(modifier = Modifier.width(9.dp))
            ContentBox(
                R.drawable.ic_bar_indicator_graduated,
                R.string.words_today_reviewed,
                leitnerWordList.leitnerWords.size,
                R.string.word
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Rounded3DButton(
            text = stringResource(id = R.string.text_continue),
            onClicked = onContinue
        )
    }
}

/**
 * ContentBox is declared on RowScope because weight(1f) is only available inside a Row, and that
 * weight gives each card an equal share of the row's width.
 */
@Composable
fun RowScope.ContentBox(
    @DrawableRes iconId: Int,
    @StringRes subtitleId: Int,
    count: Int,
    @StringRes countTitleId: Int,
) {
    ConstraintLayout(modifier = Modifier
        .weight(1f)
        .fillMaxHeight()
        .background(AppTheme.colors.whiteFlexible, shape = RoundedCornerShape(10.dp))
        .border(1.dp, AppTheme.colors.border, shape = RoundedCornerShape(10.dp))
        .padding(16.dp)
    ) {
        val (iconRef, subtitleRef, countRef, countTitleRef, spacerRef) = createRefs()
        Text(
            text = NumberFormat.getInstance().format(count),
            modifier = Modifier.constrainAs(countRef) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            },
            style = AppTheme.typography.faTitleCharacterStyle
        )
        Text(
            text = stringResource(id = countTitleId),
            modifier = Modifier.constrainAs(countTitleRef) {
                baseline.linkTo(countRef.baseline)
                end.linkTo(countRef.start, margin = 2.dp)
            },
            style = AppTheme.typography.faTagCharacterStyle
        )
        Image(
            painterResource(iconId),
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .constrainAs(iconRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            contentScale = ContentScale.Fit
        )
        // The subtitle spans the full card width 11dp below the icon, so long text wraps instead
        // of running under the count.
        Text(
            text = stringResource(id = subtitleId),
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(subtitleRef) {
                    top.linkTo(iconRef.bottom, margin = 11.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style = AppTheme.typography.faPlaceHolderCharacterStyle
        )
        // This spacer runs from the subtitle's bottom to the card's bottom and takes up the extra
        // height when the card is stretched to match its taller neighbour.
        Spacer(modifier = Modifier
            .fillMaxHeight()
            .constrainAs(spacerRef) {
                top.linkTo(subtitleRef.bottom)
                bottom.linkTo(parent.bottom)
            }
        )
    }
}
