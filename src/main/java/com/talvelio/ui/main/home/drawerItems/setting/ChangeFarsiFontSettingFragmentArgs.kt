/*
 * Carries the single boolean navigation argument isLeitnerSetting for the Farsi font settings
 * screen. It converts the argument to and from a Bundle or a SavedStateHandle, always under the
 * same "isLeitnerSetting" key. Both readers fall back to false when the key is absent, matching
 * the constructor default, so a round trip through either container keeps the value.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ChangeFarsiFontSettingFragmentArgs(
    val isLeitnerSetting: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isLeitnerSetting", this.isLeitnerSetting)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isLeitnerSetting", this.isLeitnerSetting)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeFarsiFontSettingFragmentArgs {
            bundle.setClassLoader(ChangeFarsiFontSettingFragmentArgs::class.java.classLoader)
            val __isLeitnerSetting : Boolean
            // A missing key yields false here, and getBoolean cannot return null, so this path
            // never throws.
            if (bundle.containsKey("isLeitnerSetting")) {
                __isLeitnerSetting = bundle.getBoolean("isLeitnerSetting")
            } else {
                __isLeitnerSetting = false
            }
            return ChangeFarsiFontSettingFragmentArgs(__isLeitnerSetting)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChangeFarsiFontSettingFragmentArgs {
            val __isLeitnerSetting : Boolean?
            if (savedStateHandle.contains("isLeitnerSetting")) {
                // A SavedStateHandle can hold an explicit null under the key, which a non-null
                // Boolean cannot represent. So a key that is present but null throws, instead of
                // defaulting to false as a missing key does.
                __isLeitnerSetting = savedStateHandle["isLeitnerSetting"]
                if (__isLeitnerSetting == null) {
                    throw IllegalArgumentException("Argument \"isLeitnerSetting\" of type boolean does not support null values")
                }
            } else {
                __isLeitnerSetting = false
            }
            return ChangeFarsiFontSettingFragmentArgs(__isLeitnerSetting)
        }
    }
}
