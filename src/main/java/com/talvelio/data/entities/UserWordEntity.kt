/*
 * Holds one user's study record for a word, read from JSON by Gson using the SerializedName keys
 * and passed between Android components as a Parcelable. The delay and skipped fields together
 * sort each record into a study state, which the boolean getters and analyticsState report. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.talvelio.data.entities

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.tools.di.networkManeger.customAnnotation.Exclude
import com.talvelio.tools.extensionFunctions.isNew
import com.talvelio.tools.utils.Utils

data class UserWordEntity(
    @SerializedName("wid") val wid: Long,
    @SerializedName("comment") val comment: String,
    @SerializedName("delay") val delay: Float,
    @SerializedName("last_study_date") val last_study_date: Long,
    @SerializedName("next_review_date")  @Exclude var nextReviewDate: Long,
    @SerializedName("easiness") val easiness: Float,
    @SerializedName("address") val address: SentenceAddressModel,
    @SerializedName("sentence") val sentence: String,
    @SerializedName("skipped") val skipped: Boolean = false,
    @SerializedName("hasUpdate") @Exclude val hasUpdate:Boolean = false
) : Parcelable{

    // A delay of 150 or more marks a word as known or graduated
    val isLearning:Boolean get() = delay < 150.0f && !skipped

    /**
     * Together with isLearning and isIgnored, these split on delay >= 150 and skipped; for
     * example, delay 200 with skipped true is known, not graduated.
     */
    val isKnown:Boolean get() = delay >= 150.0f && skipped

    val isGraduated:Boolean get() = delay >= 150.0f && !skipped

    val isKnownOrGraduated:Boolean get() = delay >= 150.0f

    val isIgnored:Boolean get() = delay < 150.0f && skipped

    /**
     * Passes isLearning along with the date, so the result depends on the record's state as well
     * as its date.
     */
    fun isTimeToReview(skipToday: Boolean = true):Boolean = Utils.isTimeToReview(isLearning, nextReviewDate, skipToday)

    fun computeNextReviewDate():Long = Utils.computeNextReviewDate(last_study_date, delay)

    /**
     * Order matters: a record for which isNew() holds reports New first, and the final else covers
     * a delay below 150 with skipped set.
     */
    val analyticsState
        get() = if(isNew())"New" else if(isLearning)"Learning" else if(isKnown) "Known" else
            if(isGraduated) "Graduated" else "Ignore"

    /**
     * The address is rebuilt inline by SentenceAddressModel's own creator, and each boolean reads
     * back as true for any non-zero int.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readFloat(),
        parcelableCreator<SentenceAddressModel>().createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
       writeLong(wid)
        writeString(comment)
        writeFloat(delay)
        writeLong(last_study_date)
        writeLong(nextReviewDate)
        writeFloat(easiness)
        address.writeToParcel(parcel,flags)
        writeString(sentence)
        writeInt(if (skipped) 1 else 0)
        writeInt(if (hasUpdate) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UserWordEntity> {
        override fun createFromParcel(parcel: Parcel): UserWordEntity {
            return UserWordEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserWordEntity?> {
            return arrayOfNulls(size)
        }
    }
}
