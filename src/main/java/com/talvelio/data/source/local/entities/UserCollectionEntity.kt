/*
 * Describes a user collection row that Room stores under pid, Gson maps through the SerializedName
 * keys, and Parcelize passes between Android components; only the constructor properties become
 * columns and parcel fields.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.data.source.remote.customAnnotation.Exclude
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so an unparceled copy has lastVisit 0,
 * isCurrent false and language null.
 */
@Parcelize
@Entity
data class UserCollectionEntity(
    @SerializedName("pid")
    @PrimaryKey val pid: Long,

    @SerializedName("thumbnail_path")
    val thumbnailUrlModel: ThumbnailUrlModel,

    @SerializedName("title")
    val title: DualLanguageTextModel,

    @Exclude
    val hasUpdate: Boolean = false,

    @SerializedName("is_visible")
    var isVisible: Boolean = true
) : Parcelable {

    // Local-only state, not serialized and not parceled
    @Exclude
    @Ignore var lastVisit: Long = 0

    @Exclude
    @Ignore var isCurrent = false

    @Exclude
    @Ignore var language: ExploreLanguage? = null

    companion object {
        const val ADD_COURSE_ID = Long.MIN_VALUE
    }
}
