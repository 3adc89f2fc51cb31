/*
 * Holds the single language navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "language". Writers store the value as it is. Both readers fall
 * back to "english" when the key is absent and throw IllegalArgumentException when the key is
 * present but holds null, so the two read paths share the same default and rejection rule.
 */
package com.talvelio.ui.main.category

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GeneralCategoryFragmentArgs(
    val language: String = "english"
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("language", this.language)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("language", this.language)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GeneralCategoryFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = GeneralCategoryFragmentArgs::class.java.classLoader
            val __language : String?
            if (bundle.containsKey("language")) {
                __language = bundle.getString("language")
                if (__language == null) {
                    throw IllegalArgumentException("Argument \"language\" is marked as non-null but was passed a null value.")
                }
            } else {
                // An absent key gives the same default as the constructor, so a fragment opened
                // with no arguments reads "english".
                __language = "english"
            }
            return GeneralCategoryFragmentArgs(__language)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                GeneralCategoryFragmentArgs {
            val __language : String?
            if (savedStateHandle.contains("language")) {
                __language = savedStateHandle["language"]
                if (__language == null) {
                    throw IllegalArgumentException("Argument \"language\" is marked as non-null but was passed a null value")
                }
            } else {
                __language = "english"
            }
            return GeneralCategoryFragmentArgs(__language)
        }
    }
}
