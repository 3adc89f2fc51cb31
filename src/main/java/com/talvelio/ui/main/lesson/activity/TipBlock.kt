/*
 * Turns one tip element from the API into a Compose block by matching its lowercased type string
 * to a private renderer. The palette is built once per block from its background color and passed
 * down. The full-width background modifier is also built once, so every block type, including
 * spacers and dividers, paints the same tint edge to edge. Every caption, example line, dialogue
 * line and table cell is drawn by StyledText, either directly or through TipTextAudio, which
 * splits text on newlines and attaches the audio button. Every image, avatar, audio and media
 * string goes through usableUrl before it is loaded, and a block whose URL does not parse shows no
 * player or image.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talvelio.data.enums.AppThemeEnum
import com.talvelio.data.repository.fileExtension
import com.talvelio.data.repository.mediaCover
import com.talvelio.data.source.remote.api.ActivityText
import com.talvelio.data.source.remote.api.TipElement
import com.talvelio.data.source.remote.api.slice
import com.talvelio.ui.theme.AppTheme
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// Renders one tip block from a TipElement, chosen by its type.

// Page background behind tip blocks; also the default block background.
@Composable
fun tipPageBackground(): Color = when (AppTheme.colors.appTheme) {
    AppThemeEnum.LIGHT -> Color(0xFFFAFAFA)
    AppThemeEnum.DARK -> Color(0xFF1B1C1E)
    // The straw theme has no fixed constant here and reuses the theme's own background color.
    AppThemeEnum.STRAW -> AppTheme.colors.bgColor
}

@Composable
fun TipBlock(block: TipElement, onPlayAudio: (String) -> Unit) {
    // The palette is computed before the type dispatch, so every branch gets the same colors, and
    // unknown tint names fall back to the page background.
    val colors = tipBlockColors(block.background?.color)
    val fill = Modifier.fillMaxWidth().background(colors.background)
    // A null or unrecognized type matches no branch and draws nothing; a negative or missing
    // spacer length is clamped to zero height; both "separator" and "seperator" produce a divider.
    when (block.type?.lowercase()) {
        "header" -> TipHero(block, fill)
        "vertical_space", "space" -> Spacer(fill.height((block.length ?: 0).coerceAtLeast(0).dp))
        "separator", "seperator" -> Divider(modifier = fill, color = colors.border)
        "dialogue" -> TipDialogue(block, colors, onPlayAudio, fill)
        "example" -> TipExample(block, colors, onPlayAudio, fill)
        "text" -> TipTextAudio(
            block.transcript(),
            block.audio,
            colors.icon,
            onPlayAudio,
            fill.padding(horizontal = 16.dp, vertical = 12.dp)
        )

        "table" -> TipTable(
            block.cells.orEmpty(),
            block.hasShadedHeader == true,
            colors,
            onPlayAudio,
            fill.padding(horizontal = 16.dp)
        )

        "media" -> TipMedia(block, fill.padding(horizontal = 16.dp, vertical = 5.dp))
    }
}

/**
 * Stacks an optional image, title and description, centered. Each piece is skipped independently
 * when its URL does not parse or its text is null or blank.
 */
@Composable
private fun TipHero(block: TipElement, modifier: Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The image takes 80% of the available width but never more than 320dp, and is cropped to
        // 16:9 with rounded corners.
        block.image.usableUrl()?.let { url ->
            AsyncImage(
                model = rememberActivityImageModel(url), contentDescription = null,
                modifier = Modifier.widthIn(max = 320.dp).fillMaxWidth(0.8f)
                    .padding(vertical = 16.dp).aspectRatio(16f / 9f).clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        // The title is trimmed and exposed as a heading to accessibility services.
        // TextDirection.Content takes its direction from the text itself, so right-to-left titles
        // lay out correctly.
        block.title?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it.trim(),
                style = AppTheme.typography.faSubtitle1CharacterStyle.copy(
                    fontSize = 18.sp, textAlign = TextAlign.Center,
                    textDirection = TextDirection.Content, lineHeight = 27.sp
                ),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                    .semantics { heading() })
        }
        // The description gets the same trim and content-based direction, in a smaller style with
        // an 8dp gap above it.
        block.description?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it.trim(),
                style = AppTheme.typography.faTagCharacterStyle.copy(
                    fontSize = 13.sp, textAlign = TextAlign.Center,
                    textDirection = TextDirection.Content, lineHeight = 20.sp
                ),
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 8.dp),
            )
        }
    }
}

