/*
 * Records where a screen was entered from, each constant carrying an analyticsName string for
 * logging. It is Parcelable by writing its constant name and reading it back with valueOf, so a
 * renamed constant cannot be read from a parcel written under the old name.
 */
package com.talvelio.data.enums

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
enum class EnterFromEnum(val analyticsName: String) : Parcelable {
    HOME("HOME"),
    PART_ACTION("PART_ACTION"),
    LEITNER_REVIEW("leitner_review"),
    LEITNER_MAIN("leitner_main"),
    /**
     * LEITNER_WORDS_LIST shares "leitner_main" with LEITNER_MAIN, so analyticsName alone cannot
     * tell them apart, though the parcel still round-trips both by name.
     */
    LEITNER_WORDS_LIST("leitner_main"),
    SEARCH_WORD("word_search"),
    LESSON("lesson"),
    SIGN_UP("SIGN_UP"),
    SIGN_IN("SIGN_IN"),
    ON_BOARDING("onboarding"),
    PLANS("subscription_management"),
    PART("course_list"),
    MAIN_ACTIVITY("MAIN_ACTIVITY"),
    TEST("TEST");

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EnterFromEnum> {
            override fun createFromParcel(parcel: Parcel) =
                EnterFromEnum.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<EnterFromEnum>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
