/*
 * Holds the one required font size navigation argument for the font size dialog and converts it to
 * and from a Bundle under the key "playerFontSize". fromBundle checks that the entry exists and is
 * not null, and throws instead of falling back to a default. toBundle writes the value as a
 * Parcelable when the type allows it, and otherwise as a Serializable. Both directions must use
 * the same key string.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talvelio.tools.di.appSettingManager.PlayerFontSize
import java.io.Serializable

data class PlayerFontSizeDialogFragmentArgs(
    val playerFontSize: PlayerFontSize
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlayerFontSizeDialogFragmentArgs {
            // The class loader is set before reading so that a Parcelable value can be rebuilt
            // with this app's classes.
            bundle.classLoader = PlayerFontSizeDialogFragmentArgs::class.java.classLoader
            val __playerFontSize : PlayerFontSize?
            if (bundle.containsKey("playerFontSize")) {
                // This check depends only on the PlayerFontSize type and not on the bundle, so for
                // a given build it either always passes or always throws.
                if (Parcelable::class.java.isAssignableFrom(PlayerFontSize::class.java) ||
                        Serializable::class.java.isAssignableFrom(PlayerFontSize::class.java)) {
                    __playerFontSize = bundle.get("playerFontSize") as PlayerFontSize?
                } else {
                    throw UnsupportedOperationException(PlayerFontSize::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"playerFontSize\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null is rejected as well, because the property is
            // non-null.
            if (__playerFontSize == null) {
                throw IllegalArgumentException("Argument \"playerFontSize\" is marked as non-null but was passed a null value.")
            }
            return PlayerFontSizeDialogFragmentArgs(__playerFontSize)
        }
    }
    fun toBundle(): Bundle {
        val __result = Bundle()
        // Parcelable is tried first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(PlayerFontSize::class.java)) {
            __result.putParcelable("playerFontSize", this.playerFontSize as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PlayerFontSize::class.java)) {
            __result.putSerializable("playerFontSize", this.playerFontSize as Serializable)
        } else {
            throw UnsupportedOperationException(PlayerFontSize::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }
}