/**
 * Lays out example text with an optional image after it. A card with background and border is
 * drawn only when an image URL is usable; otherwise the text sits plain on the block tint.
 */
@Composable
private fun TipExample(
    block: TipElement, colors: TipBlockColors,
    onPlayAudio: (String) -> Unit, modifier: Modifier,
) {
    val url = block.image.usableUrl()
    val shape = RoundedCornerShape(10.dp)

    BoxWithConstraints(modifier.padding(16.dp)) {
        // The 32dp subtracted matches the card's 16dp inner padding on each side. For example, at
        // a 300dp maxWidth the image is (300 - 32) * 0.34 = 91.12dp, but at 400dp it would be
        // 124.64dp and is clamped to 96dp.
        val imageSize = ((maxWidth - 32.dp) * 0.34f).coerceIn(56.dp, 96.dp)
        // Without an image the row stays unstyled, so plain examples do not look like cards.
        val cardModifier = if (url == null) Modifier else Modifier
            .background(colors.card, shape)
            .border(1.dp, colors.border, shape)
            .padding(16.dp)
        Row(
            modifier = cardModifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text whatever width the spacer and image leave. With an image,
            // wrapContentWidth keeps short text hugging the start instead of stretching.
            val textModifier = Modifier.weight(1f)
            TipTextAudio(
                block.transcript(),
                block.audio,
                colors.icon,
                onPlayAudio,
                if (url == null) textModifier else textModifier.wrapContentWidth(Alignment.Start),
            )
            if (url != null) {
                // The gap shrinks to 12dp whenever the image has been squeezed below its 96dp cap,
                // leaving more room for the text on narrow screens.
                Spacer(Modifier.width(if (imageSize < 96.dp) 12.dp else 16.dp))
                AsyncImage(
                    model = rememberActivityImageModel(url),
                    contentDescription = null,
                    modifier = Modifier.size(imageSize).clip(shape),
                    contentScale = ContentScale.Inside,
                )
            }
        }
    }
}

// Caption with an optional audio button. Used by "text" blocks, examples and dialogue lines.
@Composable
private fun TipTextAudio(
    text: ActivityText?,
    audio: String?,
    color: Color,
    onPlayAudio: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The speaker composable exists only when the audio string parses as a URL. It is handed to
    // StyledText later so it renders inline with the text.
    val audioUrl = audio.usableUrl()
    val voicePlayer: (@Composable () -> Unit)? = audioUrl?.let { url ->
        { VoicePlayer(url = url, size = inlineSpeakerSize, plain = true, color = color) }
    }
    // Null or blank text still gets a voice player at default size, so audio-only entries are not
    // lost.
    if (text == null || text.content.isNullOrBlank()) {
        // No readable text — still surface a voice-only player rather than dropping the audio.
        Box(modifier) { audioUrl?.let { VoicePlayer(it, plain = true, color = color) } }
        return
    }
    // One StyledText per `\n` line; a blank line becomes a spacer one line tall so the gap stays.
    val lines = remember(text) {
        // offset tracks each line's position in the full content, and the +1 skips the consumed
        // newline. For "ab\n\ncd" the slices are (0,2), (3,3) and (4,6), so styling ranges stay
        // aligned with their characters.
        val content = text.content.orEmpty()
        when {
            // Text without a newline is used as is, without slicing.
            !content.contains('\n') -> listOf(text)
            else -> {
                var offset = 0
                content.split('\n').map { line ->
                    text.slice(offset, offset + line.length, true).also { offset += line.length + 1 }
                }
            }
        }
    }
    // Audio button sits on the first line with any visible text.
    val audioLine = lines.indexOfFirst { !it.content.isNullOrBlank() }
    // The same style drives both the StyledText lines and the blank-line spacer height, 22sp
    // converted to dp, so a blank line occupies exactly one text line.
    val bodyStyle = tipTextStyle()
    // IntrinsicSize.Max makes the column as wide as its widest line, and fillMaxWidth on each line
    // then matches that width, so a bubble or card wraps the text instead of filling the row.
    Column(modifier = modifier.width(IntrinsicSize.Max), horizontalAlignment = Alignment.Start) {
        lines.forEachIndexed { index, line ->
            if (line.content.isNullOrBlank()) {
                // Blank line: a spacer one line tall.
                Spacer(Modifier.height(with(LocalDensity.current) { bodyStyle.lineHeight.toDp() }))
            } else {
                // Only the first visible line receives the speaker, so a multi-line caption shows
                // one audio button.
                StyledText(
                    text = line,
                    modifier = Modifier.fillMaxWidth(),
                    onPlay = onPlayAudio,
                    mask = "____",
                    style = bodyStyle,
                    speaker = if (index == audioLine) voicePlayer else null,
                )
            }
        }
    }
}

