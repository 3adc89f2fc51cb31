/*
 * Holds the single language argument for the general search screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "language". The value is non-null and defaults to
 * "english". A missing key falls back to that default, while a key that is present but holds null
 * throws IllegalArgumentException. Because both writers always store a non-null string, reading
 * their own output never throws.
 */
package com.talvelio.ui.main.search

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GeneralSearchFragmentArgs(
    val language: String = "english"
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // language can never be null here, so the key is always written with a real string value.
        result.putString("language", this.language)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["language"] = this.language
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GeneralSearchFragmentArgs {
            // The class loader is set before the lookup, in the same order as in the other
            // argument readers.
            bundle.setClassLoader(GeneralSearchFragmentArgs::class.java.classLoader)
            val __result = GeneralSearchFragmentArgs(
                language = if (bundle.containsKey("language")) {
                    // Example: a Bundle without the key yields "english", but a Bundle whose
                    // "language" entry is null makes getString return null, and the elvis then
                    // throws.
                    bundle.getString("language")
                    ?: throw IllegalArgumentException("Argument \"language\" is marked as non-null but was passed a null value.")
                } else {
                    "english"
                }
            )
            return __result
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GeneralSearchFragmentArgs {
            val __result = GeneralSearchFragmentArgs(
                language = if (savedStateHandle.contains("language")) {
                    // The same rules apply to the handle: an absent key gives "english", while a
                    // stored null throws, and its message differs from the Bundle one only by the
                    // final period.
                    savedStateHandle["language"]
                    ?: throw IllegalArgumentException("Argument \"language\" is marked as non-null but was passed a null value")
                } else {
                    "english"
                }
            )
            return __result
        }
    }
}
