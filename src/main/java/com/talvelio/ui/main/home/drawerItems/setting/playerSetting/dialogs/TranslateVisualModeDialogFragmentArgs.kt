/*
 * Holds the one required translate visual mode navigation argument and converts it to and from a
 * Bundle under the key "translateVisualMode". fromBundle reads and checks the entry. It throws
 * IllegalArgumentException when the entry is missing or null. It throws
 * UnsupportedOperationException when the type is neither Parcelable nor Serializable. toBundle
 * writes the value back under the same key, preferring Parcelable.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talvelio.tools.di.appSettingManager.TranslateVisualMode
import java.io.Serializable

data class TranslateVisualModeDialogFragmentArgs(
    val translateVisualMode: TranslateVisualMode
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TranslateVisualModeDialogFragmentArgs {
            // Setting the class loader first lets Parcelable values be unmarshalled with this
            // app's classes.
            bundle.classLoader = TranslateVisualModeDialogFragmentArgs::class.java.classLoader
            val __translateVisualMode : TranslateVisualMode?
            if (bundle.containsKey("translateVisualMode")) {
                // The outcome depends only on the TranslateVisualMode type, so each call behaves
                // the same way regardless of the bundle's contents.
                if (Parcelable::class.java.isAssignableFrom(TranslateVisualMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(TranslateVisualMode::class.java)) {
                    __translateVisualMode = bundle.get("translateVisualMode") as TranslateVisualMode?
                } else {
                    throw UnsupportedOperationException(TranslateVisualMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"translateVisualMode\" is missing and does not have an android:defaultValue")
            }
            // This catches a key that is present but holds null, which containsKey alone cannot
            // rule out.
            if (__translateVisualMode == null) {
                throw IllegalArgumentException("Argument \"translateVisualMode\" is marked as non-null but was passed a null value.")
            }
            return TranslateVisualModeDialogFragmentArgs(__translateVisualMode)
        }
    }
    fun toBundle(): Bundle {
        val __result = Bundle()
        // When the type implements both interfaces, the Parcelable branch wins.
        if (Parcelable::class.java.isAssignableFrom(TranslateVisualMode::class.java)) {
            __result.putParcelable("translateVisualMode", this.translateVisualMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TranslateVisualMode::class.java)) {
            __result.putSerializable("translateVisualMode", this.translateVisualMode as Serializable)
        } else {
            throw UnsupportedOperationException(TranslateVisualMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }
}
