/*
 * Holds the three navigation arguments of the add-report sheet and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "partId", "messageTitle" and "learningType". The two
 * from* factories reject a missing partId or messageTitle, and a stored null for either, with
 * IllegalArgumentException, while a missing learningType becomes null. Writing with toBundle and
 * reading back with fromBundle gives an equal instance, null learningType included.
 */
package com.talvelio.ui.main.part.report

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddReportBottomSheetDialogFragmentArgs(
    val partId: Long,
    val messageTitle: String,
    val learningType: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key names written here must match the ones the from* factories read, or they will
        // throw on the round trip.
        result.putLong("partId", this.partId)
        result.putString("messageTitle", this.messageTitle)
        // A null learningType is still written under its key, so fromBundle finds the key and
        // reads back null.
        result.putString("learningType", this.learningType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("partId", this.partId)
        result.set("messageTitle", this.messageTitle)
        result.set("learningType", this.learningType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddReportBottomSheetDialogFragmentArgs {
            bundle.setClassLoader(AddReportBottomSheetDialogFragmentArgs::class.java.classLoader)
            // partId has no default, so a Bundle without the key is rejected rather than read as
            // 0.
            val __partId : Long
            if (bundle.containsKey("partId")) {
                __partId = bundle.getLong("partId")
            } else {
                throw IllegalArgumentException("Required argument \"partId\" is missing and does not have an android:defaultValue")
            }
            val __messageTitle : String?
            if (bundle.containsKey("messageTitle")) {
                __messageTitle = bundle.getString("messageTitle")
                // The key may be present with a null value, and messageTitle is non-null in the
                // constructor, so that case fails too.
                if (__messageTitle == null) {
                    throw IllegalArgumentException("Argument \"messageTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"messageTitle\" is missing and does not have an android:defaultValue")
            }
            val __learningType : String?
            if (bundle.containsKey("learningType")) {
                // Nullable, so a present key with a null value and an absent key both give null.
                __learningType = bundle.getString("learningType")
            } else {
                __learningType = null
            }
            return AddReportBottomSheetDialogFragmentArgs(__partId, __messageTitle, __learningType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AddReportBottomSheetDialogFragmentArgs {
            // Declared nullable because the handle's generic getter can return a stored null,
            // which the next check catches.
            val __partId : Long?
            if (savedStateHandle.contains("partId")) {
                __partId = savedStateHandle["partId"]
                if (__partId == null) {
                    throw IllegalArgumentException("Argument \"partId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"partId\" is missing and does not have an android:defaultValue")
            }
            val __messageTitle : String?
            if (savedStateHandle.contains("messageTitle")) {
                __messageTitle = savedStateHandle["messageTitle"]
                if (__messageTitle == null) {
                    throw IllegalArgumentException("Argument \"messageTitle\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"messageTitle\" is missing and does not have an android:defaultValue")
            }
            val __learningType : String?
            if (savedStateHandle.contains("learningType")) {
                // As with the Bundle path, a missing key and a null value both end as null.
                __learningType = savedStateHandle["learningType"]
            } else {
                __learningType = null
            }
            return AddReportBottomSheetDialogFragmentArgs(__partId, __messageTitle, __learningType)
        }
    }
}
