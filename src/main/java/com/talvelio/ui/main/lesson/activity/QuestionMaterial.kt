/*
 * Renders the material attached to a lesson question: one media block chosen from the question's
 * resource, an optional transcript, and the question's sentence lines. QuestionMaterial classifies
 * the resource's main media with questionResourceType and derives image, audio and transcript
 * values from it. It returns without drawing anything when none of these exist. Otherwise it may
 * start autoplay, then renders one media composable by priority and lays out the sentences either
 * as alternating dialogue bubbles or as plain stacked rows. QuestionSpeaker draws the avatar for
 * dialogue lines, and QuestionAudioText draws a combined player-and-text row.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talvelio.R
import com.talvelio.data.repository.QuestionResourceType
import com.talvelio.data.repository.questionResourceType
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.ActivityText
import com.talvelio.ui.theme.AppTheme

@Composable
fun QuestionMaterial(
    question: ActivityQuestion,
    selectable: Boolean,
    isPaused: Boolean,
    onPlay: (String) -> Unit,
    autoPlay: Boolean = true
) {
    val resource = question.resource
    // A blank main media string is treated as absent, so every later check only has to test for
    // null.
    val media = resource?.mainMedia?.takeIf { it.isNotBlank() }
    val mediaType = questionResourceType(media)
    val isVideo = mediaType == QuestionResourceType.VIDEO
    // The main media is used as the image only when it is itself an image; otherwise the cover
    // image is used, so a video gets a poster and an audio clip can still get artwork.
    val imageUrl = when {
        mediaType == QuestionResourceType.IMAGE -> media
        resource != null -> resource.coverImage?.takeIf { it.isNotBlank() }
        else -> null
    }
    val audioUrl = media?.takeIf { mediaType == QuestionResourceType.AUDIO }
    val transcript = resource?.transcript
    val sentences = question.sentence.orEmpty()

    // Returning before the autoplay call means a question with nothing to show never starts
    // playback.
    val hasMedia = audioUrl != null || isVideo || imageUrl != null ||
        transcript != null || sentences.isNotEmpty()
    if (!hasMedia) return

    // Playback is turned off while the screen is paused or the caller disables autoPlay;
    // mediaType.autoplay decides which media types are started at all.
    if (media != null && mediaType.autoplay) {
        AutoPlayMedia(url = media, isVideo = isVideo, enabled = autoPlay && !isPaused)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first matching branch renders. Video wins over audio with an image, which wins
        // over a plain image. Audio plus transcript without an image goes to QuestionAudioText,
        // which already includes the text; audio with nothing else gets a normal and slow voice
        // player.
        when {
            isVideo && media != null -> VideoPlayer(
                url = media,
                modifier = Modifier.fillMaxWidth(),
                poster = imageUrl
            )

            audioUrl != null && imageUrl != null -> ActivityMediaPlayer(
                audioUrl,
                imageUrl,
                false
            )

            imageUrl != null -> AsyncImage(
                model = rememberActivityImageModel(imageUrl),
                contentDescription = stringResource(R.string.quiz_question_image),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(20.dp)),
                contentScale = ContentScale.Crop
            )

            audioUrl != null && transcript != null -> QuestionAudioText(
                audioUrl = audioUrl,
                text = transcript,
                selectable = selectable,
                onPlay = onPlay
            )

            audioUrl != null -> DualVoicePlayer(
                audio = audioUrl,
                slowAudio = resource?.slowAudio?.takeIf(String::isNotBlank),
                modifier = Modifier.fillMaxWidth()
            )
        }

        // This shows the transcript only where the media branch above did not. Example: audio and
        // transcript with no image took the QuestionAudioText branch, so the condition is false;
        // audio with a cover image took ActivityMediaPlayer, so the text is drawn here.
        if (transcript != null && (audioUrl == null || imageUrl != null)) {
            StyledText(
                text = transcript,
                modifier = if (media == null && imageUrl == null && sentences.isNotEmpty()) {
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(24.dp))
                        .background(AppTheme.colors.primaryMin)
                        .padding(16.dp)
                } else {
                    Modifier.fillMaxWidth()
                },
                showHints = selectable,
                onPlay = onPlay,
                mask = "____",
                useParagraphStyle = false
            )
        }

        // Only the exact value "dialogue" switches the sentences to the chat-style layout.
        val isDialogue = question.uiSpecs == "dialogue"
        sentences.forEachIndexed { index, line ->
            val lineAudio = line.audio?.takeIf(String::isNotBlank)
            val text = line.text
            if (isDialogue) {
                // Dialogue lines alternate sides: even lines start, odd lines end
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(
                        8.dp,
                        if (index % 2 == 0) Alignment.Start else Alignment.End
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The avatar goes before the bubble on even lines and after it on odd lines.
                    // QuestionSpeaker draws nothing for a missing thumbnail.
                    if (index % 2 == 0) {
                        QuestionSpeaker(line.character?.thumbnail, line.character?.name)
                    }
                    when {
                        // An audio-only line shows just the player. A line with text shows a
                        // bubble that includes the player when audio exists. A line with neither
                        // draws only the avatar.
                        lineAudio != null && text == null -> VoicePlayer(url = lineAudio, size = 44.dp)
                        text != null -> Row(
                            modifier = Modifier
                                .weight(weight = 1f, fill = false)
                                .clip(RoundedCornerShape(20.dp))
                                .background(AppTheme.colors.primaryMin)
                                .padding(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (lineAudio != null) VoicePlayer(url = lineAudio, size = 44.dp)
                            StyledText(
                                text,
                                showHints = selectable,
                                onPlay = onPlay,
                                mask = "____",
                                useParagraphStyle = false
                            )
                        }
                    }
                    if (index % 2 != 0) {
                        QuestionSpeaker(line.character?.thumbnail, line.character?.name)
                    }
                }
            } else {
                // Plain lines use the same audio and text priority as dialogue lines, but without
                // bubbles or avatars. A line with neither audio nor text adds nothing.
                when {
                    lineAudio != null && text != null -> QuestionAudioText(
                        audioUrl = lineAudio,
                        text = text,
                        selectable = selectable,
                        onPlay = onPlay
                    )
                    lineAudio != null -> VoicePlayer(url = lineAudio)
                    text != null -> StyledText(
                        text = text,
                        modifier = Modifier.fillMaxWidth(),
                        showHints = selectable,
                        onPlay = onPlay,
                        mask = "____",
                        useParagraphStyle = false
                    )
                }
            }
        }
    }
}

@Composable
private fun QuestionSpeaker(url: String?, name: String?) {
    // A null or blank thumbnail draws nothing; the name is only used as the image's content
    // description.
    if (url.isNullOrBlank()) return
    AsyncImage(
        model = rememberActivityImageModel(url),
        contentDescription = name,
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun QuestionAudioText(
    audioUrl: String,
    text: ActivityText,
    selectable: Boolean,
    onPlay: (String) -> Unit
) {
    // The compact player sits at a fixed size, and weight(1f) gives the text all of the remaining
    // width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(30.dp))
            .background(AppTheme.colors.primaryMin)
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        VoicePlayer(url = audioUrl, size = 44.dp)
        StyledText(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            showHints = selectable,
            onPlay = onPlay,
            mask = "____",
            useParagraphStyle = false
        )
    }
}
