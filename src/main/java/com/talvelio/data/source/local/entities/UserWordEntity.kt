/*
 * Holds one studied word as a Room row keyed by wid, classifies it from delay and skipped into
 * study states, and passes review timing to Utils along with isLearning, nextReviewDate and
 * last_study_date.
 */
package com.talvelio.data.source.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.data.source.remote.customAnnotation.Exclude
import com.talvelio.tools.extensionFunctions.isNew
import com.talvelio.tools.utils.Utils
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity
data class UserWordEntity(
    @SerializedName("wid")
    @PrimaryKey val wid: Long,

    @SerializedName("comment")
    val comment: String,

    @SerializedName("delay")
    val delay: Float,

    @SerializedName("last_study_date")
    val last_study_date: Long,

    @Exclude
    @SerializedName("next_review_date")
    var nextReviewDate: Long,

    @SerializedName("easiness")
    val easiness: Float,

    @SerializedName("address")
    val address: SentenceAddressModel,

    @SerializedName("sentence")
    val sentence: String,

    @SerializedName("skipped")
    val skipped: Boolean = false,

    @Exclude
    @SerializedName("hasUpdate")
    val hasUpdate: Boolean = false,

    @Exclude
    val translateInContext: String? = null,
) : Parcelable {

    /**
     * Delay 150 is the split: from 0 up to 149.x a word is learning, or ignored if skipped; from
     * 150 up it is known if skipped, otherwise graduated; a negative delay matches none of the
     * four.
     */
    val isLearning: Boolean
        get() = delay >= 0 && delay < 150 && !skipped

    val isKnown: Boolean
        get() = delay >= 150 && skipped

    val isGraduated: Boolean
        get() = delay >= 150 && !skipped

    val isKnownOrGraduated: Boolean
        get() = delay >= 150

    val isIgnored: Boolean
        get() = delay >= 0 && delay < 150 && skipped

    fun isTimeToReview(skipToday: Boolean = true) =
        Utils.isTimeToReview(isLearning, nextReviewDate, skipToday)

    fun computeNextReviewDate() = Utils.computeNextReviewDate(last_study_date, delay)

    /**
     * Branches run in order, so isNew wins over every delay state, and a word that is not new with
     * negative delay falls to Ignore.
     */
    fun getAnalyticsState(): String {
        return when {
            isNew() -> "New"
            isLearning -> "Learning"
            isKnown -> "Known"
            isGraduated -> "Graduated"
            else -> "Ignore"
        }
    }
}
