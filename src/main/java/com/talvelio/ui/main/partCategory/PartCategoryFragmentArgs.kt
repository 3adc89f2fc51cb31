/*
 * Carries the part-category screen's two navigation arguments, a required PartCategoryInputModel
 * and a language string that defaults to "english", and converts them to and from a Bundle or a
 * SavedStateHandle. toBundle and toSavedStateHandle write both values under the keys
 * "partCategoryInput" and "language", and fromBundle and fromSavedStateHandle read them back, so
 * those key strings must stay identical in all four methods. Every method checks the model class
 * at runtime to choose the Parcelable or the Serializable route. Each throws
 * UnsupportedOperationException if the class is neither. Reading throws IllegalArgumentException
 * when the input is missing or null, but a missing language falls back to "english".
 */
package com.talvelio.ui.main.partCategory

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.data.models.PartCategoryInputModel
import java.io.Serializable

data class PartCategoryFragmentArgs(
        val partCategoryInput: PartCategoryInputModel,
        val language: String = "english"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a model implementing both interfaces is always stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
            result.putParcelable("partCategoryInput", this.partCategoryInput as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
            result.putSerializable("partCategoryInput", this.partCategoryInput as Serializable)
        } else {
            throw UnsupportedOperationException(PartCategoryInputModel::class.java.name + " must" +
                    " implement Parcelable or Serializable or must be an Enum.")
        }
        // language is written even when it equals the default, so a later fromBundle always finds
        // the key and never needs the fallback.
        result.putString("language", this.language)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
            result.set("partCategoryInput", this.partCategoryInput as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
            result.set("partCategoryInput", this.partCategoryInput as Serializable)
        } else {
            throw UnsupportedOperationException(PartCategoryInputModel::class.java.name + " must" +
                    " implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("language", this.language)
        return result
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PartCategoryFragmentArgs {
            // The Bundle needs a class loader that can see the app's own classes before it
            // unmarshals the Parcelable model; this is set before any value is read.
            bundle.classLoader = PartCategoryFragmentArgs::class.java.classLoader
            val __partCategoryInput : PartCategoryInputModel?
            if (bundle.containsKey("partCategoryInput")) {
                if (Parcelable::class.java.isAssignableFrom(PartCategoryInputModel::class.java) ||
                                Serializable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
                    // bundle.get returns the stored object however it was put, so one cast covers
                    // both the Parcelable and the Serializable route.
                    __partCategoryInput = bundle.get("partCategoryInput") as PartCategoryInputModel?
                  if (__partCategoryInput == null) {
                    throw IllegalArgumentException("Argument \"partCategoryInput\" is marked as non-null but was passed a null value.")
                  }
                } else {
                    throw UnsupportedOperationException(PartCategoryInputModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
              throw IllegalArgumentException("Required argument \"partCategoryInput\" is missing and does not have an android:defaultValue")
            }
            val __language : String
            if (bundle.containsKey("language")) {
                // A key that is present with a null value is an error, unlike a missing key. For
                // example, no "language" key gives "english", while a "language" key holding null
                // throws here.
                __language = bundle.getString("language") ?: throw IllegalArgumentException("Argument \"language\" is marked as non-null but was passed a null value.")
            } else {
                __language = "english"
            }
            return PartCategoryFragmentArgs(__partCategoryInput, __language)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PartCategoryFragmentArgs {
            // Follows the same order and rules as fromBundle, reading through contains and get on
            // the handle instead of the Bundle.
            val __partCategoryInput : PartCategoryInputModel?
            if (savedStateHandle.contains("partCategoryInput")) {
                if (Parcelable::class.java.isAssignableFrom(PartCategoryInputModel::class.java) ||
                                Serializable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
                    __partCategoryInput = savedStateHandle.get<PartCategoryInputModel?>("partCategoryInput")
                  if (__partCategoryInput == null) {
                    throw IllegalArgumentException("Argument \"partCategoryInput\" is marked as non-null but was passed a null value")
                  }
                } else {
                    throw UnsupportedOperationException(PartCategoryInputModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
              throw IllegalArgumentException("Required argument \"partCategoryInput\" is missing and does not have an android:defaultValue")
            }
            val __language : String?
            if (savedStateHandle.contains("language")) {
                // A present key with a null value throws, as in fromBundle; only an absent key
                // takes the "english" default.
                __language = savedStateHandle.get<String?>("language")
                if (__language == null) {
                  throw IllegalArgumentException("Argument \"language\" is marked as non-null but was passed a null value")
                }
            } else {
                __language = "english"
            }
            return PartCategoryFragmentArgs(__partCategoryInput, __language)
        }
    }
}
