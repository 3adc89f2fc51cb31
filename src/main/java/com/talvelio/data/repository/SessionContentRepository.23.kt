package com.talvelio.data.repository

import androidx.compose.runtime.mutableStateOf
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.enums.SamplePlayingStateEnum
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.AudioSampleRow
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.QuoteSampleRow
import com.talvelio.data.models.SampleModel
import com.talvelio.data.models.VideoSampleRow
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.Course
import com.talvelio.usecase.accountManager.AccountData
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

@Singleton
class SessionContentRepository @Inject constructor(
    private val api: AcademyApi,
    private val accountSession: AccountSession,
    private val catalogData: CatalogData,
) {
    /**
     * Examples with the same id are kept once, first occurrence wins; rows with no usable media
     * and no text are dropped.
     */
    suspend fun getExamples(lexemeId: Long): List<SampleRow> =
        accountSession.withAccount { account ->
            api.examples(
                token = account.token,
                requestLexemeId = lexemeId,
            ).examples.orEmpty().map { it.data }.distinctBy { it.id }.mapNotNull { example ->
                val audioUrl = example.media
                val audioHttpUrl = audioUrl?.toHttpUrlOrNull()
                val dualLanguageTextContent = example.content.orEmpty().map { contentItem ->
                    DualLanguageTextModel(fa = contentItem.textFa.orEmpty(), en = contentItem.textEn.orEmpty())
                }.filter { it.en.isNotBlank() || it.fa.isNotBlank() }.ifEmpty {
                    // Used only when no content item has any text: a non-blank sentence becomes
                    // one English-only item.
                    example.sentence?.takeIf { it.isNotBlank() }?.let { sentence ->
                        listOf(DualLanguageTextModel(fa = "", en = sentence))
                    }.orEmpty()
                }

                val start = example.start
                val end = example.end
                // Only custom examples get a range, and it must be non-empty, e.g. start 0 and end
                // 0 is rejected; otherwise both bounds are stored as -1.
                val hasPlayableRange = example.type == "custom_example" && start != null && end != null &&
                    start >= 0 && end > start
                // Source stays empty unless the media string parses as an HTTP or HTTPS URL.
                val sampleSource = if (audioHttpUrl != null) audioUrl.orEmpty() else ""

                val sampleModel = SampleModel(
                    id = example.id,
                    title = DualLanguageTextModel(fa = example.titleFa.orEmpty(), en = example.titleEn.orEmpty()),
                    description = DualLanguageTextModel(
                        fa = example.descriptionFa.orEmpty(),
                        en = example.descriptionEn.orEmpty(),
                    ),
                    content = dualLanguageTextContent,
                    thumbnail = example.thumbnail?.takeIf { it.toHttpUrlOrNull() != null }.orEmpty(),
                    source = sampleSource,
                    playingState = mutableStateOf(SamplePlayingStateEnum.NONE),
                    lexemeId = lexemeId,
                    startNs = if (hasPlayableRange) requireNotNull(start) else -1L,
                    endNs = if (hasPlayableRange) requireNotNull(end) else -1L,
                )

                // Samples with a valid media URL become video or audio rows (by type, then by file
                // extension); the rest become quote rows only when they have some text.
                if (audioHttpUrl == null || example.type == "quote") {
                    if (dualLanguageTextContent.isNotEmpty()) QuoteSampleRow(sampleModel) else null
                } else {
                    when (example.type) {
                        "video" -> VideoSampleRow(sampleModel)
                        else -> {
                            // The encoded path excludes the query, so "clip.MP4?x=1" yields "mp4";
                            // a path without a dot yields the whole path.
                            val extension = audioHttpUrl.encodedPath.substringAfterLast('.').lowercase()
                            if (extension in VIDEO_EXTENSIONS) {
                                VideoSampleRow(sampleModel)
                            } else {
                                AudioSampleRow(sampleModel)
                            }
                        }
                    }
                }
            }
        }

    suspend fun getPronunciation(lexemeId: Long?, text: String, narrator: String, appFiles: File): String = accountSession.withAccount { account ->
        val englishWord = text.trim().lowercase()
        // Blank text returns an empty URL without calling the API.
        if (englishWord.isBlank()) return@withAccount ""

        api.getLanguageTypeAudio(account.token, englishWord, narrator, lexemeId).data.url
    }

    /**
     * A course with no language counts as English; values that fromApiValue does not map are left
     * out of the result.
     */
    internal suspend fun cachedCourseLanguages(
        account: AccountData,
        courseIds: List<Long>,
    ): Map<Long, ExploreLanguage> = catalogData.cachedCourses(account, courseIds).mapNotNull { course ->
        val language = ExploreLanguage.fromApiValue(
            course.language ?: ExploreLanguage.ENGLISH.apiValue,
        )
        language?.let { course.id to it }
    }.toMap()

    internal suspend fun cachedCourseForProgress(
        account: AccountData,
        courseId: Long,
    ): Course? = catalogData.cachedCourse(account, courseId)

    /**
     * Repeated lesson ids are counted once; courses whose lessonIds is null are left out of the
     * map.
     */
    internal suspend fun cachedCourseLessonCounts(
        account: AccountData,
        courseIds: List<Long>,
    ): Map<Long, Int> = catalogData.cachedCourses(account, courseIds).mapNotNull { course ->
        course.lessonIds?.distinct()?.size?.let { count -> course.id to count }
    }.toMap()

}
