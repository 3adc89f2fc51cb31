/*
 * Describes one node of a content hierarchy, with its ids, links to parent and children, texts,
 * difficulty and reading progress, and converts it to the Room storage entity. Progress fields are
 * mutable, while session counters and status objects live outside the constructor.
 */
package com.talvelio.data.models

import androidx.room.Ignore
import com.talvelio.data.source.local.entities.PartEntity

data class PartModel(
    val pid: Long,
    val slug: String,
    val parentId: Long?,
    val parents: List<Long>,
    val children: List<Long>,

    val license: String,
    val licenses: List<String>,
    val title: DualLanguageTextModel,
    val jsonPath: String?,
    val duration: Int,
    val thumbnailUrlModel: ThumbnailUrlModel,
    val difficultyModel: DifficultyModel,
    val translate: Boolean,

    val descEntity: DualLanguageTextModel,
    val hasChild: Boolean,

    val partWord: String="",

    val indexInParent: Int,

    val checksum: String,
    val version: Int?,
    val appName: DualLanguageTextModel,
    val typeName: DualLanguageTextModel,
    val childTypeName: DualLanguageTextModel,
    val categories: List<String>,
    val tags: List<String>,

    val readability: Double,
    var listenCountTime: Double = 0.0,
    var lastVisitSecond: Long? = 0,
    var playerPositionMillis: Long? = 0,
    ){
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore these fields and
     * everything below.
     */
    @Ignore var listenCountTimeRounded = 0
    @Ignore var sessionReadCount = 0

    /**
     * Volatile, so a value set on one thread is seen by readers on another; null until assigned.
     */
    @Ignore @Volatile var wordStatusModel: WordStatusModel? = null
    @Ignore @Volatile var stateModel: StudiedStateModel? = null

    /**
     * A blank but non-empty jsonPath such as " " still counts as a lesson.
     */
    fun isLesson():Boolean{
        return !jsonPath.isNullOrEmpty()
    }
}

/**
 * Does not pass listenCountTime, lastVisitSecond, playerPositionMillis or the body fields; the
 * positional null fills the constructor slot after title.
 */
fun PartModel.toPartEntity(): PartEntity {
    return PartEntity(
        pid = pid,
        slug = slug,
        parentId = parentId,
        parents = parents,
        children = children,
        license = license,
        licenses = licenses,
        title = title,
        null,
        jsonPath = jsonPath,
        duration = duration,
        thumbnailUrlModel = thumbnailUrlModel,
        difficultyModel = difficultyModel,
        translate = translate,
        descEntity = descEntity,
        hasChild = hasChild,
        partWord = partWord,
        indexInParent = indexInParent,
        checksum = checksum,
        version = version,
        appName = appName,
        typeName = typeName,
        childTypeName = childTypeName,
        categories = categories,
        tags = tags,
        readability = readability,
    )
}
