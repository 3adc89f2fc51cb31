/*
 * Carries the array of player speeds into the dialog as a navigation argument under the key
 * "playerSpeeds". toBundle and toSavedStateHandle store the array under that key, and fromBundle
 * and fromSavedStateHandle read it back. Both readers require the key to be present and its value
 * to be non-null, and otherwise throw IllegalArgumentException. Every element is cast to
 * PlayerSpeed, so an element of another type fails with ClassCastException.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.tools.di.appSettingManager.AppSetting

data class PlayerSpeedDialogFragmentArgs(
    val playerSpeeds: Array<AppSetting.PlayerSpeed>
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("playerSpeeds", this.playerSpeeds)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("playerSpeeds", this.playerSpeeds)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlayerSpeedDialogFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal the Parcelable elements as
            // PlayerSpeed.
            bundle.setClassLoader(PlayerSpeedDialogFragmentArgs::class.java.classLoader)
            val __playerSpeeds : Array<AppSetting.PlayerSpeed>?
            if (bundle.containsKey("playerSpeeds")) {
                // getParcelableArray yields Array<Parcelable>, so each element is cast and copied
                // into a new typed array.
                __playerSpeeds = bundle.getParcelableArray("playerSpeeds")?.map { it as AppSetting.PlayerSpeed }?.toTypedArray()
                if (__playerSpeeds == null) {
                    throw IllegalArgumentException("Argument \"playerSpeeds\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"playerSpeeds\" is missing and does not have an android:defaultValue")
            }
            return PlayerSpeedDialogFragmentArgs(__playerSpeeds)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PlayerSpeedDialogFragmentArgs {
            val __playerSpeeds : Array<AppSetting.PlayerSpeed>?
            if (savedStateHandle.contains("playerSpeeds")) {
                // The same per-element cast and copy as fromBundle, because the value is read back
                // as Array<Parcelable>.
                __playerSpeeds = savedStateHandle.get<Array<Parcelable>>("playerSpeeds")?.map { it as AppSetting.PlayerSpeed }?.toTypedArray()
                if (__playerSpeeds == null) {
                    throw IllegalArgumentException("Argument \"playerSpeeds\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"playerSpeeds\" is missing and does not have an android:defaultValue")
            }
            return PlayerSpeedDialogFragmentArgs(__playerSpeeds)
        }
    }
}
