/*
 * Draws a 64dp-high raised bar with a "downloading" label beside a rounded progress track. The
 * boolean flag picks which of the two download percentages the track shows. The chosen integer is
 * turned into a float and passed on unchanged as the progress value.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.ui.main.lesson.views.LinearRoundProgressView
import com.talvelio.ui.theme.AppTheme

@Composable
fun HorizontalDownloadProgressView(
	lessonType: Boolean,
	soundDownloadPercentage: Int,
	mediaDownloadPercentage: Int
) {
	// A true lessonType uses the sound percentage, and false uses the media one. For example, true
	// with 40 and 90 gives 40f.
	val media = if (lessonType) {
		soundDownloadPercentage.toFloat()
	} else mediaDownloadPercentage.toFloat()

	Surface(
		elevation = 8.dp
	) {
		Row(
			modifier = Modifier
				.height(64.dp)
				.background(AppTheme.colors.whiteFlexible),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {

			// wrapContentWidth keeps the label at its natural width, so only the weighted box
			// below takes up the space that is left.
			Text(
				text = stringResource(id = R.string.downloading),
				modifier = Modifier
					.wrapContentWidth()
					.padding(start = 16.dp, end = 16.dp),
				style = AppTheme.typography.faBodyCharacterStyle.copy(
					textAlign = TextAlign.Center
				)
			)
			Spacer(
				modifier = Modifier.width(8.dp)
			)
			// weight(1f, true) stretches this box over whatever row width remains after the label
			// and the 8dp spacer. A longer label text therefore makes the track shorter.
			Box(
				modifier = Modifier
					.wrapContentHeight()
					.weight(1f, true)
					.padding(start = 16.dp, end = 16.dp),
				contentAlignment = Alignment.TopStart
			) {
				LinearRoundProgressView(
					cornerRadius = 8.dp,
					height = 8.dp,
					trackColor = AppTheme.colors.border,
					progressColor = AppTheme.colors.grey1,
					progress = media
				)
			}
		}
	}
}
