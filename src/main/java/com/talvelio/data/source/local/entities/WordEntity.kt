/*
 * Room entity for a word with its type, text and definition, which Gson can fill from JSON keys of
 * the same names and which passes between Android components as a Parcelable. The companion holds
 * SQL strings: direct lookups, and pattern searches that left-join each word to its UserWordEntity
 * row and filter by that row's review state. The Parcelable code writes and reads the four fields
 * in one fixed order.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@Entity
data class WordEntity(
    @SerializedName("id")
    @PrimaryKey val id: Long,
    @SerializedName("type")
    val type: Int,
    @SerializedName("text")
    var text: String,
    @SerializedName("definition")
    var definition: String
): Parcelable {
    companion object {
        const val GET_ITEM =
            "SELECT * FROM WordEntity WHERE id = :id"
        /**
         * Yields 1 if the table has any row and 0 if it is empty.
         */
        const val IS_NOT_EMPTY =
            "SELECT EXISTS(SELECT * FROM WordEntity)"
        const val GET_ALL =
            "SELECT * FROM WordEntity"
        /**
         * Room expands :ids into the IN list, so only ids already stored are returned.
         */
        const val GET_EXISTING_IDS =
            "SELECT id FROM WordEntity WHERE id IN (:ids)"
        /**
         * The caller supplies the wildcards in :pattern for LIKE. This query matches words whose
         * delay has reached :delayKnown.
         */
        const val SEARCH_GRADUATED_EXACT =
            "SELECT WordEntity.id AS wid, delay, nextReviewDate, text, type, skipped FROM WordEntity LEFT JOIN UserWordEntity ON UserWordEntity.wid = WordEntity.id WHERE text LIKE :pattern AND skipped = 0 AND delay >= :delayKnown LIMIT :limit"
        /**
         * Matches words whose delay is below :delayKnown and whose next review falls on or after
         * :forwardDate.
         */
        const val SEARCH_GRADUATED_LENEINT =
            "SELECT WordEntity.id AS wid, delay, nextReviewDate, text, type, skipped FROM WordEntity LEFT JOIN UserWordEntity ON UserWordEntity.wid = WordEntity.id WHERE text LIKE :pattern AND skipped = 0 AND delay < :delayKnown AND nextReviewDate >= :forwardDate LIMIT :limit"
        /**
         * Matches words whose delay is below :delayKnown and that are due on or before :today.
         */
        const val SEARCH_GRADUATED_REVIEW =
            "SELECT WordEntity.id AS wid, delay, nextReviewDate, text, type, skipped FROM WordEntity LEFT JOIN UserWordEntity ON UserWordEntity.wid = WordEntity.id WHERE text LIKE :pattern AND skipped = 0 AND delay < :delayKnown AND nextReviewDate <= :today LIMIT :limit"
        /**
         * Both date bounds are exclusive; with today 10 and forwardDate 13, only 11 and 12 match.
         */
        const val SEARCH_SHORT_MEMORY_WORDS =
            "SELECT WordEntity.id AS wid, delay, nextReviewDate, text, type, skipped FROM WordEntity LEFT JOIN UserWordEntity ON UserWordEntity.wid = WordEntity.id WHERE text LIKE :pattern AND skipped = 0 AND delay < :delayKnown AND nextReviewDate > :today AND nextReviewDate < :forwardDate LIMIT :limit"
        /**
         * A word with no UserWordEntity row gets a null skipped value, which fails skipped = 0, so
         * only words that have a user row are returned.
         */
        const val SEARCH_LEITNER_USER_WORDS =
            "SELECT WordEntity.id AS wid, delay, nextReviewDate, text, type, skipped FROM WordEntity LEFT JOIN UserWordEntity ON UserWordEntity.wid = WordEntity.id WHERE text LIKE :pattern AND skipped = 0 LIMIT :limit"
        /**
         * Without the skipped filter, words that have no user row are also returned, with null
         * user columns.
         */
        const val SEARCH_BY_ANY_CASE_EXACT =
            "SELECT WordEntity.id AS wid, delay, nextReviewDate, text, type, skipped FROM WordEntity LEFT JOIN UserWordEntity ON UserWordEntity.wid = WordEntity.id WHERE text LIKE :pattern LIMIT :limit"
        const val SEARCH_ALTERNATIVE =
            "SELECT * FROM WordEntity WHERE text LIKE :pattern LIMIT :limit"

        @JvmField
        val CREATOR: Parcelable.Creator<WordEntity> = object : Parcelable.Creator<WordEntity> {
            // Reads long, int, string, string in the same order writeToParcel writes them. The !!
            // throws if a string read back is null.
            override fun createFromParcel(parcel: Parcel): WordEntity {
                val id = parcel.readLong()
                val type = parcel.readInt()
                val text = parcel.readString()!!
                val definition = parcel.readString()!!
                return WordEntity(id, type, text, definition)
            }

            override fun newArray(size: Int): Array<WordEntity?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeInt(this.type)
        dest.writeString(this.text)
        dest.writeString(this.definition)
    }
}
