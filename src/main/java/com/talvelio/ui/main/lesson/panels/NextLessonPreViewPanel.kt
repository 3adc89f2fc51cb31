/*
 * Renders a full-screen black panel that previews the next lesson. It shows optional timer text
 * beside a close control, the lesson title next to a thumbnail with a duration overlay, and
 * optional cancel and play-now buttons. Every displayed value is read from a State field of
 * NextLessonPreviewStateModel during composition, so changing those fields recomposes the panel.
 * Actions are not handled here: each goes up through one of the three callbacks, and tapping the
 * thumbnail fires the same callback as the play-now button.
 */
package com.talvelio.ui.main.lesson.panels

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talvelio.R
import com.talvelio.data.enums.ApiResourcesTypeEnum
import com.talvelio.ui.component.Rounded3DButtonBlue
import com.talvelio.ui.component.Rounded3DButtonGreen
import com.talvelio.ui.main.lesson.states.NextLessonPreviewStateModel
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.LocalImageLoaderManager

/**
 * isLargeImage only switches the thumbnail box between 300x200 dp and 155x100 dp. None of the
 * three callbacks has a default, so callers must supply each one.
 */
@Composable
fun NextLessonPreViewPanel(
    nextLessonPreviewStateModel: NextLessonPreviewStateModel,
    isLargeImage: Boolean = false,
    onGoNextNowButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
    onCloseButtonClick: () -> Unit
) {
    // The manager is read from a CompositionLocal, so an ancestor must provide it; it resolves the
    // image's short path further down.
    val localImageLoaderManager = LocalImageLoaderManager.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.black_fix),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            // When the visibility flag is false, the timer Text is left out of the row. With no
            // weighted child left to take the free width, the close button then moves to the
            // start, right after two 16 dp spacers.
            if (nextLessonPreviewStateModel.timerTextVisibilityState.value) {
                val timerText = nextLessonPreviewStateModel.timerTextState.value
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = timerText,
                    style = AppTheme.typography.faTagOppositeCharacterStyle,
                    textAlign = TextAlign.Start
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            IconButton(onClick = {
                onCloseButtonClick()
            }) {
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            val titleText = nextLessonPreviewStateModel.titleTextState.value
            Text(
                modifier = Modifier.weight(1f),
                text = titleText,
                textAlign = TextAlign.Start,
                style = AppTheme.typography.faSubtitle2OppositeCharacterStyle
            )
            Spacer(modifier = Modifier.width(16.dp))

            // The box has a fixed size, and its black background shows wherever the loaded image
            // does not cover it.
            Box(
                modifier = if (isLargeImage)
                    Modifier
                        .background(Color.Black)
                        .height(200.dp).width(300.dp)
                else Modifier
                    .background(Color.Black)
                    .height(100.dp).width(155.dp)
                ,
                contentAlignment = Alignment.BottomStart
            ) {
                // The CONTENT resource type tells the manager which kind of URL to build. The null
                // contentDescription keeps the image out of accessibility, and tapping it starts
                // the next lesson just like the green button.
                AsyncImage(
                    model = localImageLoaderManager.getFullImageUrlByShortPath(
                        nextLessonPreviewStateModel.imageUrlState.value,
                        ApiResourcesTypeEnum.CONTENT
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable { onGoNextNowButtonClick() }
                )
                val durationText = nextLessonPreviewStateModel.durationTextState.value
                Text(
                    modifier = Modifier
                        .padding(8.dp),
                    text = durationText,
                    color = Color.White,
                    style = AppTheme.typography.faTagOppositeCharacterStyle
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight 0.5f, so together they split the row evenly with 8 dp outer
            // edges and 32 dp between them. If only one flag is true, that button takes the whole
            // row width.
            if (nextLessonPreviewStateModel.cancelButtonState.value){
                Rounded3DButtonBlue(
                    modifier = Modifier
                        .weight(0.5f)
                        .padding(start = 8.dp, end = 16.dp),
                    text = stringResource(id = R.string.cancel),
                    onClicked = onCancelButtonClick)
            }
            if (nextLessonPreviewStateModel.goNextNowButtonState.value){
                Rounded3DButtonGreen(
                    modifier = Modifier
                        .weight(0.5f)
                        .padding(start = 16.dp, end = 8.dp),
                    text = stringResource(id = R.string.play_it_now),
                    onClicked = onGoNextNowButtonClick)
            }
        }
        // The trailing 16 dp spacer matches the top spacing, so the content has equal gaps above
        // and below.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
