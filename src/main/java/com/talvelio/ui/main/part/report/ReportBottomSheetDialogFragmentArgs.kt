/*
 * Holds the single required partId for the report sheet and converts it to and from a Bundle or a
 * SavedStateHandle under the key "partId". The two companion factories read the value back, and
 * both throw IllegalArgumentException when the key is absent, so the caller must put the id before
 * the destination reads its arguments.
 */
package com.talvelio.ui.main.part.report

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ReportBottomSheetDialogFragmentArgs(
    val partId: Long,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putLong("partId", this@ReportBottomSheetDialogFragmentArgs.partId)
        }

    fun toSavedStateHandle(): SavedStateHandle =
        SavedStateHandle().apply {
            set("partId", this@ReportBottomSheetDialogFragmentArgs.partId)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportBottomSheetDialogFragmentArgs {
            // Sets the class loader on the bundle so that it can unparcel its contents with this
            // app's classes.
            bundle.classLoader = ReportBottomSheetDialogFragmentArgs::class.java.classLoader
            val __partId : Long
            if (bundle.containsKey("partId")) {
                __partId = bundle.getLong("partId")
            } else {
                throw IllegalArgumentException("Required argument \"partId\" is missing and does not have an android:defaultValue")
            }
            return ReportBottomSheetDialogFragmentArgs(__partId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ReportBottomSheetDialogFragmentArgs {
            // The value is typed as nullable here because reading from a SavedStateHandle can
            // return null.
            val __partId : Long?
            if (savedStateHandle.contains("partId")) {
                __partId = savedStateHandle["partId"]
                // A SavedStateHandle can hold null under a key that is present, so a null value is
                // rejected as well as a missing key, and partId stays a non-null Long.
                if (__partId == null) {
                    throw IllegalArgumentException("Argument \"partId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"partId\" is missing and does not have an android:defaultValue")
            }
            return ReportBottomSheetDialogFragmentArgs(__partId)
        }
    }
}
