/*
 * Holds an onboarding stage, lists of question and vocabulary entries, and a session string,
 * mapped to JSON by Gson and also writable to an Android Parcel. The parcel format is
 * hand-written: writeToParcel emits the stage, a count followed by each question entry, a count
 * followed by each vocabulary entry, then the session. CREATOR reads them back in exactly that
 * order, so any field change must update both sides together.
 */
package com.talvelio.data.source.remote.requests

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.talvelio.data.responses.VocabData

data class OnBoardingRequest(
    @SerializedName("stage")
    var stage: String,
    @SerializedName("question_data")
    val questionDataRequests: List<QuestionDataRequest>,
    @SerializedName("vocab_data")
    val vocabData: List<VocabData>,
    @SerializedName("onboarding_session")
    var session: String = "{}"
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.stage)
        // The size prefix tells the reader how many entries follow; an empty list writes 0 and no
        // items.
        dest.writeInt(this.questionDataRequests.size)
        for (questionDataRequest in this.questionDataRequests) {
            questionDataRequest.writeToParcel(dest, flags)
        }
        dest.writeInt(this.vocabData.size)
        for (vocabDatum in this.vocabData) {
            vocabDatum.writeToParcel(dest, flags)
        }
        dest.writeString(this.session)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnBoardingRequest> =
            object : Parcelable.Creator<OnBoardingRequest> {
                // Reads fields in the same order as writeToParcel writes them
                override fun createFromParcel(source: Parcel): OnBoardingRequest {
                    // The non-null assertion relies on writeToParcel always writing a non-null
                    // stage; a parcel in any other layout can throw here.
                    val stage = source.readString()!!
                    val questionCount = source.readInt()
                    // A count of 3 presizes the list and runs the creator three times, with each
                    // call consuming one entry's bytes.
                    val questionDataRequests = ArrayList<QuestionDataRequest>(questionCount)
                    repeat(questionCount) {
                        questionDataRequests.add(parcelableCreator<QuestionDataRequest>().createFromParcel(source))
                    }
                    val vocabCount = source.readInt()
                    val vocabData = ArrayList<VocabData>(vocabCount)
                    repeat(vocabCount) {
                        vocabData.add(VocabData.CREATOR.createFromParcel(source))
                    }
                    val session = source.readString()!!
                    return OnBoardingRequest(stage, questionDataRequests, vocabData, session)
                }

                override fun newArray(size: Int): Array<OnBoardingRequest?> = arrayOfNulls(size)
            }
    }
}
