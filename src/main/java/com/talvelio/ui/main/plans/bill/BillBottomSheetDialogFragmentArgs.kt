/*
 * Holds the arguments for the bill bottom sheet and converts them to and from a Bundle or a
 * SavedStateHandle under six fixed keys. Writers and readers share the same key strings, so
 * changing one key name means changing it in all four methods. Variation, enterFrom and
 * monetizeLocation are required and non-null. The readers fall back to 0 for purchaseAmount and to
 * null for pid and translate. For each object-typed argument, the writer checks at runtime whether
 * the declared class implements Parcelable or Serializable and stores it that way, while the
 * readers use a plain get and accept either form.
 */
package com.talvelio.ui.main.plans.bill

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.responses.Variation
import java.io.Serializable

/**
 * Because this is a data class, a round trip through toBundle and then fromBundle gives back an
 * object equal to the original. The constructor defaults match the readers' fallbacks for keys
 * that are absent.
 */
data class BillBottomSheetDialogFragmentArgs(
  val variation: Variation,
  val enterFrom: EnterFromEnum,
  val monetizeLocation: MonetizeLocationEnum,
  val purchaseAmount: Int = 0,
  val pid: String? = null,
  val translate: String? = null
) : NavArgs {
  /**
   * The casts below are reached only after isAssignableFrom has shown that the class implements
   * the target interface, so the compiler's cast warning is suppressed rather than acted on.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as
    // Parcelable. The test depends only on the class, so every call takes the same branch.
    if (Parcelable::class.java.isAssignableFrom(Variation::class.java)) {
      result.putParcelable("variation", this.variation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Variation::class.java)) {
      result.putSerializable("variation", this.variation as Serializable)
    } else {
      // This is reached only when the type implements neither interface. The message names enums
      // because every Kotlin enum is Serializable through java.lang.Enum.
      throw UnsupportedOperationException(Variation::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // This is written even when it is 0, so the key is always present for readers.
    result.putInt("purchaseAmount", this.purchaseAmount)
    if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.putParcelable("enterFrom", this.enterFrom as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.putSerializable("enterFrom", this.enterFrom as Serializable)
    } else {
      throw UnsupportedOperationException(EnterFromEnum::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
      result.putParcelable("monetizeLocation", this.monetizeLocation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
      result.putSerializable("monetizeLocation", this.monetizeLocation as Serializable)
    } else {
      throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Writing a null String still creates the key, so containsKey is true on read and fromBundle
    // returns null for it, matching the original.
    result.putString("pid", this.pid)
    result.putString("translate", this.translate)
    return result
  }

  /**
   * This mirrors toBundle key for key, so fromSavedStateHandle can read the result back to an
   * equal object.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Variation::class.java)) {
      result.set("variation", this.variation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Variation::class.java)) {
      result.set("variation", this.variation as Serializable)
    } else {
      throw UnsupportedOperationException(Variation::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The Int is boxed, so fromSavedStateHandle can read it back as Int? and check it for null.
    result.set("purchaseAmount", this.purchaseAmount)
    if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.set("enterFrom", this.enterFrom as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.set("enterFrom", this.enterFrom as Serializable)
    } else {
      throw UnsupportedOperationException(EnterFromEnum::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
      result.set("monetizeLocation", this.monetizeLocation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
      result.set("monetizeLocation", this.monetizeLocation as Serializable)
    } else {
      throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Setting null keeps the key present, so the reader's contains check succeeds and yields null.
    result.set("pid", this.pid)
    result.set("translate", this.translate)
    return result
  }

  companion object {
    /**
     * JvmStatic lets Java callers use this as a static method on the class.
     */
    @JvmStatic
    @Suppress("CAST_NEVER_SUCCEEDS")
    public fun fromBundle(bundle: Bundle): BillBottomSheetDialogFragmentArgs {
      // The Bundle's class loader is set to the app's loader before reading, so Parcelable values
      // of app classes can be unparcelled.
      bundle.classLoader = BillBottomSheetDialogFragmentArgs::class.java.classLoader
      // This is nullable because get can return null. Once the check below passes, a smart cast
      // lets it go to the non-null constructor parameter.
      val __variation : Variation?
      if (bundle.containsKey("variation")) {
        if (Parcelable::class.java.isAssignableFrom(Variation::class.java) ||
            Serializable::class.java.isAssignableFrom(Variation::class.java)) {
          // This cast throws ClassCastException if the key holds a value of some other type.
          __variation = bundle.get("variation") as Variation?
        } else {
          throw UnsupportedOperationException(Variation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but null fails here, with a different message from a missing key.
        if (__variation == null) {
          throw IllegalArgumentException("Argument \"variation\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"variation\" is missing and does not have an android:defaultValue")
      }
      val __purchaseAmount : Int
      // A Bundle without this key yields 0. Bundle.getInt also returns 0 if the key maps to null.
      if (bundle.containsKey("purchaseAmount")) {
        __purchaseAmount = bundle.getInt("purchaseAmount")
      } else {
        __purchaseAmount = 0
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
      val __monetizeLocation : MonetizeLocationEnum?
      if (bundle.containsKey("monetizeLocation")) {
        if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
          __monetizeLocation = bundle.get("monetizeLocation") as MonetizeLocationEnum?
        } else {
          throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__monetizeLocation == null) {
          throw IllegalArgumentException("Argument \"monetizeLocation\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"monetizeLocation\" is missing and does not have an android:defaultValue")
      }
      val __pid : String?
      if (bundle.containsKey("pid")) {
        __pid = bundle.getString("pid")
      } else {
        __pid = null
      }
      val __translate : String?
      if (bundle.containsKey("translate")) {
        __translate = bundle.getString("translate")
      } else {
        __translate = null
      }
      // The arguments are positional and follow the constructor order: variation, enterFrom,
      // monetizeLocation, purchaseAmount, pid, translate.
      return BillBottomSheetDialogFragmentArgs(__variation, __enterFrom, __monetizeLocation,
          __purchaseAmount, __pid, __translate)
    }

    @JvmStatic
    @Suppress("CAST_NEVER_SUCCEEDS")
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        BillBottomSheetDialogFragmentArgs {
      val __variation : Variation?
      if (savedStateHandle.contains("variation")) {
        if (Parcelable::class.java.isAssignableFrom(Variation::class.java) ||
            Serializable::class.java.isAssignableFrom(Variation::class.java)) {
          __variation = savedStateHandle.get<Variation?>("variation")
        } else {
          throw UnsupportedOperationException(Variation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__variation == null) {
          throw IllegalArgumentException("Argument \"variation\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"variation\" is missing and does not have an android:defaultValue")
      }
      val __purchaseAmount : Int?
      if (savedStateHandle.contains("purchaseAmount")) {
        // Unlike the Bundle path, a key that is present but holds null is rejected here instead of
        // becoming 0.
        __purchaseAmount = savedStateHandle["purchaseAmount"]
        if (__purchaseAmount == null) {
          throw IllegalArgumentException("Argument \"purchaseAmount\" of type integer does not support null values")
        }
      } else {
        __purchaseAmount = 0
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
      val __monetizeLocation : MonetizeLocationEnum?
      if (savedStateHandle.contains("monetizeLocation")) {
        if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
          __monetizeLocation = savedStateHandle.get<MonetizeLocationEnum?>("monetizeLocation")
        } else {
          throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__monetizeLocation == null) {
          throw IllegalArgumentException("Argument \"monetizeLocation\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"monetizeLocation\" is missing and does not have an android:defaultValue")
      }
      val __pid : String?
      if (savedStateHandle.contains("pid")) {
        __pid = savedStateHandle["pid"]
      } else {
        __pid = null
      }
      val __translate : String?
      if (savedStateHandle.contains("translate")) {
        __translate = savedStateHandle["translate"]
      } else {
        __translate = null
      }
      // Each required value has passed its null check by this point, so the smart casts to
      // non-null types hold.
      return BillBottomSheetDialogFragmentArgs(__variation, __enterFrom, __monetizeLocation,
          __purchaseAmount, __pid, __translate)
    }
  }
}
