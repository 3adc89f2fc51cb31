/*
 * Carries the single Boolean navigation argument defaultStorage. It converts that value to and
 * from a Bundle or a SavedStateHandle under the same "defaultStorage" key, so a value written by
 * toBundle or toSavedStateHandle reads back through the matching factory. Both factories reject a
 * missing key rather than falling back to a default.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class StorageDialogFragmentArgs(
    val defaultStorage: Boolean,
): NavArgs {
    fun toBundle(): Bundle = Bundle().also {
        it.putBoolean("defaultStorage", this.defaultStorage)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        it["defaultStorage"] = this.defaultStorage
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StorageDialogFragmentArgs {
            bundle.classLoader = StorageDialogFragmentArgs::class.java.classLoader

            // getBoolean returns false for an absent key, so containsKey is checked first. This
            // turns a missing argument into an IllegalArgumentException instead of a silent false.
            return StorageDialogFragmentArgs(
                if (bundle.containsKey("defaultStorage"))
                    bundle.getBoolean("defaultStorage")
                else
                    throw IllegalArgumentException("Required argument \"defaultStorage\" is missing and does not have an android:defaultValue"),
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StorageDialogFragmentArgs {
            // Unlike a Bundle, a handle can hold null under an existing key. A present but null
            // entry therefore throws its own error, separate from the one for a missing key.
            return StorageDialogFragmentArgs(
                if (savedStateHandle.contains("defaultStorage"))
                    savedStateHandle["defaultStorage"]
                        ?: throw IllegalArgumentException("Argument \"defaultStorage\" of type boolean does not support null values")
                else
                    throw IllegalArgumentException("Required argument \"defaultStorage\" is missing and does not have an android:defaultValue"),
            )
        }
    }
}
