/*
 * Renders a lesson tip as a full-height page with a toolbar, a scrollable list of the tip's
 * content blocks and an optional continue footer. TipScreen drives the flow: it prefetches the
 * tip's image URLs, opens a MediaScope so blocks can play audio, and wraps the report and continue
 * callbacks so onInteraction runs before them. One isLoading flag is passed down to disable back,
 * close, the options button and the continue button while a request is pending. TipToolbar keeps
 * its own menu-open state, and TipContinueFooter shows a spinner instead of its label while
 * loading.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talvelio.R
import com.talvelio.data.repository.tipImageUrls
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.ui.theme.AppTheme

/**
 * Only tip is required; with the defaults the page has no footer and no options menu, and nothing
 * is disabled.
 */
@Composable
fun TipScreen(
    tip: LessonTip,
    onClose: () -> Unit,
    onContinue: ((Int, Int) -> Unit)? = null,
    isLoading: Boolean = false,
    onReport: (() -> Unit)? = null,
) {
    // Back is swallowed while the completion request is in flight.
    BackHandler {
        // The handler is registered unconditionally, so a back press never falls through to an
        // outer handler here; while loading it is just dropped.
        if (!isLoading) {
            onClose()
        }
    }
    // Keyed on tip, so the URL list is rebuilt only when a different tip is passed, and
    // PrefetchImages gets the same list across recompositions.
    val imageUrls = remember(tip) { tipImageUrls(tip) }
    PrefetchImages(imageUrls)
    // Null content is treated like an empty list and leads to the unavailable placeholder below.
    val contentElements = tip.content.orEmpty()

    MediaScope {
        // Both come from inside MediaScope's content; playAudio is handed to every TipBlock, while
        // onInteraction is chained before report and continue.
        val playAudio = rememberActivityAudio()
        val onInteraction = rememberActivityPause()
        // Reporting pauses media first; without onReport the toolbar shows no options menu.
        val reportCallback = onReport?.let { report ->
            remember(onInteraction, report) { { onInteraction(); report() } }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(tipPageBackground()),
        ) {
            // A null or blank title falls back to the string resource; otherwise it is trimmed, so
            // "  Greetings " shows as "Greetings".
            TipToolbar(
                title = tip.title?.takeIf { it.isNotBlank() }?.trim()
                    ?: stringResource(R.string.tip_title),
                onClose = onClose,
                enabled = !isLoading,
                onReport = reportCallback,
            )
            // With no content the placeholder fills the weighted space and the footer is not drawn
            // even if onContinue is set, so the user can only close.
            if (contentElements.isEmpty()) {
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    ActivityUnavailable()
                }
            } else {
                // weight(1f) makes the scroller take the space between toolbar and footer, so the
                // footer stays at the bottom while the blocks scroll.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                ) {
                    contentElements.forEach { element ->
                        TipBlock(block = element, onPlayAudio = playAudio)
                    }
                    // Leaves a gap after the last block so it does not end flush against the
                    // footer.
                    Spacer(modifier = Modifier.height(24.dp))
                }
                // The footer is shown only when a continue action exists; media is paused before it runs.
                if (onContinue != null) {
                    // The click lambda is remembered per onInteraction and onContinue pair;
                    // onContinue always receives the fixed arguments 100 and 0.
                    TipContinueFooter(
                        isLoading = isLoading,
                        onClick = remember(onInteraction, onContinue) {
                            { onInteraction(); onContinue(100, 0) }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Lays out a leading 48dp slot, a weighted centred title and a trailing 48dp close button, with a
 * divider underneath.
 */
@Composable
private fun TipToolbar(
    title: String,
    onClose: () -> Unit,
    enabled: Boolean,
    onReport: (() -> Unit)?,
) {
    val colors = AppTheme.colors
    // Options dropdown with a single report entry; omitted when onReport is null.
    var menuExpanded by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth().background(colors.whiteFlexible)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 55.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The slot keeps its 48dp width even without onReport, so both sides of the title stay
            // equal and it remains centred.
            Box(modifier = Modifier.size(48.dp)) {
                if (onReport != null) {
                    // Shares enabled with the close button, so the menu cannot be opened while
                    // loading.
                    IconButton(onClick = { menuExpanded = true }, enabled = enabled) {
                        Icon(
                            painter = painterResource(R.drawable.lesson_option_menu),
                            contentDescription = stringResource(R.string.tip_options),
                            modifier = Modifier.size(48.dp),
                            tint = colors.icon2,
                        )
                    }
                    // This local theme only affects the dropdown: Material's menu takes its
                    // background from surface and its corners from shapes.medium, giving a 5dp
                    // rounded menu in the toolbar colour.
                    MaterialTheme(
                        colors = MaterialTheme.colors.copy(surface = colors.whiteFlexible),
                        shapes = MaterialTheme.shapes.copy(
                            medium = RoundedCornerShape(5.dp),
                        ),
                    ) {
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = { menuExpanded = false },
                        ) {
                            // The menu is collapsed before onReport runs, so it is closed whatever
                            // the callback does.
                            DropdownMenuItem(onClick = {
                                menuExpanded = false
                                onReport()
                            }) {
                                Text(
                                    text = stringResource(R.string.tip_report),
                                    style = AppTheme.typography.faBodyCharacterStyle.copy(
                                        fontSize = 14.sp,
                                        lineHeight = 22.sp,
                                    ),
                                )
                                // Puts a small gap between the label and the report icon in the
                                // item row.
                                Spacer(modifier = Modifier.width(8.dp))
                                Icon(
                                    painter = painterResource(R.drawable.ic_report_part),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = colors.grey1,
                                )
                            }
                        }
                    }
                }
            }
            // ContentOrRtl takes direction from the title's own characters and falls back to
            // right-to-left; long titles are cut to one line with an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .semantics { heading() },
                color = colors.grey1,
                style = AppTheme.typography.faBodyCharacterStyle.copy(
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    textAlign = TextAlign.Center,
                    textDirection = TextDirection.ContentOrRtl,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            IconButton(
                onClick = onClose,
                modifier = Modifier.size(48.dp),
                enabled = enabled,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.activity_close),
                    modifier = Modifier.size(24.dp),
                    tint = colors.icon2,
                )
            }
        }
        // Separates the toolbar from the content below it.
        Divider(color = colors.border)
    }
}

/**
 * The raised Surface with rounded top corners casts a shadow over the scrolling content above it.
 */
@Composable
private fun TipContinueFooter(
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        color = tipPageBackground(),
        elevation = 16.dp,
    ) {
        // disabledBackgroundColor matches the enabled colour, so the button keeps its look while
        // loading and only its content changes.
        Button(
            onClick = onClick,
            enabled = !isLoading,
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .heightIn(min = 48.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.secondaryMain,
                contentColor = Color.White,
                disabledBackgroundColor = AppTheme.colors.secondaryMain,
            ),
            elevation = ButtonDefaults.elevation(defaultElevation = 1.dp, pressedElevation = 1.dp),
        ) {
            // The 20dp spinner fits inside the button's 48dp minimum height, so the button does
            // not resize when loading starts or ends.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = stringResource(R.string.activity_continue),
                    color = Color.White,
                    style = AppTheme.typography.faBodyCharacterStyle.copy(
                        fontSize = 15.sp,
                        lineHeight = 24.sp,
                    ),
                )
            }
        }
    }
}
