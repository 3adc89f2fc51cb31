/*
 * Holds the dialog's single required PlayerPreferred argument and converts it to and from a Bundle
 * or a SavedStateHandle, always under the key "playerPreferred". Each writer checks at runtime
 * whether the type is Parcelable or Serializable and uses the matching put. The Parcelable check
 * comes first, so a type that is both is stored as Parcelable; the dialog already puts
 * PlayerPreferred into a Bundle with putParcelable, so the first branch is the one taken. Both
 * readers accept either form, cast the value to PlayerPreferred, and reject a missing key or a
 * null value with IllegalArgumentException. A type implementing neither interface makes every
 * method throw UnsupportedOperationException.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.usecase.appSettingManager.PlayerPreferred
import java.io.Serializable

data class PlayerPreferredDialogFragmentArgs(
    val playerPreferred: PlayerPreferred
) : NavArgs {
    /**
     * Builds a new Bundle each call. Reading it with fromBundle gives an equal instance, because
     * the class is a data class.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PlayerPreferred::class.java)) {
            result.putParcelable("playerPreferred", this.playerPreferred as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PlayerPreferred::class.java)) {
            result.putSerializable("playerPreferred", this.playerPreferred as Serializable)
        } else {
            throw UnsupportedOperationException(
                        PlayerPreferred::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
        }

        return result
    }

    /**
     * Mirrors toBundle with the same key and branch order, so fromSavedStateHandle can read back
     * what this writes.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(PlayerPreferred::class.java)) {
            result.set("playerPreferred", this.playerPreferred as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PlayerPreferred::class.java)) {
            result.set("playerPreferred", this.playerPreferred as Serializable)
        } else {
            throw UnsupportedOperationException(
                        PlayerPreferred::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlayerPreferredDialogFragmentArgs {
            // Without this class loader, unparcelling the value could fail to find PlayerPreferred
            // when the Bundle was restored with the platform's loader.
            bundle.classLoader = PlayerPreferredDialogFragmentArgs::class.java.classLoader
            val __playerPreferred : PlayerPreferred?
            if (bundle.containsKey("playerPreferred")) {
                if (Parcelable::class.java.isAssignableFrom(PlayerPreferred::class.java) ||
                            Serializable::class.java.isAssignableFrom(PlayerPreferred::class.java)) {
                    // bundle.get returns an untyped value. A value of another type under this key
                    // fails this cast with ClassCastException rather than the
                    // IllegalArgumentException below.
                    __playerPreferred = bundle.get("playerPreferred") as PlayerPreferred?
                } else {
                    throw UnsupportedOperationException(
                                PlayerPreferred::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                            )
                }
                // The key can exist with an explicit null value, so containsKey alone does not
                // ensure a usable argument.
                if (__playerPreferred == null) {
                    throw IllegalArgumentException("Argument \"playerPreferred\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"playerPreferred\" is missing and does not have an android:defaultValue")
            }

            return PlayerPreferredDialogFragmentArgs(__playerPreferred)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PlayerPreferredDialogFragmentArgs {
            val __playerPreferred : PlayerPreferred?
            if (savedStateHandle.contains("playerPreferred")) {
                if (Parcelable::class.java.isAssignableFrom(PlayerPreferred::class.java) ||
                            Serializable::class.java.isAssignableFrom(PlayerPreferred::class.java)) {
                    // get is called with Any? so that the cast, not the handle, decides the type.
                    // A wrong type therefore fails here with ClassCastException.
                    __playerPreferred = savedStateHandle.get<Any?>("playerPreferred") as PlayerPreferred?
                } else {
                    throw UnsupportedOperationException(
                                PlayerPreferred::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                            )
                }
                if (__playerPreferred == null) {
                    throw IllegalArgumentException("Argument \"playerPreferred\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"playerPreferred\" is missing and does not have an android:defaultValue")
            }

            return PlayerPreferredDialogFragmentArgs(__playerPreferred)
        }
    }
}
