/*
 * Carries seven arguments for a subscription bottom sheet and converts them to and from a Bundle
 * or a SavedStateHandle. toBundle and toSavedStateHandle write each field under a key equal to its
 * property name, and fromBundle and fromSavedStateHandle read the same keys back, so any key
 * renamed on one side must be renamed on the other. Readers check fields in declaration order and
 * throw on the first required key that is missing or null. The three enum-typed fields are stored
 * as Parcelable if their type implements it, otherwise as Serializable. Only translate is
 * optional, and it falls back to null.
 */
package com.talvelio.ui.main.plans.allSubscriptions

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.FeaturesEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import java.io.Serializable

/**
 * Six required non-null fields and one optional translate field; the constructor order here is the
 * order that fromBundle and fromSavedStateHandle pass values back in.
 */
data class SubscriptionBottomSheetDialogFragmentArgs(
  val licenses: Array<String>,
  val pid: String,
  val partType: String,
  val enterFrom: EnterFromEnum,
  val monetizeLocation: MonetizeLocationEnum,
  val feature: FeaturesEnum,
  val translate: String? = null
) : NavArgs {
  /**
   * Builds a new Bundle that fromBundle can read back to equal field values; the same object can
   * be converted any number of times because nothing here changes its fields.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putStringArray("licenses", this.licenses)
    result.putString("pid", this.pid)
    result.putString("partType", this.partType)
    // Checks the declared class, not the runtime value, so every instance of a given enum type
    // takes the same branch; Parcelable is checked first, so a type implementing both interfaces
    // is written as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.putParcelable("enterFrom", this.enterFrom as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
      result.putSerializable("enterFrom", this.enterFrom as Serializable)
    } else {
      // Reached only when the type implements neither interface; the Bundle is then discarded
      // half-filled, because the exception leaves this method before return.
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
    if (Parcelable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
      result.putParcelable("feature", this.feature as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
      result.putSerializable("feature", this.feature as Serializable)
    } else {
      throw UnsupportedOperationException(FeaturesEnum::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Written even when translate is null, so the key is always present; fromBundle then reads
    // null through getString, the same result it gives when the key is absent.
    result.putString("translate", this.translate)
    return result
  }

  /**
   * Mirrors toBundle key for key but stores values in a SavedStateHandle, for code that reads
   * arguments from that handle instead of a Bundle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("licenses", this.licenses)
    result.set("pid", this.pid)
    result.set("partType", this.partType)
    // Same type test as in toBundle; here the cast only chooses how the value is typed when passed
    // to set, because the handle stores the object under the key either way.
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
    if (Parcelable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
      result.set("feature", this.feature as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
      result.set("feature", this.feature as Serializable)
    } else {
      throw UnsupportedOperationException(FeaturesEnum::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // As in toBundle, a null translate is stored under its key rather than omitted, and
    // fromSavedStateHandle maps it back to null.
    result.set("translate", this.translate)
    return result
  }

  companion object {
    /**
     * JvmStatic lets Java callers use fromBundle and fromSavedStateHandle as static methods on the
     * class, without the Companion reference.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): SubscriptionBottomSheetDialogFragmentArgs {
      // Uses this class's loader so Parcelable or Serializable enum values can be resolved to app
      // classes when the Bundle is unpacked; without it the Bundle's default loader may not know
      // them.
      bundle.classLoader = SubscriptionBottomSheetDialogFragmentArgs::class.java.classLoader
      val __licenses : Array<String>?
      if (bundle.containsKey("licenses")) {
        __licenses = bundle.getStringArray("licenses")
        // containsKey is true for a key stored with a null value, so this null check is still
        // needed before the value can be used as non-null.
        if (__licenses == null) {
          throw IllegalArgumentException("Argument \"licenses\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"licenses\" is missing and does not have an android:defaultValue")
      }
      val __pid : String?
      if (bundle.containsKey("pid")) {
        __pid = bundle.getString("pid")
        if (__pid == null) {
          throw IllegalArgumentException("Argument \"pid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
      }
      val __partType : String?
      if (bundle.containsKey("partType")) {
        __partType = bundle.getString("partType")
        if (__partType == null) {
          throw IllegalArgumentException("Argument \"partType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"partType\" is missing and does not have an android:defaultValue")
      }
      val __enterFrom : EnterFromEnum?
      if (bundle.containsKey("enterFrom")) {
        // The same class-level type test as the writers; reading with the untyped get and a cast
        // works for both storage forms, and a value of some other type makes the cast throw
        // ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          __enterFrom = bundle.get("enterFrom") as EnterFromEnum?
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that exists but holds null is rejected here. For example, a Bundle whose enterFrom
        // key maps to null throws IllegalArgumentException even though licenses, pid and partType
        // were valid.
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
      val __feature : FeaturesEnum?
      if (bundle.containsKey("feature")) {
        if (Parcelable::class.java.isAssignableFrom(FeaturesEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
          __feature = bundle.get("feature") as FeaturesEnum?
        } else {
          throw UnsupportedOperationException(FeaturesEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__feature == null) {
          throw IllegalArgumentException("Argument \"feature\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"feature\" is missing and does not have an android:defaultValue")
      }
      // The only field that does not throw: an absent key and a key holding null both give
      // translate = null.
      val __translate : String?
      if (bundle.containsKey("translate")) {
        __translate = bundle.getString("translate")
      } else {
        __translate = null
      }
      // Reached only when all six required fields passed their checks, so the local values are
      // smart-cast to non-null for the constructor.
      return SubscriptionBottomSheetDialogFragmentArgs(__licenses, __pid, __partType, __enterFrom,
          __monetizeLocation, __feature, __translate)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SubscriptionBottomSheetDialogFragmentArgs {
      // Same rules and the same check order as fromBundle, read from a SavedStateHandle; no class
      // loader is set because the handle holds the objects themselves.
      val __licenses : Array<String>?
      if (savedStateHandle.contains("licenses")) {
        __licenses = savedStateHandle["licenses"]
        if (__licenses == null) {
          throw IllegalArgumentException("Argument \"licenses\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"licenses\" is missing and does not have an android:defaultValue")
      }
      val __pid : String?
      if (savedStateHandle.contains("pid")) {
        __pid = savedStateHandle["pid"]
        if (__pid == null) {
          throw IllegalArgumentException("Argument \"pid\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
      }
      val __partType : String?
      if (savedStateHandle.contains("partType")) {
        __partType = savedStateHandle["partType"]
        if (__partType == null) {
          throw IllegalArgumentException("Argument \"partType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"partType\" is missing and does not have an android:defaultValue")
      }
      // Types the read as EnterFromEnum through the variable's declared type instead of an
      // explicit cast; a missing or null value is then rejected as in fromBundle.
      val __enterFrom : EnterFromEnum?
      if (savedStateHandle.contains("enterFrom")) {
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          __enterFrom = savedStateHandle["enterFrom"]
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
          __monetizeLocation = savedStateHandle["monetizeLocation"]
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
      val __feature : FeaturesEnum?
      if (savedStateHandle.contains("feature")) {
        if (Parcelable::class.java.isAssignableFrom(FeaturesEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
          __feature = savedStateHandle["feature"]
        } else {
          throw UnsupportedOperationException(FeaturesEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__feature == null) {
          throw IllegalArgumentException("Argument \"feature\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"feature\" is missing and does not have an android:defaultValue")
      }
      // As with the Bundle reader, translate is null when its key is absent or holds null, so a
      // handle built by toSavedStateHandle with a null translate reads back the same way.
      val __translate : String?
      if (savedStateHandle.contains("translate")) {
        __translate = savedStateHandle["translate"]
      } else {
        __translate = null
      }
      // Builds the result in constructor order, so fromSavedStateHandle(args.toSavedStateHandle())
      // returns the same field values as args.
      return SubscriptionBottomSheetDialogFragmentArgs(__licenses, __pid, __partType, __enterFrom,
          __monetizeLocation, __feature, __translate)
    }
  }
}
