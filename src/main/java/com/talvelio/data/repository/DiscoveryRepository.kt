/*
 * Builds the discovery screens' data (explore rows, search results, category lists and tag course
 * lists) by calling AcademyApi with the token that session.withAccount supplies for each request.
 * Every method filters raw responses through the isBrowsable checks and then maps them to UI
 * models. Course ids are negated in the output, while lesson and tag ids stay positive. Page keys
 * are decimal strings: toPageNumber parses them, and nextKey produces the next one, with an empty
 * string meaning no further page.
 */
package com.talvelio.data.repository

import com.talvelio.R
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.enums.ExploreRowTypeEnum
import com.talvelio.data.enums.SearchItemTypeEnum
import com.talvelio.data.enums.SortByPartResourcesEnum
import com.talvelio.data.interfaces.GeneralSearchRow
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.ExploreFeed
import com.talvelio.data.models.ExploreRowModel
import com.talvelio.data.models.ExploreSubRowModel
import com.talvelio.data.models.GeneralSearchModel
import com.talvelio.data.models.KeySetListPaginationModel
import com.talvelio.data.models.PartResourceModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.Course
import com.talvelio.data.source.remote.api.DiscoveryPagination
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.Tag
import com.talvelio.data.source.remote.responses.DualLanguageResponse
import com.talvelio.data.source.remote.responses.SearchCategoriesResponse
import com.talvelio.data.source.remote.responses.ThumbnailPathResponse
import com.talvelio.tools.utils.DataMapper
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.HttpException

