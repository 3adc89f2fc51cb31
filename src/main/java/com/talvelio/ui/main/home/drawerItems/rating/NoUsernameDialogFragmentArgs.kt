/*
 * Holds the one required description argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "description". Both readers throw IllegalArgumentException for a
 * missing key and for a key that maps to null, so any instance built from either source has a
 * non-null description. toBundle and fromBundle form an inverse pair over that key, and so do
 * toSavedStateHandle and fromSavedStateHandle.
 */
package com.talvelio.ui.main.home.drawerItems.rating

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class NoUsernameDialogFragmentArgs(
    val description: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("description", this.description)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("description", this.description)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NoUsernameDialogFragmentArgs {
            // The class loader is set before any read so that unparcelling uses this app's loader.
            bundle.setClassLoader(NoUsernameDialogFragmentArgs::class.java.classLoader)
            val __description : String?
            if (bundle.containsKey("description")) {
                __description = bundle.getString("description")
                if (__description == null) {
                    throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }
            return NoUsernameDialogFragmentArgs(__description)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                NoUsernameDialogFragmentArgs {
            val __description : String?
            if (savedStateHandle.contains("description")) {
                __description = savedStateHandle["description"]
                if (__description == null) {
                    throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }
            return NoUsernameDialogFragmentArgs(__description)
        }
    }
}
