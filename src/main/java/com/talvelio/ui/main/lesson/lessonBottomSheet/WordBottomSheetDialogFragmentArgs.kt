/*
 * Holds the sheet's navigation arguments and turns them into a Bundle or a SavedStateHandle, and
 * back again, under the same three keys. selectedWordData and enterFrom are required and must not
 * be null, while openExpand falls back to false when it is absent. Each object argument is stored
 * through Parcelable or Serializable, chosen by testing its declared class, and an
 * UnsupportedOperationException is thrown when the class implements neither. Readers and writers
 * must agree on the key strings, or a round trip fails with IllegalArgumentException.
 */
package com.talvelio.ui.main.lesson.lessonBottomSheet

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import java.io.Serializable

/**
 * The default of false for openExpand matches the fallback that both readers use when the key is
 * missing.
 */
data class WordBottomSheetDialogFragmentArgs(

    val selectedWordData: LeitnerWordModel,

    val enterFrom: EnterFromEnum,

    val openExpand: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the declared class, not the instance. Parcelable is tried first, so a
        // type implementing both is stored as Parcelable. A Kotlin enum is Serializable through
        // java.lang.Enum, so EnterFromEnum takes the Serializable branch unless it implements
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
            result.putParcelable("selectedWordData", this.selectedWordData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
            result.putSerializable("selectedWordData", this.selectedWordData as Serializable)
        } else {
            // The exception is thrown before the bundle is returned, so the caller never receives
            // a partly filled result.
            throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
            result.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
            result.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
            throw UnsupportedOperationException(EnterFromEnum::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // openExpand is written even when it is false, so the key is always present in the bundle.
        result.putBoolean("openExpand", this.openExpand)
        return result
    }

    /**
     * Uses the same keys and the same branch order as toBundle, so fromSavedStateHandle can read
     * the result back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
            result.set("selectedWordData", this.selectedWordData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
            result.set("selectedWordData", this.selectedWordData as Serializable)
        } else {
            throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
            result.set("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
            result.set("enterFrom", this.enterFrom as Serializable)
        } else {
            throw UnsupportedOperationException(EnterFromEnum::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("openExpand", this.openExpand)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WordBottomSheetDialogFragmentArgs {
            // The class loader is set so that custom Parcelable or Serializable values are
            // unmarshalled with the app's classes.
            bundle.classLoader = WordBottomSheetDialogFragmentArgs::class.java.classLoader
            val __selectedWordData : LeitnerWordModel?
            if (bundle.containsKey("selectedWordData")) {
                if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
                    // The untyped get is cast to LeitnerWordModel?. A value of another type stored
                    // under the key throws ClassCastException.
                    __selectedWordData = bundle.get("selectedWordData") as LeitnerWordModel?
                } else {
                    throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected just like a missing key.
                if (__selectedWordData == null) {
                    throw IllegalArgumentException("Argument \"selectedWordData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedWordData\" is missing and does not have an android:defaultValue")
            }
            val __enterFrom : EnterFromEnum?
            if (bundle.containsKey("enterFrom")) {
                if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java) ||
                        Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
                    __enterFrom = bundle.get("enterFrom") as EnterFromEnum?
                } else {
                    throw UnsupportedOperationException(EnterFromEnum::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__enterFrom == null) {
                    throw IllegalArgumentException("Argument \"enterFrom\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"enterFrom\" is missing and does not have an android:defaultValue")
            }
            val __openExpand : Boolean
            if (bundle.containsKey("openExpand")) {
                // Bundle.getBoolean returns false for a null value, so unlike the SavedStateHandle
                // path this never throws.
                __openExpand = bundle.getBoolean("openExpand")
            } else {
                __openExpand = false
            }
            return WordBottomSheetDialogFragmentArgs(__selectedWordData, __enterFrom, __openExpand)
        }

        /**
         * Follows the same required and optional rules as fromBundle but reads typed values, so no
         * class loader setup is done here.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                WordBottomSheetDialogFragmentArgs {
            val __selectedWordData : LeitnerWordModel?
            if (savedStateHandle.contains("selectedWordData")) {
                if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
                    __selectedWordData = savedStateHandle.get<LeitnerWordModel?>("selectedWordData")
                } else {
                    throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__selectedWordData == null) {
                    throw IllegalArgumentException("Argument \"selectedWordData\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedWordData\" is missing and does not have an android:defaultValue")
            }
            val __enterFrom : EnterFromEnum?
            if (savedStateHandle.contains("enterFrom")) {
                if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java) ||
                        Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
                    __enterFrom = savedStateHandle.get<EnterFromEnum?>("enterFrom")
                } else {
                    throw UnsupportedOperationException(EnterFromEnum::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__enterFrom == null) {
                    throw IllegalArgumentException("Argument \"enterFrom\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"enterFrom\" is missing and does not have an android:defaultValue")
            }
            val __openExpand : Boolean?
            if (savedStateHandle.contains("openExpand")) {
                // The type is inferred as Boolean?. A stored value of another type fails the cast,
                // and an explicit null is rejected below instead of becoming false.
                __openExpand = savedStateHandle["openExpand"]
                if (__openExpand == null) {
                    throw IllegalArgumentException("Argument \"openExpand\" of type boolean does not support null values")
                }
            } else {
                __openExpand = false
            }
            // Reaching this point requires both required values to be non-null, which the checks
            // above ensure by throwing.
            return WordBottomSheetDialogFragmentArgs(__selectedWordData, __enterFrom, __openExpand)
        }
    }
}