/**
 * Renders dialogue as alternating chat bubbles, each with an optional avatar. Even-indexed lines
 * sit at the start side and odd-indexed lines at the end side.
 */
@Composable
private fun TipDialogue(
    block: TipElement, colors: TipBlockColors,
    onPlayAudio: (String) -> Unit, modifier: Modifier,
) {
    Column(modifier = modifier.padding(horizontal = 16.dp), horizontalAlignment = Alignment.Start) {
        block.dialogue.orEmpty().forEachIndexed { index, line ->
            val isStart = index % 2 == 0
            // The bubble shape is remembered per line position, and its pointsForward flag follows
            // the same even/odd rule as the row alignment.
            val bubbleShape = rememberTipBubbleShape(isStart)
            // An avatar appears only when the character's thumbnail parses as a URL. It goes
            // before the bubble for start lines and after it for end lines.
            val avatar = line.character?.thumbnail.usableUrl()
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(
                    8.dp,
                    if (isStart) Alignment.Start else Alignment.End
                ),
            ) {
                // Teardrop pointing at the speaker: a left nub for the even speaker, a right nub
                // for the odd one.
                if (isStart && avatar != null) TipAvatar(avatar, line.character?.name)
                // The 24dp padding on the pointed side leaves room for the bubble's tapered tail,
                // so text does not run into it.
                TipTextAudio(
                    text = line.text,
                    audio = line.audio,
                    color = colors.icon,
                    onPlayAudio = onPlayAudio,
                    modifier = Modifier.weight(1f)
                        .wrapContentWidth(if (isStart) Alignment.Start else Alignment.End)
                        .background(colors.card, bubbleShape)
                        .border(1.dp, colors.border, bubbleShape)
                        .padding(
                            start = if (isStart) 24.dp else 16.dp,
                            top = 16.dp,
                            end = if (isStart) 16.dp else 24.dp,
                            bottom = 16.dp
                        ),
                )
                if (!isStart && avatar != null) TipAvatar(avatar, line.character?.name)
            }
        }
    }
}

/**
 * Shows a 48dp cropped avatar and uses the character name as its accessibility description.
 */
@Composable
private fun TipAvatar(url: String, name: String?) {
    AsyncImage(
        model = rememberActivityImageModel(url), contentDescription = name,
        modifier = Modifier.size(48.dp).clip(RoundedCornerShape(5.dp)),
        contentScale = ContentScale.Crop,
    )
}

