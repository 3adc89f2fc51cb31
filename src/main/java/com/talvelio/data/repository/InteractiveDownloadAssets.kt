/*
 * Works out which remote files an interactive content item needs, tagging each URL as AUDIO, VIDEO
 * or MEDIA. downloadAssets joins the playable audio and video from playableAssets with the image
 * URLs from the collector for the content kind. Each URL is parsed with OkHttp and kept only in
 * its normalized form, so links that don't parse are dropped and repeats collapse in first-seen
 * order. Audio, video and image are told apart only by the lowercase extension of the last path
 * segment.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ActivityHint
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.data.source.remote.api.TipElement
import com.talvelio.tools.utils.fileUtil.FileUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

private val TIP_IMAGE_TYPES = setOf(
    "png", "jpg", "jpeg", "gif", "webp", "avif", "svg",
)
/**
 * The full image set is used when classifying question media, while tip media count as images only
 * with an extension from the narrower TIP_IMAGE_TYPES.
 */
private val IMAGE_TYPES = TIP_IMAGE_TYPES + setOf("tiff", "ico", "dvu")
private val VIDEO_TYPES = setOf(
    "mpeg", "mp4", "quicktime", "wmv", "avi", "flv", "mkv", "webm", "m4v", "mov",
)
private val AUDIO_TYPES = setOf(
    "mp3", "wav", "ogg", "m4a", "mpga", "aac", "opus", "flac", "weba",
)

fun InteractiveContent.downloadAssets(): List<InteractiveDownloadAsset> {
    val imageUrls = when (this) {
        is InteractiveContent.Questions -> questionImageUrls(questions)
        is InteractiveContent.Story -> storyImageUrls(story)
        is InteractiveContent.Tip -> tipImageUrls(tip)
    }
    // Playable assets come first, so if one normalized URL is found both as playable media and as
    // an image, distinctBy keeps the AUDIO or VIDEO entry.
    return (playableAssets() + imageUrls.map { InteractiveDownloadAsset(it, FileUtil.FileType.MEDIA) })
        .distinctBy { it.url }
}

fun InteractiveContent.playableAssets(): List<InteractiveDownloadAsset> {
    // Linked sets keep first-seen order and ignore repeated URLs.
    val audio = linkedSetOf<String>()
    val video = linkedSetOf<String>()
    fun addAudioUrl(url: String?) {
        // Files the URL into the audio set. URLs that do not parse as
        // http(s) are dropped, and the rest are stored in HttpUrl's normalized form so duplicates
        // collapse.
        url?.toHttpUrlOrNull()?.toString()?.let(audio::add)
    }
    fun addMainMedia(url: String?) {
        // IMAGE and UNKNOWN results are skipped here because images are gathered by the separate
        // image collectors.
        when (questionResourceType(url)) {
            QuestionResourceType.AUDIO -> addAudioUrl(url)
            QuestionResourceType.VIDEO -> url?.toHttpUrlOrNull()?.toString()?.let(video::add)
            else -> Unit
        }
    }
    fun addPronunciations(hints: List<ActivityHint>?) {
        hints.orEmpty().forEach { addAudioUrl(it.pronunciation?.audio) }
    }

    when (this) {
        is InteractiveContent.Questions -> questions.forEach { question ->
            addMainMedia(question.resource?.mainMedia)
            addAudioUrl(question.resource?.slowAudio)
            addPronunciations(question.resource?.transcript?.hints)
            addPronunciations(question.damagedSentence?.hints)
            addPronunciations(question.explanation?.hints)
            question.sentence.orEmpty().forEach {
                addAudioUrl(it.audio)
                addPronunciations(it.text?.hints)
            }
            question.choices.orEmpty().forEach { addAudioUrl(it.audio) }
            question.pairs.orEmpty().forEach {
                addAudioUrl(it.mainAudio)
                addAudioUrl(it.matchAudio)
            }
        }

        is InteractiveContent.Story -> story.content.orEmpty().forEach { element ->
            addAudioUrl(element.audio)
            addAudioUrl(element.line?.audio)
            addPronunciations(element.text?.hints)
            addPronunciations(element.line?.text?.hints)
            element.choices.orEmpty().forEach { addAudioUrl(it.audio) }
            element.pairs.orEmpty().forEach {
                addAudioUrl(it.mainAudio)
                addAudioUrl(it.matchAudio)
            }
        }

        is InteractiveContent.Tip -> tip.content.orEmpty().forEach { element ->
            addAudioUrl(element.audio)
            // Tip media are classified only on elements whose type is "media"; other elements
            // still add their audio and hints.
            if (element.type == "media") addMainMedia(element.media)
            addPronunciations(element.hints)
            addPronunciations(element.text?.hints)
            element.cells.orEmpty().flatten().forEach { addPronunciations(it.hints) }
            element.dialogue.orEmpty().forEach {
                addAudioUrl(it.audio)
                addPronunciations(it.text?.hints)
            }
        }
    }

    // A URL found both as audio and as video is returned only once, as AUDIO.
    return audio.map { InteractiveDownloadAsset(it, FileUtil.FileType.AUDIO) } +
        video.filterNot(audio::contains).map { InteractiveDownloadAsset(it, FileUtil.FileType.VIDEO) }
}