/** Loads explore, search, category and tag course data for the signed-in account. */
@Singleton
class DiscoveryRepository @Inject constructor(
    internal val api: AcademyApi,
    private val session: AccountSession,
) {
    /**
     * Page size for each request when tagCourses sorts by newest, where every page is fetched and
     * the result is sorted locally.
     */
    private companion object {
        @Deprecated("Replaced by backend-owned Newest ordering.")
        const val NEWEST_FETCH_PAGE_SIZE = 100
    }


    /** Fetches the authenticated explore feed in the requested language. */
    suspend fun explore(language: ExploreLanguage): ExploreFeed = session.withAccount { account ->
        val response = try {
            api.explore(account.token, language.apiValue)
        } catch (error: HttpException) {
            // A 404 or 422 response becomes an empty feed: response is null, so every list below
            // is empty. Any other HTTP error propagates to the caller.
            if (error.code().let { it == 404 || it == 422 }) null else throw error
        }
        // All tags are kept here, but only browsable ones go into tagsById. A featured tag or a
        // see-more tag that is not browsable is therefore silently dropped.
        val tags = response?.tags.orEmpty().map { it.data }
        val tagsById = tags.filter { it.isBrowsable() }.associateBy { it.id }
        // Non-browsable courses stay in this map so that browsableCourses can expand them into
        // their sub-courses.
        val coursesById = response?.courses.orEmpty().map { it.data }.associateBy { it.id }
        val explores = response?.explore.orEmpty().map { it.data }
        // Languages are collected from every explore entry, not only the matching one. Values that
        // fromApiValue does not recognise are dropped, and repeats are removed.
        val availableLanguages = explores
            .flatMap { it.languageList.orEmpty() }
            .mapNotNull { ExploreLanguage.fromApiValue(it) }
            .distinct()

        // An explore entry with no language counts as English.
        val matchingExplore = explores.filter { (it.language ?: ExploreLanguage.ENGLISH.apiValue) == language.apiValue }
        val localized = matchingExplore
            .flatMap { it.lists.orEmpty() }
            .mapNotNull { list ->
                val featured = list.featuredTags.orEmpty().distinct().mapNotNull(tagsById::get)
                // If any featured tag survives, the list becomes a category row and its course ids
                // are ignored. Otherwise it is a course row.
                when {
                    featured.isNotEmpty() -> ExploreRowModel(
                        title = list.name.asTitle(),
                        type = ExploreRowTypeEnum.TYPE_CATEGORY,
                        seeMoreQuery = "",
                        exploreSubRows = featured.map { tag ->
                            ExploreSubRowModel(tag.id.toString(), tag.localizedTitle(), "".asTitle(), absoluteThumbnail(tag.thumbnail).asThumbnail())
                        },
                        catalogRowName = list.name,
                    )
                    else -> {
                        // For example, if the list holds course 5 and course 5 is not browsable
                        // but has browsable sub-courses 6 and 7, the row shows 6 and 7.
                        val courses = coursesById.browsableCourses(list.courses.orEmpty())
                        // A course row with no browsable courses is omitted. Its see-more query is
                        // the list's tag id only when that tag is browsable, and an empty string
                        // otherwise.
                        if (courses.isEmpty()) null else ExploreRowModel(
                            title = list.name.asTitle(),
                            type = ExploreRowTypeEnum.TYPE_PART_BY_TAG,
                            seeMoreQuery = list.tag?.takeIf(tagsById::containsKey)?.toString().orEmpty(),
                            exploreSubRows = courses.map { courseCard(it) },
                            catalogRowName = list.name,
                        )
                    }
                }
            }

        val feed = ExploreFeed(localized, availableLanguages)
        // Only an English feed with no course row goes on to the fallback below. An English feed
        // with only category rows, or an empty one caused by 404/422, therefore still gets the
        // fallback.
        if (language != ExploreLanguage.ENGLISH || localized.any { it.type == ExploreRowTypeEnum.TYPE_PART_BY_TAG }) return@withAccount feed

        // An English feed without course rows falls back to all browsable English courses.
        val english = api.data(account.token, "*").courses.orEmpty()
            .map { it.data }
            .filter { it.language == language.apiValue && it.isBrowsable() }
        // If no English course is browsable, the feed is returned unchanged.
        if (english.isEmpty()) return@withAccount feed
        val resources = ExploreRowModel(
            title = DualLanguageTextModel("دوره\u200cها", "Courses"),
            type = ExploreRowTypeEnum.TYPE_PART_BY_TAG,
            seeMoreQuery = "",
            exploreSubRows = english.map { courseCard(it) },
        )
        // The fallback row is appended after any localized category rows.
        feed.copy(rows = localized + resources)
    }

    suspend fun search(
        query: String,
        pageKey: String,
        language: String = "english",
    ): KeySetListPaginationModel<GeneralSearchRow> = session.withAccount { account ->
        val page = pageKey.toPageNumber()
        // The page sent is the parsed key, so a blank or invalid key requests page 1.
        val response = api.search(account.token, query, page, language)
        val content = response.searchContent
        val courses = content?.courses.orEmpty().map { it.data }
            .filter { it.isBrowsable() }
            .associateBy(Course::id)
        // Lessons are kept only with a positive id and a published title. Unlike courses, they are
        // not checked for content.
        val lessons = content?.lessons.orEmpty().map { it.data }
            .filter { it.id > 0L && it.title.isPublishedTitle() }
            .associateBy(Lesson::id)
        val tags = content?.tags.orEmpty().map { it.data }
            .filter { it.isBrowsable() }
            .associateBy(Tag::id)
        // Results keep the server's order. Repeats of the same type and id pair are removed.
        // Results whose entity was filtered out, or whose type is unknown, are dropped.
        val models = response.searchData?.results.orEmpty().distinctBy { it.type to it.id }.mapNotNull { result ->
            when (result.type) {
                "course" -> courses[result.id]?.let {
                    // Course ids are negated, for example 42 becomes "-42". Both courses and
                    // lessons use TYPE_PART, so the sign is what tells them apart.
                    GeneralSearchModel(
                        id = (-it.id).toString(),
                        type = SearchItemTypeEnum.TYPE_PART,
                        title = it.title.asTitle(),
                        subtitle = it.description.asTitle(),
                        thumbnailUrl = absoluteThumbnail(it.thumbnailSquare, it.thumbnail, it.thumbnailWide),
                        averageRating = it.averageRating(),
                        ratingCount = it.ratingCount(),
                    )
                }
                "lesson" -> lessons[result.id]?.let {
                    GeneralSearchModel(
                        id = it.id.toString(),
                        type = SearchItemTypeEnum.TYPE_PART,
                        title = it.title.asTitle(),
                        subtitle = it.description.asTitle(),
                        thumbnailUrl = absoluteThumbnail(it.thumbnailSquare, it.thumbnail, it.thumbnailWide),
                    )
                }
                "tag", "category" -> tags[result.id]?.let {
                    // "tag" and "category" results share one lookup. The tag's own type, not the
                    // result type, chooses between TYPE_CATEGORY and TYPE_TAG.
                    GeneralSearchModel(
                        id = it.id.toString(),
                        type = if (it.type == "category") SearchItemTypeEnum.TYPE_CATEGORY else SearchItemTypeEnum.TYPE_TAG,
                        title = it.localizedTitle(),
                        subtitle = "".asTitle(),
                        thumbnailUrl = absoluteThumbnail(it.thumbnail),
                    )
                }
                else -> null
            }
        }
        // The next key comes from the search pagination, or is empty if that is absent.
        KeySetListPaginationModel(DataMapper.mapGeneralSearchModelsToRows(models), response.searchData?.pagination.nextKey(page))
    }

    suspend fun categories(pageKey: String, pageSize: Int): SearchCategoriesResponse = session.withAccount { account ->
        val page = pageKey.toPageNumber()
        val response = api.categories(account.token, page, pageSize)
        val rows = response.tags.orEmpty().map { it.data }
            .filter { it.isBrowsable() }
            .map { tag ->
                val title = tag.localizedTitle()
                // One validated URL, or an empty string, fills all three thumbnail sizes.
                val thumb = absoluteThumbnail(tag.thumbnail)
                SearchCategoriesResponse
                    .SearchCategoryItem(tag.id.toString(), ThumbnailPathResponse(thumb, thumb, thumb), DualLanguageResponse(title.en, title.fa))
            }
        // Non-browsable tags are removed after paging, so a page can hold fewer rows than pageSize
        // while still having a next key.
        SearchCategoriesResponse(rows, response.pagination.nextKey(page))
    }

    suspend fun tagCourses(
        id: String,
        sort: String,
        pageKey: String,
        pageSize: Int,
        language: String = "english",
    ): KeySetListPaginationModel<PartResourceModel> = session.withAccount { account ->
        val parsedTagId = id.toLongOrNull()?.takeIf { it > 0L } ?: return@withAccount KeySetListPaginationModel(emptyList(), "")
        val newest = sort == SortByPartResourcesEnum.NEWEST.api_value
        // A newest sort always starts from page 1 and ignores the key, because it loads every
        // page.
        val page = if (newest) 1 else pageKey.toPageNumber()
        val requestSize = if (newest) NEWEST_FETCH_PAGE_SIZE else pageSize
        // Difficulty sorts become an order direction; any other non-newest sort requests "desc".
        val direction = when (sort) {
            SortByPartResourcesEnum.DIFFICULTY_ASCENDING.api_value -> "asc"
            SortByPartResourcesEnum.DIFFICULTY_DESCENDING.api_value -> "desc"
            else -> null
        }
        // The popularity parameter is sent only when the sort is neither newest nor a difficulty
        // sort.
        val apiSort = when {
            newest || direction != null -> null
            else -> "desc"
        }
        val first = api.tagCourses(
            account.token,
            parsedTagId,
            page = page,
            pageSize = requestSize,
            popularity = apiSort,
            hardness = direction,
            language = language,
        )
        val courses = buildList {
            addAll(first.courses.orEmpty())
            if (newest) {
                // For newest, one extra request is made per remaining page. For example, page 1 of
                // pageCount 3 also fetches pages 2 and 3. A missing pageCount counts as 1, which
                // means no extra requests.
                repeat((first.pagination?.pageCount ?: 1) - page) { offset ->
                    addAll(api.tagCourses(account.token, parsedTagId, page + offset + 1, requestSize, null, null, language).courses.orEmpty())
                }
            }
        }.map { it.data }.associateBy(Course::id)
        // Every fetched id is visited, and sub-courses are expanded only if they were fetched. Ids
        // above Int.MAX_VALUE are removed because pid below converts the negated id to Int.
        val browsable = courses.browsableCourses(courses.keys).filter { it.id <= Int.MAX_VALUE }
        // Newest orders by createdAt descending and breaks ties by ascending id. Other sorts keep
        // the server's order.
        val orderedCourses = if (newest) browsable.sortedWith(compareByDescending(Course::createdAt).thenBy(Course::id)) else browsable
        // Levels A1 to C2 map to difficulty levels 1 to 6, and anything else maps to an empty
        // string. A newest sort returns everything at once, so it has no next key.
        KeySetListPaginationModel(
            list = orderedCourses.map { course ->
                PartResourceModel(
                    pid = (-course.id).toInt(),
                    title = course.title.asTitle(),
                    subtitle = course.description.asTitle(),
                    thumbnailUrl = course.cover(),
                    rate = course.rating?.average?.takeIf(Double::isFinite)?.toString().orEmpty(),
                    levelStringId = when (course.levelIndicator) {
                        "A1" -> R.string.difficulty_level1
                        "A2" -> R.string.difficulty_level2
                        "B1" -> R.string.difficulty_level3
                        "B2" -> R.string.difficulty_level4
                        "C1" -> R.string.difficulty_level5
                        "C2" -> R.string.difficulty_level6
                        else -> R.string.empty
                    },
                )
            },
            nextPageKey = if (newest) "" else first.pagination.nextKey(page),
        )
    }

    /**
     * The id is negated in the same way as course search results.
     */
    private fun courseCard(course: Course) = ExploreSubRowModel(
        id = (-course.id).toString(),
        title = course.title.asTitle(),
        subtitle = course.description.asTitle(),
        thumbnailPath = course.cover().asThumbnail(),
        averageRating = course.averageRating(),
        ratingCount = course.ratingCount(),
    )

    /**
     * An average outside 1 to 5 is reported as no rating.
     */
    private fun Course.averageRating(): Double? = rating?.average?.takeIf { it in 1.0..5.0 }

    private fun Course.ratingCount(): Long? = rating?.count?.takeIf { it > 0L }

    /**
     * A missing isPublished flag counts as published. The course must also have at least one
     * lesson or sub-course.
     */
    private fun Course.isBrowsable(): Boolean =
        id > 0L && isPublished != false && title.isPublishedTitle() &&
            (!lessonIds.isNullOrEmpty() || !subCourses.isNullOrEmpty())

    /** Collects browsable courses for the given ids, expanding non-browsable ones into their sub-courses. */
    internal fun Map<Long, Course>.browsableCourses(ids: Iterable<Long>): List<Course> {
        // This is a depth-first walk. The order of the output follows the ids first and then each
        // course's sub-course order.
        val output = mutableListOf<Course>()
        val visited = mutableSetOf<Long>()
        fun visit(id: Long) {
            // The visited set stops repeats and cycles. A course reached twice, directly or
            // through a parent, is emitted once.
            if (!visited.add(id)) return
            // Ids that are absent from the map are skipped without error.
            val course = this[id] ?: return
            if (course.isBrowsable()) output += course else course.subCourses.orEmpty().forEach(::visit)
        }
        ids.forEach(::visit)
        return output
    }

    /**
     * Person-type tags are excluded, as are tags whose title resolves to blank in both languages.
     */
    private fun Tag.isBrowsable(): Boolean =
        id > 0L && type != "people" && type != "person" &&
            (localizedTitle().en.isNotBlank() || localizedTitle().fa.isNotBlank())

    /**
     * Each language falls back first to the plain title and then to the other language. For
     * example, with only titleEn "Grammar", both fields become "Grammar".
     */
    private fun Tag.localizedTitle(): DualLanguageTextModel =
        DualLanguageTextModel(
            fa = titleFa ?: title ?: titleEn.orEmpty(),
            en = titleEn ?: title ?: titleFa.orEmpty(),
        )

    /**
     * The wide thumbnail is preferred, then the regular one, then the square one.
     */
    internal fun Course.cover(): String = absoluteThumbnail(thumbnailWide, thumbnail, thumbnailSquare)

    /**
     * Returns the first candidate that parses as an http or https URL. Relative paths, blanks and
     * nulls are skipped, and an empty string is returned when none qualifies.
     */
    private fun absoluteThumbnail(vararg urls: String?): String = urls
        .firstNotNullOfOrNull { it?.takeIf { url -> url.toHttpUrlOrNull() != null } }
        .orEmpty()

    private fun String.asThumbnail() = ThumbnailUrlModel(this, this, this)

    /**
     * The same text, or an empty string for null, is used for both languages.
     */
    internal fun String?.asTitle() = DualLanguageTextModel(this.orEmpty(), this.orEmpty())

    /**
     * Null, blank, and titles starting with the "[🚧]" marker count as unpublished.
     */
    private fun String?.isPublishedTitle(): Boolean = this != null && isNotBlank() && !startsWith("[🚧]")

    /** Parses a page key, falling back to the first page. */
    internal fun String.toPageNumber(): Int = toIntOrNull()?.coerceAtLeast(1) ?: 1

    /**
     * For example, requesting page 2 with page 2 of 5 gives "3". Page 5 of 5, missing pagination,
     * or a server page behind the requested page gives an empty string.
     */
    internal fun DiscoveryPagination?.nextKey(requestedPage: Int): String =
        if (this == null || page < requestedPage || page >= pageCount) "" else (page + 1).toString()
}