// Teardrop bubble: rounded corners with one corner sharpened to a point, aimed at the speaker
// (left point for the even speaker, right for the odd one). Mirrored in RTL.
@Composable
private fun rememberTipBubbleShape(pointsForward: Boolean): GenericShape {
    val density = LocalDensity.current
    // Density is a key because the taper and corner sizes are converted from dp inside the shape.
    return remember(pointsForward, density) {
        GenericShape { size, layoutDirection ->
            val routeToStart = pointsForward == (layoutDirection == LayoutDirection.Ltr)
            // The tail takes 8dp but never more than a third of the width, so very narrow bubbles
            // keep a body.
            val taper = with(density) { 8.dp.toPx() }.coerceAtMost(size.width / 3f)
            val startEdge = if (routeToStart) taper else 0f
            val endEdge = if (routeToStart) size.width else size.width - taper
            // Corners are 16dp but capped at half the height and half the body width. For example,
            // a 20px-tall bubble gets 10px corners.
            val corner = with(density) { 16.dp.toPx() }
                .coerceAtMost(minOf(size.height / 2f, (endEdge - startEdge) / 2f))
            // The outline is traced clockwise from the top edge, with the body inset by the taper
            // on the tail side.
            moveTo(startEdge + corner, 0f)
            lineTo(endEdge - corner, 0f)
            quadraticTo(endEdge, 0f, endEdge, corner)
            lineTo(endEdge, size.height - corner)
            // Left tail: the bottom edge runs past the body to the point at (0, height), then
            // curves back up into the body's left edge.
            if (routeToStart) {
                quadraticTo(endEdge, size.height, endEdge - corner, size.height)
                lineTo(0f, size.height)
                quadraticTo(startEdge, size.height - taper / 3f, startEdge, size.height - corner)
            } else {
                // Right tail: the bottom-right corner is replaced by a curve out to the point at
                // (width, height) before the bottom edge runs back.
                quadraticTo(endEdge, size.height - taper / 3f, size.width, size.height)
                lineTo(startEdge + corner, size.height)
                quadraticTo(startEdge, size.height, startEdge, size.height - corner)
            }
            // The left side and top-left corner are the same in both branches, and they close the
            // outline.
            lineTo(startEdge, corner)
            quadraticTo(startEdge, 0f, startEdge + corner, 0f)
            close()
        }
    }
}

// Bordered grid card: rounded 10dp card, optional shaded header row, border-colored seams
// between cells and rows.
@Composable
private fun TipTable(
    rows: List<List<ActivityText>>, hasShadedHeader: Boolean,
    colors: TipBlockColors, onPlayAudio: (String) -> Unit, modifier: Modifier,
) {
    // A table with no rows draws nothing, not even the card border.
    if (rows.isEmpty()) return
    val shape = RoundedCornerShape(10.dp)
    Box(modifier) {
        // Clipping before the background keeps both the tint and the shaded header inside the
        // rounded corners.
        Column(
            modifier = Modifier.fillMaxWidth().clip(shape)
                .background(colors.card).border(1.dp, colors.border, shape),
            horizontalAlignment = Alignment.Start,
        ) {
            rows.forEachIndexed { rowIndex, row ->
                val (horizontalPadding, verticalPadding) = if (hasShadedHeader && rowIndex == 0) 10.dp to 9.dp else 10.dp to 12.dp
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)
                        .background(if (hasShadedHeader && rowIndex == 0) colors.header else Color.Transparent),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Every cell weighs 1f, so cells within a row are equal width. Rows with
                    // different cell counts therefore get different column widths.
                    row.forEachIndexed { cellIndex, cell ->
                        Box(
                            Modifier
                                .weight(1f)
                                .padding(horizontal = horizontalPadding, vertical = verticalPadding),
                            contentAlignment = Alignment.Center,
                        ) {
                            StyledText(
                                text = cell,
                                modifier = Modifier.fillMaxWidth(),
                                onPlay = onPlayAudio,
                                style = tipTextStyle(),
                            )
                        }
                        // Vertical seams go only between cells, never after the last one, so they
                        // do not double the card border.
                        if (cellIndex < row.lastIndex)
                            Spacer(Modifier.width(1.dp).fillMaxHeight().background(colors.border))
                    }
                }
                // Row dividers are likewise placed only between rows.
                if (rowIndex < rows.lastIndex) Divider(color = colors.border)
            }
        }
    }
}

/**
 * The extension sets are compared against the parsed media URL's extension, which decides between
 * video, audio and image.
 */
private val tipVideoExtensions =
    setOf("mpeg", "mp4", "quicktime", "wmv", "avi", "flv", "mkv", "mov", "webm")
private val tipAudioExtensions = setOf("mp3", "wav", "ogg", "m4a", "mpga", "aac")

