/*
 * Holds the two required arguments of the comment sheet and converts them to and from a Bundle or
 * a SavedStateHandle under the keys "selectedWordData" and "enterFrom". Writing chooses Parcelable
 * or Serializable storage by checking each declared type at runtime, and reading accepts either
 * form and casts it back. Both readers throw IllegalArgumentException when a key is absent or
 * holds null. Both writers and both readers throw UnsupportedOperationException when a type is
 * neither Parcelable nor Serializable. Writers and readers depend on the same key strings.
 */
package com.talvelio.ui.main.wordNavigationCommon.childPages.comment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import java.io.Serializable

data class ModifyCommentBottomSheetDialogFragmentArgs(
  val selectedWordData: LeitnerWordModel,
  val enterFrom: EnterFromEnum
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the declared class, not on the instance, and Parcelable is tried first,
    // so a type that implements both is stored as Parcelable. Every Kotlin enum is Serializable
    // through java.lang.Enum, so EnterFromEnum takes the putSerializable branch unless it also
    // implements Parcelable.
    if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
      result.putParcelable("selectedWordData", this.selectedWordData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
      result.putSerializable("selectedWordData", this.selectedWordData as Serializable)
    } else {
      throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.putParcelable("enterFrom", this.enterFrom as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.putSerializable("enterFrom", this.enterFrom as Serializable)
    } else {
      throw UnsupportedOperationException(EnterFromEnum::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Uses the same branching and keys as toBundle, so fromSavedStateHandle can read back what is
    // stored here.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
      result.set("selectedWordData", this.selectedWordData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
      result.set("selectedWordData", this.selectedWordData as Serializable)
    } else {
      throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.set("enterFrom", this.enterFrom as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.set("enterFrom", this.enterFrom as Serializable)
    } else {
      throw UnsupportedOperationException(EnterFromEnum::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ModifyCommentBottomSheetDialogFragmentArgs {
      // Setting the class loader lets the bundle unparcel app classes such as LeitnerWordModel;
      // without it, reading a custom Parcelable can fail with ClassNotFoundException.
      bundle.setClassLoader(ModifyCommentBottomSheetDialogFragmentArgs::class.java.classLoader)
      val __selectedWordData : LeitnerWordModel?
      if (bundle.containsKey("selectedWordData")) {
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java) ||
            Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          // bundle.get returns the value in whichever form it was stored, so a single read covers
          // both the Parcelable and Serializable cases; a value of some other type fails the cast
          // with ClassCastException.
          __selectedWordData = bundle.get("selectedWordData") as LeitnerWordModel?
        } else {
          throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // There are two separate failures: a key that is present but holds null ends here, while a
        // key that is missing ends in the else branch with a different message.
        if (__selectedWordData == null) {
          throw IllegalArgumentException("Argument \"selectedWordData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedWordData\" is missing and does not have an android:defaultValue")
      }
      // enterFrom is checked only after selectedWordData, so if both are missing, only the
      // selectedWordData error is reported.
      val __enterFrom : EnterFromEnum?
      if (bundle.containsKey("enterFrom")) {
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          __enterFrom = bundle.get("enterFrom") as EnterFromEnum?
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__enterFrom == null) {
          throw IllegalArgumentException("Argument \"enterFrom\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"enterFrom\" is missing and does not have an android:defaultValue")
      }
      return ModifyCommentBottomSheetDialogFragmentArgs(__selectedWordData, __enterFrom)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ModifyCommentBottomSheetDialogFragmentArgs {
      // Mirrors fromBundle with the same key order and the same exceptions; it needs no class
      // loader step because values are read straight from the handle.
      val __selectedWordData : LeitnerWordModel?
      if (savedStateHandle.contains("selectedWordData")) {
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java) ||
            Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          __selectedWordData = savedStateHandle.get<LeitnerWordModel?>("selectedWordData")
        } else {
          throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // contains only reports that the key exists, so a key stored with a null value gets past
        // it and is rejected here.
        if (__selectedWordData == null) {
          throw IllegalArgumentException("Argument \"selectedWordData\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedWordData\" is missing and does not have an android:defaultValue")
      }
      val __enterFrom : EnterFromEnum?
      if (savedStateHandle.contains("enterFrom")) {
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          __enterFrom = savedStateHandle.get<EnterFromEnum?>("enterFrom")
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__enterFrom == null) {
          throw IllegalArgumentException("Argument \"enterFrom\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"enterFrom\" is missing and does not have an android:defaultValue")
      }
      return ModifyCommentBottomSheetDialogFragmentArgs(__selectedWordData, __enterFrom)
    }
  }
}
