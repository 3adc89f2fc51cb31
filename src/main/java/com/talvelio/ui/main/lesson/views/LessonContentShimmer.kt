/*
 * Draws a loading placeholder for lesson content: a 230dp block at the top, then 36 thin bars in a
 * list that is not meant to scroll. The bars come in six groups of six, and a larger gap sets each
 * group apart. Each bar takes a random share of the width, so the rows look like ragged lines of
 * text.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.talvelio.ui.theme.AppTheme
import unnamed.disableVerticalScroll
import unnamed.shimmerEffect

@Composable
fun LessonContentShimmer() {
    // These are the fractions of the full width a bar may take, from 80% to 100%.
    val widths = listOf(0.80f, 0.85f, 0.90f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f)

    // Layout is forced to left-to-right, so the bars line up on the left and the shorter ones end
    // early on the right, even in right-to-left locales.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        LazyColumn(
            Modifier
                .background(AppTheme.colors.whiteFlexible)
                .disableVerticalScroll()
        ) {
            item {
                Box(
                    modifier = Modifier
                        .height(230.dp)
                        .fillMaxWidth()
                        .shimmerEffect()
                )
            }
            // Indexes 0, 6, 12, 18, 24 and 30 get a 36dp gap and all others get 12dp, which gives
            // six groups of six bars.
            items(36) { index ->
                if (index % 6 == 0) Spacer(
                    modifier = Modifier.height(
                        36.dp
                    )
                )
                else
                    Spacer(modifier = Modifier.height(12.dp))
                // The width fraction is drawn again each time this item composes, so a bar's
                // length can change from one composition to the next.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .height(6.dp)
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                        .fillMaxWidth(widths.shuffled().random())
                        .shimmerEffect()
                )
            }

        }
    }
}
