/*
 * Stores one version number per title in Room; GET_ITEM reads at most one row matching the :title
 * parameter.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity
class VersionEntity(
    @SerializedName("title")
    @PrimaryKey val title: String,

    @SerializedName("version")
    var version: Int
) : Parcelable {
    companion object {
        const val GET_ITEM =
            "SELECT * FROM VersionEntity WHERE title =:title LIMIT 1"
    }
}
