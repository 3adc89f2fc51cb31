/*
 * Carries the single required DefaultDefinition argument of the definition dialog and converts it
 * to and from a Bundle or a SavedStateHandle, always under the key "defaultDefinition". The
 * writers pick Parcelable or Serializable storage by testing at runtime which interface the type
 * implements. The readers check that the key is present and that its value is non-null, and throw
 * otherwise. The dialog uses fromBundle on its fragment arguments.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.usecase.appSettingManager.DefaultDefinition
import java.io.Serializable

/**
 * As a data class, two instances are equal when they hold the same defaultDefinition.
 */
data class LeitnerDefaultDefinitionDialogFragmentArgs(
  val defaultDefinition: DefaultDefinition
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(DefaultDefinition::class.java)) {
      result.putParcelable("defaultDefinition", this.defaultDefinition as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DefaultDefinition::class.java)) {
      result.putSerializable("defaultDefinition", this.defaultDefinition as Serializable)
    } else {
      // Reached only when the type implements neither Parcelable nor Serializable.
      throw UnsupportedOperationException(DefaultDefinition::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DefaultDefinition::class.java)) {
      // This uses the same order of tests as toBundle, so both forms store the same kind of value
      // under the same key.
      result.set("defaultDefinition", this.defaultDefinition as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DefaultDefinition::class.java)) {
      result.set("defaultDefinition", this.defaultDefinition as Serializable)
    } else {
      throw UnsupportedOperationException(DefaultDefinition::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LeitnerDefaultDefinitionDialogFragmentArgs {
      // The class loader is set before reading so that unparceling the stored value can resolve
      // the DefaultDefinition class.
      bundle.classLoader = LeitnerDefaultDefinitionDialogFragmentArgs::class.java.classLoader
      val __defaultDefinition : DefaultDefinition?
      if (bundle.containsKey("defaultDefinition")) {
        if (Parcelable::class.java.isAssignableFrom(DefaultDefinition::class.java) ||
            Serializable::class.java.isAssignableFrom(DefaultDefinition::class.java)) {
          // The untyped get is followed by a cast, so a value of another type under this key
          // throws ClassCastException.
          __defaultDefinition = bundle.get("defaultDefinition") as DefaultDefinition?
        } else {
          throw UnsupportedOperationException(DefaultDefinition::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null gets its own message, separate from a missing key.
        if (__defaultDefinition == null) {
          throw IllegalArgumentException("Argument \"defaultDefinition\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"defaultDefinition\" is missing and does not have an android:defaultValue")
      }
      // Every other path has thrown by now, so __defaultDefinition is known to be non-null here.
      return LeitnerDefaultDefinitionDialogFragmentArgs(__defaultDefinition)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        LeitnerDefaultDefinitionDialogFragmentArgs {
      // The checks are the same as in fromBundle, but no class loader step happens because nothing
      // is unparceled here.
      val __defaultDefinition : DefaultDefinition?
      if (savedStateHandle.contains("defaultDefinition")) {
        if (Parcelable::class.java.isAssignableFrom(DefaultDefinition::class.java) ||
            Serializable::class.java.isAssignableFrom(DefaultDefinition::class.java)) {
          // A stored value of the wrong type fails this cast with ClassCastException.
          __defaultDefinition = savedStateHandle.get<Any?>("defaultDefinition") as DefaultDefinition?
        } else {
          throw UnsupportedOperationException(DefaultDefinition::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__defaultDefinition == null) {
          throw IllegalArgumentException("Argument \"defaultDefinition\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"defaultDefinition\" is missing and does not have an android:defaultValue")
      }
      return LeitnerDefaultDefinitionDialogFragmentArgs(__defaultDefinition)
    }
  }
}
