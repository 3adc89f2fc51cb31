/*
 * Carries six optional strings for the popup bottom sheet and converts them to and from a Bundle
 * or a SavedStateHandle under matching literal keys. Both writers store all six keys, null ones
 * included, and both readers fall back to null when a key is absent. So a round trip through
 * either container gives back an instance equal to the one written. The key strings are repeated
 * in every writer and reader, so renaming a key on one side only makes the reader silently return
 * null for that field.
 */
package com.talvelio.ui.main.popUpDialog

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Every field is nullable and defaults to null, so a popup can be described with any subset of the
 * six values.
 */
data class PopupBottomSheetDialogFragmentArgs(
    val title: String? = null,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val submitLabel: String? = null,
    val submitLink: String? = null,
    val dismissLabel: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null value is still stored under its key, so containsKey is later true and fromBundle
        // reads that null back, which matches the absent-key result.
        result.putString("title", this.title)
        result.putString("subtitle", this.subtitle)
        result.putString("imageUrl", this.imageUrl)
        result.putString("submitLabel", this.submitLabel)
        result.putString("submitLink", this.submitLink)
        result.putString("dismissLabel", this.dismissLabel)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Null entries are written to the handle as well, so contains reports true for every key
        // of an instance built here.
        result["title"] = this.title
        result["subtitle"] = this.subtitle
        result["imageUrl"] = this.imageUrl
        result["submitLabel"] = this.submitLabel
        result["submitLink"] = this.submitLink
        result["dismissLabel"] = this.dismissLabel
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PopupBottomSheetDialogFragmentArgs {
            // Sets the class loader the Bundle uses when it unparcels its contents, and this
            // happens before any key is read.
            bundle.setClassLoader(PopupBottomSheetDialogFragmentArgs::class.java.classLoader)
            // Each field checks containsKey before reading, so a missing key and a stored null
            // both produce null, the same as the constructor default.
            val __result = PopupBottomSheetDialogFragmentArgs(
                title = if (bundle.containsKey("title")) {
                    bundle.getString("title")
                } else {
                    null
                },
                subtitle = if (bundle.containsKey("subtitle")) {
                    bundle.getString("subtitle")
                } else {
                    null
                },
                imageUrl = if (bundle.containsKey("imageUrl")) {
                    bundle.getString("imageUrl")
                } else {
                    null
                },
                submitLabel = if (bundle.containsKey("submitLabel")) {
                    bundle.getString("submitLabel")
                } else {
                    null
                },
                submitLink = if (bundle.containsKey("submitLink")) {
                    bundle.getString("submitLink")
                } else {
                    null
                },
                dismissLabel = if (bundle.containsKey("dismissLabel")) {
                    bundle.getString("dismissLabel")
                } else {
                    null
                }
            )
            return __result
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PopupBottomSheetDialogFragmentArgs {
            // Mirrors fromBundle key for key, using contains and the indexed get on the handle
            // instead of containsKey and getString.
            val __result = PopupBottomSheetDialogFragmentArgs(
                title = if (savedStateHandle.contains("title")) {
                    savedStateHandle["title"]
                } else {
                    null
                },
                subtitle = if (savedStateHandle.contains("subtitle")) {
                    savedStateHandle["subtitle"]
                } else {
                    null
                },
                imageUrl = if (savedStateHandle.contains("imageUrl")) {
                    savedStateHandle["imageUrl"]
                } else {
                    null
                },
                submitLabel = if (savedStateHandle.contains("submitLabel")) {
                    savedStateHandle["submitLabel"]
                } else {
                    null
                },
                submitLink = if (savedStateHandle.contains("submitLink")) {
                    savedStateHandle["submitLink"]
                } else {
                    null
                },
                dismissLabel = if (savedStateHandle.contains("dismissLabel")) {
                    savedStateHandle["dismissLabel"]
                } else {
                    null
                }
            )
            return __result
        }
    }
}
