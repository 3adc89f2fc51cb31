/*
 * Holds a question with its indicator and answers, filled by Gson from the annotated JSON keys and
 * written to an Android Parcel in the order question, indicator, answer count, answers, which the
 * Parcel constructor reads back in that same order.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestionData(
    @SerializedName("question")
    val question: String,

    @SerializedName("indicator")
    val indicator: String,

    @SerializedName("answers")
    val answerData:List<AnswerData>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { size ->
            val list = ArrayList<AnswerData>(size)
            repeat(size) {
                // Each answer is read in place with AnswerData's own creator and no class name
                // before it, which matches writeToParcel calling each answer's writeToParcel
                // directly.
                list.add(AnswerData.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
        dest.writeString(indicator)
        dest.writeInt(answerData.size)
        answerData.forEach { it.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object CREATOR : Parcelable.Creator<QuestionData> {
        override fun createFromParcel(parcel: Parcel): QuestionData {
            return QuestionData(parcel)
        }

        override fun newArray(size: Int): Array<QuestionData?> {
            return arrayOfNulls(size)
        }
    }
}
