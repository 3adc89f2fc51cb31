/*
 * Holds the single required themeState argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "themeState". Both writers and both readers check at runtime
 * whether ThemeState is Parcelable or Serializable and use the matching storage. If it is neither,
 * they throw UnsupportedOperationException. The readers also reject a missing key or a null value
 * with IllegalArgumentException, so a successfully built instance always holds a non-null theme.
 * The key string is repeated in every method, so a change to it must be made in all four places.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.usecase.appSettingManager.ThemeState
import java.io.Serializable

/**
 * themeState is non-null, and each reader checks for null before it calls this constructor.
 */
data class ThemeDialogFragmentArgs(val themeState: ThemeState) : NavArgs {

    /**
     * Parcelable is tested first, so a type that implements both interfaces is stored with
     * putParcelable. A Java enum implements Serializable, so an enum ThemeState would take the
     * second branch.
     */
    fun toBundle(): Bundle {
        val result: Bundle = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ThemeState::class.java)) {
            result.putParcelable(
                "themeState",
                this.themeState as Parcelable?
            )
        } else if (Serializable::class.java.isAssignableFrom(ThemeState::class.java)) {
            result.putSerializable(
                "themeState",
                this.themeState as Serializable?
            )
        } else {
            throw UnsupportedOperationException(ThemeState::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same branch order and key as toBundle, so a handle built here can be read back by
     * fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result: SavedStateHandle = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ThemeState::class.java)) {
            result.set(
                "themeState",
                this.themeState as Parcelable?
            )
        } else if (Serializable::class.java.isAssignableFrom(ThemeState::class.java)) {
            result.set(
                "themeState",
                this.themeState as Serializable?
            )
        } else {
            throw UnsupportedOperationException(ThemeState::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ThemeDialogFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal app-defined Parcelable or
            // Serializable classes when they are read back.
            bundle.setClassLoader(ThemeDialogFragmentArgs::class.java.getClassLoader())
            val __themeState: ThemeState?
            if (bundle.containsKey("themeState")) {
                if (Parcelable::class.java.isAssignableFrom(ThemeState::class.java) ||
                    Serializable::class.java.isAssignableFrom(ThemeState::class.java)
                ) {
                    // A value of a different type stored under this key fails the cast with
                    // ClassCastException rather than IllegalArgumentException.
                    __themeState = bundle.get("themeState") as ThemeState?
                    if (__themeState == null) {
                        throw IllegalArgumentException("Argument \"themeState\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ThemeState::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // There is no fallback value, so a Bundle without the key cannot produce
                // arguments.
                throw IllegalArgumentException("Required argument \"themeState\" is missing and does not have an android:defaultValue")
            }
            return ThemeDialogFragmentArgs(themeState = __themeState)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ThemeDialogFragmentArgs {
            val __themeState: ThemeState?
            if (savedStateHandle.contains("themeState")) {
                if (Parcelable::class.java.isAssignableFrom(ThemeState::class.java) ||
                    Serializable::class.java.isAssignableFrom(ThemeState::class.java)
                ) {
                    // Because contains was checked first, a null here means a null was stored
                    // under the key, not that the key was absent.
                    __themeState = savedStateHandle.get<ThemeState?>("themeState")
                    if (__themeState == null) {
                        throw IllegalArgumentException("Argument \"themeState\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(ThemeState::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"themeState\" is missing and does not have an android:defaultValue")
            }
            return ThemeDialogFragmentArgs(themeState = __themeState)
        }
    }
}
