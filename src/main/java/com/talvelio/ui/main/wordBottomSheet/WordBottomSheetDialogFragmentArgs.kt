/*
 * Carries the word sheet's three navigation arguments, a word model, an entry source and a hidden
 * flag, into and out of a Bundle or a SavedStateHandle. The keys "selectedWordData", "enterFrom"
 * and "hidden" are shared by both writers and both readers, so a key renamed in one place must be
 * renamed in all four. When writing, each object argument is stored as Parcelable if its class
 * allows it, otherwise as Serializable, and an UnsupportedOperationException is thrown if it is
 * neither. When reading, a missing or null required argument raises IllegalArgumentException,
 * while a missing "hidden" falls back to false.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import java.io.Serializable

/**
 * Both object arguments are required and non-null, and hidden defaults to false, the same fallback
 * the two readers use when the key is absent.
 */
data class WordBottomSheetDialogFragmentArgs(
  val selectedWordData: LeitnerWordModel,
  val enterFrom: EnterFromEnum,
  val hidden: Boolean = false
) : NavArgs {
  /**
   * The type checks test declared classes, not the runtime values, so the branch taken is the same
   * on every call.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a class that implements both interfaces is stored with
    // putParcelable.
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
    // Hidden is always written, even when false, so a bundle built here never relies on the
    // reader's default.
    result.putBoolean("hidden", this.hidden)
    return result
  }

  /**
   * Mirrors toBundle key for key and in the same branch order, but writes into a SavedStateHandle
   * through set.
   */
  fun toSavedStateHandle(): SavedStateHandle {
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
    result.set("hidden", this.hidden)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WordBottomSheetDialogFragmentArgs {
      // The class loader is set before any get call so that Parcelable values of this app's
      // classes can be unmarshalled.
      bundle.setClassLoader(WordBottomSheetDialogFragmentArgs::class.java.getClassLoader())
      val __selectedWordData : LeitnerWordModel?
      if (bundle.containsKey("selectedWordData")) {
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java) ||
            Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          // Bundle.get returns the stored object whether it went in as Parcelable or Serializable,
          // so a single cast back covers both cases.
          __selectedWordData = bundle.get("selectedWordData") as LeitnerWordModel?
        } else {
          throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected separately from a missing key, and each
        // case gets its own message.
        if (__selectedWordData == null) {
          throw IllegalArgumentException("Argument \"selectedWordData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedWordData\" is missing and does not have an android:defaultValue")
      }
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
      val __hidden : Boolean
      // Hidden is optional. If it is absent the value is false, and if it is present getBoolean
      // reads it directly.
      if (bundle.containsKey("hidden")) {
        __hidden = bundle.getBoolean("hidden")
      } else {
        __hidden = false
      }
      return WordBottomSheetDialogFragmentArgs(__selectedWordData, __enterFrom, __hidden)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WordBottomSheetDialogFragmentArgs
        {
      val __selectedWordData : LeitnerWordModel?
      if (savedStateHandle.contains("selectedWordData")) {
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java) ||
            Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          // The handle returns whatever object was set, so reading needs no separate Parcelable or
          // Serializable path.
          __selectedWordData = savedStateHandle.get<LeitnerWordModel?>("selectedWordData")
        } else {
          throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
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
      // Unlike fromBundle, a present but null hidden is rejected here. Bundle.getBoolean would
      // quietly return false for a null entry, but the typed get on the handle returns the null
      // itself.
      val __hidden : Boolean?
      if (savedStateHandle.contains("hidden")) {
        __hidden = savedStateHandle.get<Boolean?>("hidden")
        if (__hidden == null) {
          throw IllegalArgumentException("Argument \"hidden\" of type boolean does not support null values")
        }
      } else {
        __hidden = false
      }
      // For example, a handle holding only selectedWordData and enterFrom gives hidden = false. A
      // handle where "hidden" maps to null throws before this line is reached.
      return WordBottomSheetDialogFragmentArgs(__selectedWordData, __enterFrom, __hidden)
    }
  }
}
