/*
 * Holds a question indicator and its answer indicator, which Gson sends under snake_case keys and
 * which can be passed through a Parcel as two strings. OnBoardingRequest writes and reads these
 * items inline in its own parcel, so this order must stay in step with it.
 */
package com.talvelio.data.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestionDataRequest(
    @field:SerializedName("question_indicator")
    val questionIndicator: String,
    @field:SerializedName("answer_indicator")
    val answerIndicator: String
) : Parcelable {
    /**
     * Both reads use !!, so a null string in the parcel throws; writeToParcel never writes null
     * because both fields are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionIndicator)
        parcel.writeString(answerIndicator)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionDataRequest> {
        override fun createFromParcel(parcel: Parcel): QuestionDataRequest {
            return QuestionDataRequest(parcel)
        }

        override fun newArray(size: Int): Array<QuestionDataRequest?> {
            return arrayOfNulls(size)
        }
    }
}
