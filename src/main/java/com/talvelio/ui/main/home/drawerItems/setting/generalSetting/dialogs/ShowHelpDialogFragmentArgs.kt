/*
 * Carries the show-help dialog's one required ShowHelpState argument between a typed value and
 * either a navigation Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write the
 * value under the key "showHelpStatus". fromBundle and fromSavedStateHandle read that same key
 * back, so a round trip works only while all four key strings stay identical. Whether the value is
 * stored as Parcelable or Serializable is decided from the static ShowHelpState class, so every
 * call takes the same branch.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.usecase.appSettingManager.ShowHelpState
import java.io.Serializable

data class ShowHelpDialogFragmentArgs(
    val showHelpStatus: ShowHelpState
) : NavArgs {
    /**
     * Parcelable is checked first, so a type implementing both interfaces is written with
     * putParcelable. An enum that does not implement Parcelable is still Serializable through
     * java.lang.Enum, so it takes the second branch.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ShowHelpState::class.java)) {
            result.putParcelable("showHelpStatus", this.showHelpStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShowHelpState::class.java)) {
            result.putSerializable("showHelpStatus", this.showHelpStatus as Serializable)
        } else {
            throw UnsupportedOperationException(ShowHelpState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Builds a fresh handle holding only this key, cast to the same storage kind that toBundle
     * picks, so fromSavedStateHandle can read it back with get.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ShowHelpState::class.java)) {
            result.set("showHelpStatus", this.showHelpStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShowHelpState::class.java)) {
            result.set("showHelpStatus", this.showHelpStatus as Serializable)
        } else {
            throw UnsupportedOperationException(ShowHelpState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShowHelpDialogFragmentArgs {
            // Set before reading so the Bundle can unmarshal Parcelable values whose classes live
            // in the app's class loader rather than the framework's.
            bundle.classLoader = ShowHelpDialogFragmentArgs::class.java.classLoader
            val __showHelpStatus : ShowHelpState?
            if (bundle.containsKey("showHelpStatus")) {
                if (Parcelable::class.java.isAssignableFrom(ShowHelpState::class.java) || Serializable::class.java.isAssignableFrom(ShowHelpState::class.java)) {
                    // The cast throws ClassCastException if the key holds a value of another type.
                    // A stored null passes the cast and is rejected by the check just below.
                    __showHelpStatus = bundle.get("showHelpStatus") as ShowHelpState?
                } else {
                    throw UnsupportedOperationException(ShowHelpState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__showHelpStatus == null) {
                    throw IllegalArgumentException("Argument \"showHelpStatus\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"showHelpStatus\" is missing and does not have an android:defaultValue")
            }
            return ShowHelpDialogFragmentArgs(__showHelpStatus)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle : SavedStateHandle) : ShowHelpDialogFragmentArgs {
            // Unlike fromBundle, no class loader is set here. A missing key and a null value both
            // end in IllegalArgumentException, so a caller gets either a non-null argument or an
            // exception.
            val __showHelpStatus : ShowHelpState?
            if (savedStateHandle.contains("showHelpStatus")) {
                if (Parcelable::class.java.isAssignableFrom(ShowHelpState::class.java) || Serializable::class.java.isAssignableFrom(ShowHelpState::class.java)) {
                    __showHelpStatus = savedStateHandle.get<ShowHelpState>("showHelpStatus")
                } else {
                    throw UnsupportedOperationException(ShowHelpState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__showHelpStatus == null) {
                    throw IllegalArgumentException("Argument \"showHelpStatus\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"showHelpStatus\" is missing and does not have an android:defaultValue")
            }
            return ShowHelpDialogFragmentArgs(__showHelpStatus)
        }
    }
}
