/*
 * Holds the dialog's single required navigation argument, the integer fileType, and converts it to
 * and from a Bundle or a SavedStateHandle under the same key. Both factory methods throw
 * IllegalArgumentException when the key is absent, so callers must always supply it.
 */
package com.talvelio.ui.main.lesson

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DeleteBrokenFileDialogFragmentArgs(
  val fileType: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("fileType", this.fileType)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("fileType", this.fileType)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeleteBrokenFileDialogFragmentArgs {
      // Points the bundle at this class's loader before any value is read from it.
      bundle.classLoader = DeleteBrokenFileDialogFragmentArgs::class.java.classLoader
      val __fileType : Int
      if (bundle.containsKey("fileType")) {
        __fileType = bundle.getInt("fileType")
      } else {
        throw IllegalArgumentException("Required argument \"fileType\" is missing and does not have an android:defaultValue")
      }
      return DeleteBrokenFileDialogFragmentArgs(__fileType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        DeleteBrokenFileDialogFragmentArgs {
      val __fileType : Int?
      if (savedStateHandle.contains("fileType")) {
        __fileType = savedStateHandle["fileType"]
        // A key stored with a null value is present but unusable, so it is rejected separately
        // from a missing key.
        if (__fileType == null) {
          throw IllegalArgumentException("Argument \"fileType\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fileType\" is missing and does not have an android:defaultValue")
      }
      return DeleteBrokenFileDialogFragmentArgs(__fileType)
    }
  }
}
