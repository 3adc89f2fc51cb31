/*
 * Converts the dialog's single required LeitnerSentenceReaderAccent argument between a typed value
 * and a navigation Bundle or SavedStateHandle, always under the key "leitnerSentenceReaderAccent".
 * The writers toBundle and toSavedStateHandle and the readers fromBundle and fromSavedStateHandle
 * must keep that key identical for a round trip to work. The storage kind is chosen from the
 * static class. LeitnerSentenceReaderAccentDialogFragment passes this type to putParcelable, so it
 * is Parcelable; the Parcelable branches are therefore the ones taken, and the
 * UnsupportedOperationException branches are not reached with this type.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent
import java.io.Serializable

data class LeitnerSentenceReaderAccentDialogFragmentArgs(
    val leitnerSentenceReaderAccent: LeitnerSentenceReaderAccent
) : NavArgs {
    /**
     * Writes the value with putParcelable. For example, args holding BRITISH yield a Bundle with
     * the single entry leitnerSentenceReaderAccent → BRITISH, which fromBundle reads back.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(LeitnerSentenceReaderAccent::class.java)) {
            result.putParcelable("leitnerSentenceReaderAccent", this.leitnerSentenceReaderAccent as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LeitnerSentenceReaderAccent::class.java)) {
            result.putSerializable("leitnerSentenceReaderAccent",
                    this.leitnerSentenceReaderAccent as Serializable)
        } else {
            throw UnsupportedOperationException(LeitnerSentenceReaderAccent::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Stores the value under the same key as toBundle so fromSavedStateHandle can read it; each
     * call returns a new handle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(LeitnerSentenceReaderAccent::class.java)) {
            result.set("leitnerSentenceReaderAccent", this.leitnerSentenceReaderAccent as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LeitnerSentenceReaderAccent::class.java)) {
            result.set("leitnerSentenceReaderAccent", this.leitnerSentenceReaderAccent as Serializable)
        } else {
            throw UnsupportedOperationException(LeitnerSentenceReaderAccent::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LeitnerSentenceReaderAccentDialogFragmentArgs {
            // Sets the class loader before the get below so the app's Parcelable accent class can
            // be unmarshalled from the Bundle.
            bundle.classLoader = LeitnerSentenceReaderAccentDialogFragmentArgs::class.java.classLoader
            val __leitnerSentenceReaderAccent : LeitnerSentenceReaderAccent?
            if (bundle.containsKey("leitnerSentenceReaderAccent")) {
                if (Parcelable::class.java.isAssignableFrom(LeitnerSentenceReaderAccent::class.java)
                        || Serializable::class.java.isAssignableFrom(LeitnerSentenceReaderAccent::class.java)) {
                    // bundle.get returns whatever is stored under the key. A value of another type
                    // fails this cast with ClassCastException, while a stored null passes the cast
                    // and is rejected by the check after it.
                    __leitnerSentenceReaderAccent = bundle.get("leitnerSentenceReaderAccent") as
                            LeitnerSentenceReaderAccent?
                } else {
                    throw UnsupportedOperationException(LeitnerSentenceReaderAccent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__leitnerSentenceReaderAccent == null) {
                    throw IllegalArgumentException("Argument \"leitnerSentenceReaderAccent\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                // A missing key is an error because the argument has no default value. Callers
                // such as the accent dialog's onCreateView get this exception instead of a null
                // accent.
                throw IllegalArgumentException("Required argument \"leitnerSentenceReaderAccent\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return LeitnerSentenceReaderAccentDialogFragmentArgs(__leitnerSentenceReaderAccent)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle : SavedStateHandle) :
                LeitnerSentenceReaderAccentDialogFragmentArgs {
            // Mirrors fromBundle but does not set a class loader. The handle's get returns the
            // stored object, and the same missing-key and null checks ensure the returned accent
            // is non-null.
            val __leitnerSentenceReaderAccent : LeitnerSentenceReaderAccent?
            if (savedStateHandle.contains("leitnerSentenceReaderAccent")) {
                if (Parcelable::class.java.isAssignableFrom(LeitnerSentenceReaderAccent::class.java)
                        || Serializable::class.java.isAssignableFrom(LeitnerSentenceReaderAccent::class.java)) {
                    __leitnerSentenceReaderAccent =
                            savedStateHandle.get<LeitnerSentenceReaderAccent>("leitnerSentenceReaderAccent")
                } else {
                    throw UnsupportedOperationException(LeitnerSentenceReaderAccent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__leitnerSentenceReaderAccent == null) {
                    throw IllegalArgumentException("Argument \"leitnerSentenceReaderAccent\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"leitnerSentenceReaderAccent\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return LeitnerSentenceReaderAccentDialogFragmentArgs(__leitnerSentenceReaderAccent)
        }
    }
}