// Video files play inline; otherwise the block's audio (or an audio-format media file) gets an
// audio player, and failing both the cover image is shown.
@Composable
private fun TipMedia(block: TipElement, modifier: Modifier) {
    val media = block.media.usableUrl()
    val extension = media.fileExtension()
    val poster = block.mediaCover()
    val shape = RoundedCornerShape(8.dp)
    Box(modifier) {
        when {
            // Video needs both a usable media URL and a video extension; anything else falls
            // through to the audio check.
            media != null && extension in tipVideoExtensions ->
                ActivityMediaPlayer(media, poster, isVideo = true, modifier = Modifier.fillMaxWidth().clip(shape))

            else -> {
                // A separate audio URL on the block wins. Otherwise the media URL is used, but
                // only if its extension is in the audio set.
                val audio = block.audio.usableUrl() ?: media.takeIf { it != null && extension in tipAudioExtensions }
                when {
                    audio != null -> {
                        ActivityMediaPlayer(audio, poster, isVideo = false, modifier = Modifier.fillMaxWidth().clip(shape))
                    }

                    // With no playable source, the cover image is shown full width. Without a
                    // cover either, the box stays empty.
                    poster != null -> AsyncImage(
                        model = rememberActivityImageModel(poster), contentDescription = null,
                        modifier = Modifier.fillMaxWidth().clip(shape), contentScale = ContentScale.FillWidth,
                    )
                }
            }
        }
    }
}

// Red, blue and green tint the whole block; any other value keeps the page background.
@Composable
private fun tipBlockColors(tip: String?): TipBlockColors {
    // Tint names are matched case-insensitively. The card overlay is a translucent dark fill in
    // the dark theme and a translucent light fill otherwise, so cards stand out on any tint.
    val theme = AppTheme.colors
    val dark = theme.appTheme == AppThemeEnum.DARK
    val card = if (dark) Color(0x52000000) else Color(0x80FFFFFF)
    return when (tip?.lowercase()) {
        "red" -> TipBlockColors(
            background = Color(if (dark) 0xFF600E15 else 0xFFFFE5E7),
            header = Color(if (dark) 0xFF8D1100 else 0xFFFFBAB4),
            border = theme.accent2Main,
            icon = theme.error,
            card = card,
        )

        "blue" -> TipBlockColors(
            background = Color(if (dark) 0xFF252B31 else 0xFFE2F0FF),
            header = Color(if (dark) 0xFF0D2C4B else 0xFFC7DAFB),
            border = theme.primaryLight,
            icon = theme.systemColorBlue,
            card = card,
        )

        "green" -> TipBlockColors(
            background = Color(if (dark) 0xFF063B1C else 0xFFE0FFED),
            header = Color(if (dark) 0xFF1C7C00 else 0xFFAAFC93),
            border = theme.secondaryLight,
            icon = theme.success,
            card = card,
        )

        else -> TipBlockColors(
            background = tipPageBackground(),
            header = theme.accent3,
            border = theme.border,
            icon = theme.systemColorBlue,
            card = card,
        )
    }
}

/**
 * This shared body style is used by text lines and table cells; its lineHeight also sets the
 * blank-line spacer height in TipTextAudio.
 */
@Composable
private fun tipTextStyle(): TextStyle = AppTheme.typography.faBodyCharacterStyle.copy(
    fontSize = 15.sp, textAlign = TextAlign.Start,
    textDirection = TextDirection.Content, lineHeight = 22.sp,
)

/**
 * Prefers the element's nested text. Otherwise it builds an ActivityText from the element's flat
 * content, display, hints and styling fields, so both shapes render the same way.
 */
private fun com.talvelio.data.source.remote.api.TipElement.transcript(): ActivityText =
    text ?: ActivityText(
        content = content,
        display = display,
        hints = hints,
        styling = styling,
    )

// An API string is usable only when OkHttp parses it as an absolute HTTP(S) URL; the parsed,
// normalized form is returned.
private fun String?.usableUrl(): String? = this
    ?.toHttpUrlOrNull()?.toString()

/**
 * Holds the colors one block draws with: tinted background, shaded table header, borders and
 * seams, audio icon tint, and the translucent card fill.
 */
private data class TipBlockColors(
    val background: Color,
    val header: Color,
    val border: Color,
    val icon: Color,
    val card: Color,
)
