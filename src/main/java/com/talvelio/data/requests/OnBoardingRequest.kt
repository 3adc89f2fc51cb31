/*
 * Holds one onboarding step's data for the server: the stage, the answered questions, the vocab
 * items and a session string. Gson sends it under the snake_case keys. It can also be passed
 * through a Parcel, where writeToParcel and the parcel constructor must walk the fields in the
 * same order. The session defaults to "{}" when not given.
 */
package com.talvelio.data.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.responses.VocabData

data class OnBoardingRequest(
    @field:SerializedName("stage")
    var stage: String,
    @field:SerializedName("question_data")
    val questionDataRequests: List<QuestionDataRequest>,
    @field:SerializedName("vocab_data")
    val vocabData: List<VocabData>,
    @field:SerializedName("onboarding_session")
    var session: String = "{}",
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Each list is rebuilt by reading
     * its count, then calling the item CREATOR that many times, so any change in order or count
     * shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { QuestionDataRequest.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { VocabData.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!
    ) {
    }

    /**
     * The stage and session are non-null fields, so the !! reads in the parcel constructor never
     * see a null written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stage)
        // Lists are written as a size followed by the items, without per-item null markers
        parcel.writeInt(questionDataRequests.size)
        for (request in questionDataRequests) {
            request.writeToParcel(parcel, flags)
        }
        parcel.writeInt(vocabData.size)
        for (data in vocabData) {
            data.writeToParcel(parcel, flags)
        }
        parcel.writeString(session)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnBoardingRequest> {
        override fun createFromParcel(parcel: Parcel): OnBoardingRequest {
            return OnBoardingRequest(parcel)
        }

        override fun newArray(size: Int): Array<OnBoardingRequest?> {
            return arrayOfNulls(size)
        }
    }
}
