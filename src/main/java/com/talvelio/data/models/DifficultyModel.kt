/*
 * Holds four difficulty scores read from JSON and turns each into a percentage of a 6-point scale.
 * It also maps a given score to a localized level name, and sends the four doubles through a
 * Parcel in declaration order.
 */
package com.talvelio.data.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.talvelio.R

data class DifficultyModel(
    @SerializedName("pace")

    val pace: Double,
    @SerializedName("total")

    val total: Double,
    @SerializedName("word")

    val word: Double,
    @SerializedName("sentence")

    val sentence: Double
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DifficultyModel> = Creator()
    }

    /**
     * Scales against 6 and truncates toward zero: a word score of 4.5 gives 450 / 6 = 75. Scores
     * above 6 give more than 100.
     */
    fun difficultyWordPercent(): Int {
        return (this.word * 100 / 6).toInt()
    }

    fun difficultySentencePercent(): Int {
        return (this.sentence * 100 / 6).toInt()
    }

    fun difficultyPacePercent(): Int {
        return (this.pace * 100 / 6).toInt()
    }

    fun difficultyTotalPercent(): Int {
        return (this.total * 100 / 6).toInt()
    }

    /**
     * Uses the d argument, not any field. For example, d = 2.5 is below 3.6, so index 2. A value
     * of 4.8 or more, or NaN, keeps index 4, so the array needs at least five items.
     */
    fun calculateTextDifficulty(context: Context, d: Double): String {
        val stringArray = context.resources.getStringArray(R.array.difficulty_levels)
        // five levels, each 1.2 wide
        var i = 4
        if (d < 1.2) {
            i = 0
        } else if (d < 2.4) {
            i = 1
        } else if (d < 3.6) {
            i = 2
        } else if (d < 4.8) {
            i = 3
        }
        return stringArray[i]
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(this.pace)
        dest.writeDouble(this.total)
        dest.writeDouble(this.word)
        dest.writeDouble(this.sentence)
    }

    class Creator : Parcelable.Creator<DifficultyModel> {
        override fun createFromParcel(parcel: Parcel): DifficultyModel {
            // The read order pace, total, word, sentence must mirror writeToParcel.
            return DifficultyModel(parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(i: Int): Array<DifficultyModel?> {
            return arrayOfNulls(i)
        }
    }
}
