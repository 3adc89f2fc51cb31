/*
 * Room entity holding a collection's author and publisher details. It is also Parcelable, and Gson
 * maps it from JSON through snake_case field names. A query string reads one row by pid.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.DualLanguageTextModel
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity
data class CollectionCoverInfoEntity(
    @Expose(deserialize = true, serialize = false)
    @PrimaryKey val pid: Long = 0,
    @SerializedName("author")
    val author: String,
    @SerializedName("publisher_link")
    val publisherLink: String,
    @SerializedName("publisher")
    val publisher: String,
    @SerializedName("publisher_desc")
    val publisherDesc: DualLanguageTextModel,
) : Parcelable {
    companion object {
        const val GET_ONE_BY_ID =
            "SELECT * FROM CollectionCoverInfoEntity WHERE pid==(:id)"
    }
}
