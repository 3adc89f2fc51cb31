/*
 * Holds the one required partId argument for the add-part-comment bottom sheet and converts it to
 * and from a Bundle or a SavedStateHandle, always under the key "partId". The to-methods and
 * from-methods must use the same key, or reading the argument back fails with
 * IllegalArgumentException.
 */
package com.talvelio.ui.main.part.addPartComment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddPartCommentBottomSheetDialogFragmentArgs(
  val partId: Long
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("partId", this.partId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("partId", this.partId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddPartCommentBottomSheetDialogFragmentArgs {
      bundle.setClassLoader(AddPartCommentBottomSheetDialogFragmentArgs::class.java.classLoader)
      val __partId : Long
      // Bundle.getLong returns 0 for an absent key, so presence is checked first and a missing
      // partId throws instead of quietly becoming 0.
      if (bundle.containsKey("partId")) {
        __partId = bundle.getLong("partId")
      } else {
        throw IllegalArgumentException("Required argument \"partId\" is missing and does not have an android:defaultValue")
      }
      return AddPartCommentBottomSheetDialogFragmentArgs(__partId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AddPartCommentBottomSheetDialogFragmentArgs {
      val __partId : Long?
      if (savedStateHandle.contains("partId")) {
        // The handle can hold null under a present key, so the value is read as a nullable Long
        // and null is rejected, since partId is a non-null Long.
        __partId = savedStateHandle["partId"]
        if (__partId == null) {
          throw IllegalArgumentException("Argument \"partId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"partId\" is missing and does not have an android:defaultValue")
      }
      return AddPartCommentBottomSheetDialogFragmentArgs(__partId)
    }
  }
}
