/*
 * Renders one chat message as a bubble. AiMessageBubble takes the first non-blank text in the
 * message content as the main text and every other distinct text as a translation. It uses the
 * last https audio link as the bubble's tap action. Narrator messages, and context messages in
 * compact mode, skip the bubble and render as bare markdown. The bubble outline comes from
 * drawBubble, and TranslationMenu flips a visibility flag owned by AiMessageBubble. ChatAvatar
 * shows the character thumbnail beside the bubble only when showTranslations is true.
 */
package com.talvelio.ui.main.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talvelio.R
import com.talvelio.data.source.remote.api.AiCharacter
import com.talvelio.data.source.remote.api.AiMessage
import com.talvelio.ui.main.lesson.activity.rememberActivityImageModel
import com.talvelio.ui.theme.AppTheme
import unnamed.clickableWithoutRipple

@Composable
fun AiMessageBubble(
    message: AiMessage,
    character: AiCharacter?,
    showTranslations: Boolean,
    onAudio: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val content = message.content.orEmpty()
    // If no content item has non-blank text, the function returns before emitting anything, so the
    // message takes no space at all.
    val text = content.mapNotNull { it.text }
        .firstOrNull { it.isNotBlank() } ?: return

    // Narrator messages always take this path; context messages take it only when showTranslations
    // is false.
    if (message.type == "narrator" || (!showTranslations && message.type == "context")) {
        AiMarkdown(text, modifier.fillMaxWidth())
        return
    }

    val isUser = message.type == "user" || message.type == "student"
    val audio = content
        .lastOrNull { it.audio?.startsWith("https://") == true }
        ?.audio
    // For texts ["Hi", "", "Salam", "Hi"], text is "Hi" and translations is ["Salam"]: blanks, the
    // main text and duplicates are all dropped.
    val translations = content.mapNotNull { it.text }
        .filter { it.isNotBlank() && it != text }
        .distinct()
    // The menu button appears only in full mode and only when there is something to translate.
    val hasTranslations = showTranslations && translations.isNotEmpty()
    // Keyed on id and text, so the flag resets when the message changes and survives configuration
    // changes. It starts true when showTranslations is false, so compact mode lists translations
    // open with no menu; full mode starts them hidden.
    val translationsVisible = rememberSaveable(message.id, text) { mutableStateOf(!showTranslations) }
    // Dark theme is inferred from the luminance of the theme's whiteFlexible colour: below 0.5
    // counts as dark.
    val isDarkTheme = AppTheme.colors.whiteFlexible.luminance() < 0.5f
    val bubbleColor = when {
        isUser && isDarkTheme -> Color(0xFF252B31)
        isUser -> Color(0xFFE2F0FF)
        isDarkTheme -> Color(0xFF272729)
        else -> AppTheme.colors.accent3
    }
    val playLabel = stringResource(R.string.ai_play)

    // Forcing left-to-right keeps user bubbles on the right and the tail geometry unmirrored even
    // in a right-to-left locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier.fillMaxWidth().padding(vertical = if (showTranslations) 8.dp else 0.dp),
            horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // The avatar sits before the bubble for other speakers and after it for user messages.
            if (showTranslations && !isUser) ChatAvatar(character)

            // The 8dp start or end padding reserves the strip where drawBubble draws the tail, on
            // the left for others and on the right for users. IntrinsicSize.Max sizes the column
            // to its widest child, so the divider and translations span the full bubble.
            Column(
                Modifier
                    .then(if (audio != null) Modifier.clickableWithoutRipple(onClickLabel = playLabel) { onAudio(audio) } else Modifier)
                    .drawBubble(bubbleColor, isUser)
                    .defaultMinSize(
                        minWidth = 24.dp,
                        minHeight = if (showTranslations) 24.dp else 40.dp,
                    )
                    .padding(
                        start = if (isUser) 0.dp else 8.dp,
                        end = if (isUser) 8.dp else 0.dp,
                    )
                    .width(IntrinsicSize.Max),
                Arrangement.Center,
                Alignment.Start,
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    // End padding drops to zero when the menu is present, because the menu box
                    // adds its own 8dp padding.
                    AiMarkdown(
                        text,
                        Modifier.weight(1f).padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = if (hasTranslations) 0.dp else 16.dp,
                            bottom = 8.dp,
                        ),
                        plain = isUser,
                    )
                    if (hasTranslations) {
                        TranslationMenu(
                            isShown = translationsVisible.value,
                            onToggle = { translationsVisible.value = !translationsVisible.value },
                        )
                    }
                }

                // Translations appear under a divider, each as its own markdown block.
                if (translationsVisible.value && translations.isNotEmpty()) {
                    Divider(color = AppTheme.colors.border)
                    translations.forEach {
                        AiMarkdown(it, Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                    }
                }
            }
            if (showTranslations && isUser) ChatAvatar(character)
        }
    }
}