fun questionImageUrls(questions: List<ActivityQuestion>): List<String> {
    val candidates = mutableListOf<String?>()
    questions.forEach { question ->
        question.resource?.mainMedia?.let { media ->
            if (questionResourceType(media) == QuestionResourceType.IMAGE) candidates += media
        }
        candidates += question.resource?.coverImage
        question.choices.orEmpty().forEach { candidates += it.image }
        question.sentence.orEmpty().forEach { candidates += it.character?.thumbnail }
    }
    return distinctImageUrls(candidates)
}

fun storyImageUrls(story: InteractiveStory): List<String> {
    val candidates = mutableListOf<String?>()
    story.content.orEmpty().forEach { element ->
        candidates += element.thumbnail
        candidates += element.line?.character?.thumbnail
    }
    return distinctImageUrls(candidates)
}

fun tipImageUrls(tip: LessonTip): List<String> {
    val candidates = mutableListOf<String?>()
    tip.content.orEmpty().forEach { element ->
        candidates += element.image
        // mediaCover may return the same URL as element.image; distinctImageUrls merges the two.
        candidates += element.mediaCover()
        element.dialogue.orEmpty().forEach { candidates += it.character?.thumbnail }
    }
    return distinctImageUrls(candidates)
}

/**
 * Nulls and strings that don't parse as http(s) URLs are dropped before duplicates are removed.
 */
private fun distinctImageUrls(urls: List<String?>): List<String> =
    urls.mapNotNull { it?.toHttpUrlOrNull()?.toString() }.distinct()

fun questionResourceType(url: String?): QuestionResourceType {
    val extension = url.fileExtension()
    return when {
        extension in AUDIO_TYPES -> QuestionResourceType.AUDIO
        extension in VIDEO_TYPES -> QuestionResourceType.VIDEO
        extension in IMAGE_TYPES -> QuestionResourceType.IMAGE
        else -> QuestionResourceType.UNKNOWN
    }
}

fun TipElement.mediaCover(): String? {
    // Order of preference: image, then cover, then media, which is kept only with a tip image
    // extension.
    image?.toHttpUrlOrNull()?.toString()?.let { return it }
    cover?.toHttpUrlOrNull()?.toString()?.let { return it }
    return media?.toHttpUrlOrNull()?.toString()?.takeIf { it.fileExtension() in TIP_IMAGE_TYPES }
}

fun String?.fileExtension(): String? =
    this?.toHttpUrlOrNull()?.pathSegments?.lastOrNull()?.substringAfterLast('.', "")?.lowercase()
