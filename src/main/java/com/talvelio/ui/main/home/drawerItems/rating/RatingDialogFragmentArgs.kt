/*
 * Holds the three navigation arguments of the rating dialog (from, id, title) and converts them to
 * and from a Bundle or a SavedStateHandle under the keys "from", "id" and "title". The two writers
 * store every field under those keys, and the two companion readers look up the same keys, so a
 * round trip rebuilds an equal instance. Both readers throw IllegalArgumentException when any key
 * is absent, and also when "from" holds null. fromSavedStateHandle also throws when "id" holds
 * null, while title may be null in either source.
 */
package com.talvelio.ui.main.home.drawerItems.rating

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RatingDialogFragmentArgs(
    val from: String,
    val id: Long,
    val title: String?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // The bundle is built fresh on each call, so changing it afterwards does not affect this
        // instance.
        val result = Bundle()
        result.putString("from", this.from)
        result.putLong("id", this.id)
        result.putString("title", this.title)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // This writes the same keys that fromSavedStateHandle reads, so the handle can be passed
        // back to it unchanged.
        val result = SavedStateHandle()
        result.set("from", this.from)
        result.set("id", this.id)
        result.set("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): RatingDialogFragmentArgs {
            // The class loader is set before any read, so unparceling resolves classes through
            // this class's own loader.
            bundle.setClassLoader(RatingDialogFragmentArgs::class.java.classLoader)
            val __from : String?
            if (bundle.containsKey("from")) {
                __from = bundle.getString("from")
                // A key that is present but maps to null is rejected, because from is declared as
                // a non-null String.
                if (__from == null) {
                    throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
            }
            val __id : Long
            if (bundle.containsKey("id")) {
                // Bundle.getLong gives 0 rather than an error when the key holds a value that is
                // not a Long.
                __id = bundle.getLong("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                // For title the key is required but the value may be null, so a stored null passes
                // through as a null title.
                __title = bundle.getString("title")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return RatingDialogFragmentArgs(__from, __id, __title)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RatingDialogFragmentArgs {
            val __from : String?
            if (savedStateHandle.contains("from")) {
                __from = savedStateHandle["from"]
                if (__from == null) {
                    throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
            }
            // The handle returns a boxed value, so id is read as Long? and checked for null before
            // it is given to the non-null field.
            val __id : Long?
            if (savedStateHandle.contains("id")) {
                __id = savedStateHandle["id"]
                if (__id == null) {
                    throw IllegalArgumentException("Argument \"id\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                // Unlike from and id, a null title is accepted here as long as the key exists.
                __title = savedStateHandle["title"]
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return RatingDialogFragmentArgs(__from, __id, __title)
        }
    }
}
