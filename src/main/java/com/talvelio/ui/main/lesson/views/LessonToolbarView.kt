/*
 * Draws a lesson toolbar as a 64dp-high row: an optional close button, a title, and a menu button
 * that calls a bottom-sheet toggle callback. The caller supplies all colours and both click
 * handlers, and the composable keeps no state of its own. The single isCentered flag decides both
 * whether the close button appears and where the title sits.
 */
package com.talvelio.ui.main.lesson.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

/**
 * Because isCentered defaults to true, callers that leave it out get the close button and a
 * centred title.
 */
@Composable
fun LessonToolbarView(
    title: String,
    titleColor: Color,
    backgroundColor: Color,
    closeIconColor: Color = Color.Gray,
    menuIconColor: Color = Color.Gray,
    isCentered: Boolean = true,
    onCloseToolbarIconClick: () -> Unit,
    toggleMenuBottomSheet: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(backgroundColor)
            .fillMaxHeight()
            .padding(horizontal = 16.dp),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {
        // The close button appears only in centred mode, so when isCentered is false the row
        // begins with the 16dp spacer and then the title.
        if (isCentered) {
            IconButton(
                onClick = onCloseToolbarIconClick,
                content = {
                    Icon(
                        painter = painterResource(R.drawable.close3),
                        contentDescription = "backIcon",
                        modifier = androidx.compose.ui.Modifier
                            .size(48.dp)
                            .align(Alignment.CenterVertically),
                        tint = closeIconColor
                    )
                }
            )
        }
        Spacer(modifier = androidx.compose.ui.Modifier.width(16.dp))
        // weight(1F) gives this box all the width left after the buttons and spacers, so a long
        // title is squeezed in the middle instead of pushing the menu button out of the row.
        Box(
            modifier = androidx.compose.ui.Modifier
                .fillMaxHeight()
                .weight(1F),
            contentAlignment = androidx.compose.ui.Alignment.TopStart
        ) {
            // textAlign only aligns lines inside the Text's own width, while the alignment chosen
            // below places the Text within the box, for example at the left edge and vertically
            // centred when isCentered is false.
            Text(
                modifier = androidx.compose.ui.Modifier.align(
                    if (isCentered) {
                        androidx.compose.ui.Alignment.Center
                    } else {
                        androidx.compose.ui.Alignment.CenterStart
                    }
                ),
                textAlign = TextAlign.Center,
                text = title,
                style = AppTheme.typography.faPageHeaderCharacterStyle.copy(
                    color = titleColor
                )
            )
        }
        Spacer(Modifier.width(16.dp))
        // The menu button is drawn whatever isCentered is, so the row always ends with it.
        IconButton(
            onClick = toggleMenuBottomSheet,
            content = {
                Icon(
                    painter = painterResource(R.drawable.lesson_menu),
                    contentDescription = "menuIcon",
                    modifier = androidx.compose.ui.Modifier
                        .size(48.dp)
                        .align(Alignment.CenterVertically),
                    tint = menuIconColor
                )
            }
        )
    }
}
