/*
 * Carries the navigation arguments for the remove-words screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys wid, leitnerWordState and sortedBy. leitnerWordState
 * is required, wid is an optional string, and sortedBy falls back to LAST_UPDATED when its key is
 * absent. Each enum value is stored as Parcelable or as Serializable, depending on which of the
 * two interfaces its class implements at runtime. Kotlin enums inherit Serializable from
 * java.lang.Enum, so the Serializable branch is taken unless the enum also implements Parcelable.
 * Reading the values back rejects a missing leitnerWordState, and a stored null for either enum,
 * with IllegalArgumentException.
 */
package com.talvelio.ui.main.leitner.remove

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum

import java.io.Serializable

data class LeitnerRemoveWordsFragmentArgs(
    val leitnerWordState: SearchWordScopeEnum,
    val wid: String? = null,
    val sortedBy: SortByWordLeitnerEnum = SortByWordLeitnerEnum.LAST_UPDATED
) : NavArgs {
    /**
     * Each cast below is reached only after isAssignableFrom has confirmed that the enum class
     * implements that interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // wid is written even when it is null, so the key exists and reads back as null.
        result.putString("wid", this.wid)
        // Parcelable is checked first, so an enum implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
            result.putParcelable("leitnerWordState", this.leitnerWordState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
            result.putSerializable("leitnerWordState", this.leitnerWordState as Serializable)
        } else {
            // Reached only when the enum class implements neither interface, because the value
            // then cannot be put into a Bundle.
            throw UnsupportedOperationException(SearchWordScopeEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
            result.putParcelable("sortedBy", this.sortedBy as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
            result.putSerializable("sortedBy", this.sortedBy as Serializable)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("wid", this.wid)
        if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
            result.set("leitnerWordState", this.leitnerWordState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
            result.set("leitnerWordState", this.leitnerWordState as Serializable)
        } else {
            throw UnsupportedOperationException(SearchWordScopeEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
            result.set("sortedBy", this.sortedBy as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
            result.set("sortedBy", this.sortedBy as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LeitnerRemoveWordsFragmentArgs {
            // The class loader is set so that Parcelable or Serializable values unmarshal against
            // the app's classes.
            bundle.classLoader = LeitnerRemoveWordsFragmentArgs::class.java.classLoader
            val __wid : String?
            if (bundle.containsKey("wid")) {
                __wid = bundle.getString("wid")
            } else {
                __wid = null
            }
            val __leitnerWordState : SearchWordScopeEnum?
            if (bundle.containsKey("leitnerWordState")) {
                if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java) ||
                        Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
                    // bundle.get returns the stored object and casts it back to the enum. A value
                    // of another type stored under this key would throw ClassCastException here.
                    __leitnerWordState = bundle.get("leitnerWordState") as SearchWordScopeEnum?
                    if (__leitnerWordState == null) {
                        throw IllegalArgumentException("Argument \"leitnerWordState\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SearchWordScopeEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key is an error for leitnerWordState, while sortedBy has a default
                // below.
                throw IllegalArgumentException("Required argument \"leitnerWordState\" is missing and does not have an android:defaultValue")
            }
            val __sortedBy : SortByWordLeitnerEnum?
            if (bundle.containsKey("sortedBy")) {
                if (Parcelable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java) ||
                        Serializable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
                    __sortedBy = bundle.get("sortedBy") as SortByWordLeitnerEnum?
                    if (__sortedBy == null) {
                        throw IllegalArgumentException("Argument \"sortedBy\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SortByWordLeitnerEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The default applies only when the key is absent; a key that is present but holds
                // null throws above.
                __sortedBy = SortByWordLeitnerEnum.LAST_UPDATED
            }
            // The constructor order is leitnerWordState, wid, sortedBy, which differs from the
            // order in which the values are read.
            return LeitnerRemoveWordsFragmentArgs(__leitnerWordState, __wid, __sortedBy)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LeitnerRemoveWordsFragmentArgs {
            val __wid : String?
            if (savedStateHandle.contains("wid")) {
                __wid = savedStateHandle["wid"]
            } else {
                __wid = null
            }
            val __leitnerWordState : SearchWordScopeEnum?
            if (savedStateHandle.contains("leitnerWordState")) {
                if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java) ||
                        Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
                    // The stored value is read as the nullable enum type, so the null check below
                    // is what enforces the required argument.
                    __leitnerWordState = savedStateHandle["leitnerWordState"]
                    if (__leitnerWordState == null) {
                        throw IllegalArgumentException("Argument \"leitnerWordState\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(SearchWordScopeEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"leitnerWordState\" is missing and does not have an android:defaultValue")
            }
            val __sortedBy : SortByWordLeitnerEnum?
            if (savedStateHandle.contains("sortedBy")) {
                if (Parcelable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java) ||
                        Serializable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
                    __sortedBy = savedStateHandle["sortedBy"]
                    if (__sortedBy == null) {
                        throw IllegalArgumentException("Argument \"sortedBy\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(SortByWordLeitnerEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // As in fromBundle, the default is used only when the key is absent entirely.
                __sortedBy = SortByWordLeitnerEnum.LAST_UPDATED
            }
            return LeitnerRemoveWordsFragmentArgs(__leitnerWordState, __wid, __sortedBy)
        }
    }
}
