/*
 * Room row for a user collection that is also Parcelable; its embedded thumbnail and title models
 * become columns of this table, while Gson reads them as nested objects.
 */
package com.talvelio.data.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.ThumbnailUrlModel
import com.talvelio.tools.di.networkManeger.customAnnotation.Exclude
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity
data class UserCollectionEntity(
    @PrimaryKey @SerializedName("pid") val pid: Long,
    @Embedded @SerializedName("thumbnail_path") val thumbnailUrlModel: ThumbnailUrlModel,
    @Embedded @SerializedName("title") val title: DualLanguageTextModel,
    @Exclude val hasUpdate: Boolean = false,
    @ColumnInfo(name = "is_visible") @SerializedName("is_visible") var isVisible: Boolean = true,
) : Parcelable {
    /**
     * Room skips this through Ignore, and because it sits outside the constructor, Parcelize, copy
     * and equals skip it too, so it comes back as 0 after parceling.
     */
    @Ignore
    @Exclude
    var lastVisit: Long = 0
}
