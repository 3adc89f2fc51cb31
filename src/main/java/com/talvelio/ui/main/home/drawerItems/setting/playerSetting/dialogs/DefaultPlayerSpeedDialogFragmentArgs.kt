/*
 * Carries the dialog's one required Float argument, "playerSpeed", and converts it to and from a
 * Bundle or a SavedStateHandle under that same key. Both factory methods throw
 * IllegalArgumentException when the key is missing, because the argument has no default value.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DefaultPlayerSpeedDialogFragmentArgs(
  val playerSpeed: Float
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putFloat("playerSpeed", this.playerSpeed)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("playerSpeed", this.playerSpeed)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DefaultPlayerSpeedDialogFragmentArgs {
      bundle.setClassLoader(DefaultPlayerSpeedDialogFragmentArgs::class.java.classLoader)
      val __playerSpeed : Float
      if (bundle.containsKey("playerSpeed")) {
        // The containsKey check comes first because getFloat would otherwise return 0.0 for a
        // missing key and hide the error.
        __playerSpeed = bundle.getFloat("playerSpeed")
      } else {
        throw IllegalArgumentException("Required argument \"playerSpeed\" is missing and does not have an android:defaultValue")
      }
      return DefaultPlayerSpeedDialogFragmentArgs(__playerSpeed)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DefaultPlayerSpeedDialogFragmentArgs {
      val __playerSpeed : Float?
      if (savedStateHandle.contains("playerSpeed")) {
        // The variable is declared as Float? because a SavedStateHandle can hold an explicit null
        // under the key. A float argument cannot take null, so a null value is rejected here.
        __playerSpeed = savedStateHandle["playerSpeed"]
        if (__playerSpeed == null) {
          throw IllegalArgumentException("Argument \"playerSpeed\" of type float does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"playerSpeed\" is missing and does not have an android:defaultValue")
      }
      // The null check above smart-casts the value to Float for the constructor.
      return DefaultPlayerSpeedDialogFragmentArgs(__playerSpeed)
    }
  }
}
