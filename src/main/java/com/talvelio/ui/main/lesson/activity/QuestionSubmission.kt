/*
 * Holds one checked answer: its state, an optional explanation request, an id, the check timestamp
 * and a failure flag. It is made Parcelable by hand. The private parcel constructor must read the
 * fields in exactly the order that writeToParcel writes them.
 */
package com.talvelio.ui.main.lesson.activity

import android.os.Parcel
import android.os.Parcelable

import com.talvelio.data.source.remote.api.QuestionExplanationRequest
import com.talvelio.data.source.remote.api.QuestionState

import java.util.UUID

data class QuestionSubmission(
    val state: QuestionState,
    val explanation: QuestionExplanationRequest? = null,
    val id: String = UUID.randomUUID().toString(),
    val checkedAt: Long = System.currentTimeMillis(),
    val failed: Boolean = false,
) : Parcelable {

    /**
     * readString()!! throws if the state or id is absent, and valueOf throws on an unknown state
     * name.
     */
    private constructor(parcel: Parcel) : this(
        QuestionState.valueOf(parcel.readString()!!),
        parcel.readParcelable(QuestionSubmission::class.java.classLoader),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(state.name)
        parcel.writeParcelable(explanation, flags)
        parcel.writeString(id)
        parcel.writeLong(checkedAt)
        // The boolean is written as 1 or 0 and read back as true for any non-zero value.
        parcel.writeInt(if (failed) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuestionSubmission> {
        override fun createFromParcel(parcel: Parcel): QuestionSubmission {
            return QuestionSubmission(parcel)
        }

        override fun newArray(size: Int): Array<QuestionSubmission?> {
            return arrayOfNulls(size)
        }
    }
}