@Composable
private fun ChatAvatar(character: AiCharacter?) {
    // A null character or a blank thumbnail yields null, and then no avatar and no spacing are
    // emitted.
    val characterThumb = character?.thumbnail?.takeIf { it.isNotBlank() }?.let { thumbnail ->
        character to thumbnail
    }
    if (characterThumb != null) {
        // The character's name serves as the image's content description.
        AsyncImage(
            rememberActivityImageModel(characterThumb.second),
            characterThumb.first.name,
            Modifier.padding(end = 8.dp).size(48.dp).clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun TranslationMenu(isShown: Boolean, onToggle: () -> Unit) {
    // Whether the dropdown is open is held here, separate from the translation flag, which lives
    // in the caller.
    val expanded = rememberSaveable { mutableStateOf(false) }
    Box(
        Modifier.padding(8.dp).size(24.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Icon(
            painterResource(R.drawable.ai_message_options),
            stringResource(R.string.ai_message_options),
            Modifier
                .size(24.dp)
                .clickableWithoutRipple(role = Role.Button) { expanded.value = true },
            tint = AppTheme.colors.icon2,
        )
        // The override recolours the surface and reshapes medium shapes so that the DropdownMenu
        // below picks up the app colour and 5dp corners.
        MaterialTheme(
            colors = MaterialTheme.colors.copy(surface = AppTheme.colors.whiteFlexible),
            shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(5.dp)),
        ) {
            // A dismiss request, such as a tap outside the menu, only closes the menu and leaves
            // the translation state unchanged.
            DropdownMenu(expanded.value, { expanded.value = false }) {
                Row(
                    Modifier
                        .clickableWithoutRipple(role = Role.Button) {
                            // The menu is closed before onToggle flips the caller's flag.
                            expanded.value = false
                            onToggle()
                        }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label describes the action that a tap performs next: hide when
                    // translations are shown, translate otherwise.
                    Text(
                        text = stringResource(
                            if (isShown) R.string.ai_message_hide_translation
                            else R.string.ai_message_translate
                        ),
                        style = AppTheme.typography.faBodyCharacterStyle.copy(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = aiPersianFont,
                            textDirection = TextDirection.ContentOrLtr,
                            lineHeight = 22.sp,
                        ),
                    )
                    Icon(
                        painterResource(R.drawable.ai_translate_message),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = AppTheme.colors.grey1,
                    )
                }
            }
        }
    }
}

// Rounded bubble with a tail at the bottom-left corner; mirrored horizontally when the tail is on the right.
private fun Modifier.drawBubble(color: Color, rightTail: Boolean) = drawWithCache {
    // The tail occupies the leftmost tail-wide strip, and the rounded body spans from x = tail to
    // the full width.
    val tail = 8.dp.toPx()
    val width = size.width
    val height = size.height
    // The radius is clamped to half the height and to half the body width. For a 24dp-high,
    // 20dp-wide bubble, the radius becomes min(16, 12, 6) = 6dp; a width below the tail clamps it
    // to 0.
    val radius = 16.dp.toPx().coerceAtMost(height / 2f).coerceAtMost(((width - tail) / 2f).coerceAtLeast(0f))
    val path = Path().apply {
        // The path runs clockwise from the body's left edge over the top, down the right side and
        // back along the bottom. It curves out to the tail tip at (0, height) and closes at height
        // minus 1.5 tails.
        moveTo(tail, radius)
        quadraticTo(tail, 0f, tail + radius, 0f)
        lineTo(width - radius, 0f)
        quadraticTo(width, 0f, width, radius)
        lineTo(width, height - radius)
        quadraticTo(width, height, width - radius, height)
        // minOf keeps the bottom edge from running back past the bottom-right corner when the
        // bubble is narrower than the tail curve.
        lineTo(minOf(width - radius, 4f * tail), height)
        quadraticTo(3.1f * tail, height, 2.2f * tail, height - .7f * tail)
        quadraticTo(1.5f * tail, height, 0f, height)
        quadraticTo(tail, height - tail / 3f, tail, height - 1.5f * tail)
        close()
    }
    // drawWithCache rebuilds the path only when the size changes. Scaling by -1 around the centre
    // moves the tail to the right edge for user bubbles.
    onDrawBehind { if (rightTail) withTransform({ scale(-1f, 1f, center) }) { drawPath(path, color) } else drawPath(path, color) }
}
