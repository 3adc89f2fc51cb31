/*
 * Navigation argument holder for one optional avatar string, stored under the key "avatar" in
 * either a Bundle or a SavedStateHandle. Reading from either source gives an empty string when the
 * key is absent. It gives null when the key holds null.
 */
package com.talvelio.ui.main.home.drawerItems.profile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class RemoveAvatarDialogFragmentArgs(
  val avatar: String? = ""
) : NavArgs {
  /**
   * Writes the avatar as is, so a null avatar is stored as a null string rather than left out.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("avatar", this.avatar)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("avatar", this.avatar)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RemoveAvatarDialogFragmentArgs {
      bundle.setClassLoader(RemoveAvatarDialogFragmentArgs::class.java.classLoader)
      // An absent key falls back to "", while a present key is read as stored, null included.
      val __avatar : String?
      if (bundle.containsKey("avatar")) {
        __avatar = bundle.getString("avatar")
      } else {
        __avatar = ""
      }
      return RemoveAvatarDialogFragmentArgs(__avatar)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RemoveAvatarDialogFragmentArgs {
      val __avatar : String?
      if (savedStateHandle.contains("avatar")) {
        __avatar = savedStateHandle["avatar"]
      } else {
        __avatar = ""
      }
      return RemoveAvatarDialogFragmentArgs(__avatar)
    }
  }
}
