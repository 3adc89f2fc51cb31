/*
 * Carries one boolean navigation argument, isLeitnerSetting, to a destination and rebuilds it from
 * either a Bundle or a SavedStateHandle. The writers and readers all use the same key. Both
 * readers fall back to false when the key is absent, so a value written by toBundle or
 * toSavedStateHandle reads back unchanged.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ChangeEnglishFontSettingFragmentArgs(
  val isLeitnerSetting: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isLeitnerSetting", this.isLeitnerSetting)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isLeitnerSetting", this.isLeitnerSetting)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ChangeEnglishFontSettingFragmentArgs {
      bundle.setClassLoader(ChangeEnglishFontSettingFragmentArgs::class.java.classLoader)
      val __isLeitnerSetting : Boolean
      if (bundle.containsKey("isLeitnerSetting")) {
        __isLeitnerSetting = bundle.getBoolean("isLeitnerSetting")
      } else {
        __isLeitnerSetting = false
      }
      return ChangeEnglishFontSettingFragmentArgs(__isLeitnerSetting)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChangeEnglishFontSettingFragmentArgs {
      val __isLeitnerSetting : Boolean?
      if (savedStateHandle.contains("isLeitnerSetting")) {
        __isLeitnerSetting = savedStateHandle["isLeitnerSetting"]
        // A key that is present but holds null is rejected with an exception rather than
        // defaulted, because the field is a non-null Boolean.
        if (__isLeitnerSetting == null) {
          throw IllegalArgumentException("Argument \"isLeitnerSetting\" of type boolean does not support null values")
        }
      } else {
        // A missing key yields false, matching the constructor default and the fallback in
        // fromBundle.
        __isLeitnerSetting = false
      }
      return ChangeEnglishFontSettingFragmentArgs(__isLeitnerSetting)
    }
  }
}
