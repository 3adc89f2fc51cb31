/*
 * Room entity caching English and Persian definition lists per word id, where Gson maps the JSON
 * keys wid, en and fa onto its fields.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.DefinitionDetailsModel
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity
data class DefinitionEntity(
    @SerializedName("wid")
    @PrimaryKey val wid: Long,
    @SerializedName("en")
    var englishDefinitions: List<DefinitionDetailsModel>,
    @SerializedName("fa")
    var persianDefinitions: List<DefinitionDetailsModel>,
) : Parcelable {
    companion object {
        /**
         * Returns at most one row, because wid is the primary key.
         */
        const val GET_ITEM =
            "SELECT * FROM DefinitionEntity WHERE wid=:wid"
    }
}
