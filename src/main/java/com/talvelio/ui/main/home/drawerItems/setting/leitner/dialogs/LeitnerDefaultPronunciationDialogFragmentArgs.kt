/*
 * Carries the one required navigation argument of the Leitner default-pronunciation dialog: a
 * DefaultPronunciation stored under the key "defaultPronunciation". toBundle and
 * toSavedStateHandle write it, and fromBundle and fromSavedStateHandle read it back, so all four
 * must keep using the same key string. Each path checks at run time whether DefaultPronunciation
 * is Parcelable, then whether it is Serializable, and throws UnsupportedOperationException if it
 * is neither. Java enums are Serializable, so an enum type takes the second branch. Reading throws
 * IllegalArgumentException when the key is absent or holds null.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.usecase.appSettingManager.DefaultPronunciation
import java.io.Serializable

/**
 * As a data class, two instances holding equal defaultPronunciation values compare equal and share
 * a hash code.
 */
data class LeitnerDefaultPronunciationDialogFragmentArgs(
  val defaultPronunciation: DefaultPronunciation
) : NavArgs {
  /**
   * The suppression covers the casts below, whose static types look unrelated. The
   * isAssignableFrom check guarding each cast makes it succeed at run time.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored with
    // putParcelable rather than putSerializable.
    if (Parcelable::class.java.isAssignableFrom(DefaultPronunciation::class.java)) {
      result.putParcelable("defaultPronunciation", this.defaultPronunciation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DefaultPronunciation::class.java)) {
      result.putSerializable("defaultPronunciation", this.defaultPronunciation as Serializable)
    } else {
      throw UnsupportedOperationException(DefaultPronunciation::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DefaultPronunciation::class.java)) {
      result.set("defaultPronunciation", this.defaultPronunciation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DefaultPronunciation::class.java)) {
      result.set("defaultPronunciation", this.defaultPronunciation as Serializable)
    } else {
      throw UnsupportedOperationException(DefaultPronunciation::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): LeitnerDefaultPronunciationDialogFragmentArgs {
      // Setting this class's loader lets the Bundle unmarshal a Parcelable DefaultPronunciation
      // from the app's own classes.
      bundle.setClassLoader(LeitnerDefaultPronunciationDialogFragmentArgs::class.java.classLoader)
      val __defaultPronunciation : DefaultPronunciation?
      if (bundle.containsKey("defaultPronunciation")) {
        if (Parcelable::class.java.isAssignableFrom(DefaultPronunciation::class.java) ||
            Serializable::class.java.isAssignableFrom(DefaultPronunciation::class.java)) {
          // The deprecated untyped get covers both the Parcelable and the Serializable form. A
          // value of another type under this key fails this cast with ClassCastException.
          __defaultPronunciation = bundle.get("defaultPronunciation") as DefaultPronunciation?
        } else {
          throw UnsupportedOperationException(DefaultPronunciation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected separately from a missing key, because
        // the property is non-null.
        if (__defaultPronunciation == null) {
          throw IllegalArgumentException("Argument \"defaultPronunciation\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"defaultPronunciation\" is missing and does not have an android:defaultValue")
      }
      return LeitnerDefaultPronunciationDialogFragmentArgs(__defaultPronunciation)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        LeitnerDefaultPronunciationDialogFragmentArgs {
      val __defaultPronunciation : DefaultPronunciation?
      if (savedStateHandle.contains("defaultPronunciation")) {
        if (Parcelable::class.java.isAssignableFrom(DefaultPronunciation::class.java) ||
            Serializable::class.java.isAssignableFrom(DefaultPronunciation::class.java)) {
          // Unlike fromBundle, this path sets no class loader. The typed get returns the stored
          // value as a nullable DefaultPronunciation, and the null check follows.
          __defaultPronunciation = savedStateHandle.get<DefaultPronunciation?>("defaultPronunciation")
        } else {
          throw UnsupportedOperationException(DefaultPronunciation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__defaultPronunciation == null) {
          throw IllegalArgumentException("Argument \"defaultPronunciation\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"defaultPronunciation\" is missing and does not have an android:defaultValue")
      }
      return LeitnerDefaultPronunciationDialogFragmentArgs(__defaultPronunciation)
    }
  }
}
