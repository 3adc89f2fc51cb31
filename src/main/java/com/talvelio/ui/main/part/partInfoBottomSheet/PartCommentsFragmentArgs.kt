/*
 * Holds the three navigation arguments for the part comments screen: pid, totalComments and
 * partTitle. It converts them to and from a Bundle or a SavedStateHandle under the same string
 * keys. The to-methods write all three values. The from-methods read them back and throw
 * IllegalArgumentException if any key is absent or a value is null. A round trip through either
 * storage therefore yields an equal instance.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class PartCommentsFragmentArgs(
    val pid: Long,
    val totalComments: Long,
    val partTitle: String
) : NavArgs {
    /**
     * The key strings must match those read in fromBundle, or reading back fails with the
     * missing-argument error.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("pid", this.pid)
        result.putLong("totalComments", this.totalComments)
        result.putString("partTitle", this.partTitle)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("pid", this.pid)
        result.set("totalComments", this.totalComments)
        result.set("partTitle", this.partTitle)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PartCommentsFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = PartCommentsFragmentArgs::class.java.classLoader
            val __pid : Long
            // getLong returns 0 for an absent key, so containsKey is what tells a missing pid
            // apart from a real 0.
            if (bundle.containsKey("pid")) {
                __pid = bundle.getLong("pid")
            } else {
                throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
            }
            val __totalComments : Long
            if (bundle.containsKey("totalComments")) {
                __totalComments = bundle.getLong("totalComments")
            } else {
                throw IllegalArgumentException("Required argument \"totalComments\" is missing and does not have an android:defaultValue")
            }
            // Declared nullable because getString can return null even when the key exists, for
            // example when null was stored under it.
            val __partTitle : String?
            if (bundle.containsKey("partTitle")) {
                __partTitle = bundle.getString("partTitle")
                if (__partTitle == null) {
                    throw IllegalArgumentException("Argument \"partTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"partTitle\" is missing and does not have an android:defaultValue")
            }
            // After the checks above, __partTitle is smart-cast to a non-null String.
            return PartCommentsFragmentArgs(__pid, __totalComments, __partTitle)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PartCommentsFragmentArgs {
            // SavedStateHandle stores boxed values that may be null, so Long? is read and checked.
            // A present key holding null is rejected here rather than unboxed.
            val __pid : Long?
            if (savedStateHandle.contains("pid")) {
                __pid = savedStateHandle["pid"]
                if (__pid == null) {
                    throw IllegalArgumentException("Argument \"pid\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
            }
            val __totalComments : Long?
            if (savedStateHandle.contains("totalComments")) {
                __totalComments = savedStateHandle["totalComments"]
                if (__totalComments == null) {
                    throw IllegalArgumentException("Argument \"totalComments\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"totalComments\" is missing and does not have an android:defaultValue")
            }
            // The same present-but-null rule applies to the title as in fromBundle.
            val __partTitle : String?
            if (savedStateHandle.contains("partTitle")) {
                __partTitle = savedStateHandle["partTitle"]
                if (__partTitle == null) {
                    throw IllegalArgumentException("Argument \"partTitle\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"partTitle\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three keys were present with non-null values.
            return PartCommentsFragmentArgs(__pid, __totalComments, __partTitle)
        }
    }
}
