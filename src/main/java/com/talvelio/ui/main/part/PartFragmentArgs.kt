/*
 * Holds the navigation arguments for the part screen and converts them to and from a Bundle and a
 * SavedStateHandle under the same string keys. Only pid is required. The string fields default to
 * null and focusPartId to 0L when absent. The from* readers mirror the to* writers, so a renamed
 * key must change in both. Reading throws IllegalArgumentException when pid is missing, and the
 * SavedStateHandle path also throws when pid or focusPartId is stored as null.
 */
package com.talvelio.ui.main.part

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PartFragmentArgs(
    val pid: Long,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null,
    val parentTitle: String? = null,
    val focusPartId: Long = 0L,
) : NavArgs {
    /**
     * Writes every field, nulls included; a null string still creates its key, so containsKey is
     * true in fromBundle and getString returns null.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("pid", this.pid)
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        result.putString("parentTitle", this.parentTitle)
        result.putLong("focusPartId", this.focusPartId)
        return result
    }

    /**
     * Stores the same keys as toBundle, with null strings kept as present keys that hold null.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["pid"] = this.pid
        result["status"] = this.status
        result["title"] = this.title
        result["expire"] = this.expire
        result["thumbnail"] = this.thumbnail
        result["parentTitle"] = this.parentTitle
        result["focusPartId"] = this.focusPartId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PartFragmentArgs {
            // Sets the loader before any read so the bundle's values are unmarshalled with this
            // class's loader.
            bundle.classLoader = PartFragmentArgs::class.java.classLoader
            val pid: Long
            // pid has no default, so a missing key fails here instead of silently reading as 0L.
            if (bundle.containsKey("pid")) {
                pid = bundle.getLong("pid")
            } else {
                throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
            }
            val status: String? = if (bundle.containsKey("status")) {
                bundle.getString("status")
            } else {
                null
            }
            val title: String? = if (bundle.containsKey("title")) {
                bundle.getString("title")
            } else {
                null
            }
            val expire: String? = if (bundle.containsKey("expire")) {
                bundle.getString("expire")
            } else {
                null
            }
            val thumbnail: String? = if (bundle.containsKey("thumbnail")) {
                bundle.getString("thumbnail")
            } else {
                null
            }
            val parentTitle: String? = if (bundle.containsKey("parentTitle")) {
                bundle.getString("parentTitle")
            } else {
                null
            }
            // A missing focusPartId reads as 0L, the same default the constructor uses.
            val focusPartId: Long = if (bundle.containsKey("focusPartId")) {
                bundle.getLong("focusPartId")
            } else {
                0L
            }
            return PartFragmentArgs(pid, status, title, expire, thumbnail, parentTitle, focusPartId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PartFragmentArgs {
            val pid: Long?
            if (savedStateHandle.contains("pid")) {
                // contains is also true for a key stored with a null value, so the value itself is
                // checked next.
                pid = savedStateHandle["pid"]
                if (pid == null) {
                    throw IllegalArgumentException("Argument \"pid\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
            }
            val status: String? = if (savedStateHandle.contains("status")) {
                savedStateHandle["status"]
            } else {
                null
            }
            val title: String? = if (savedStateHandle.contains("title")) {
                savedStateHandle["title"]
            } else {
                null
            }
            val expire: String? = if (savedStateHandle.contains("expire")) {
                savedStateHandle["expire"]
            } else {
                null
            }
            val thumbnail: String? = if (savedStateHandle.contains("thumbnail")) {
                savedStateHandle["thumbnail"]
            } else {
                null
            }
            val parentTitle: String? = if (savedStateHandle.contains("parentTitle")) {
                savedStateHandle["parentTitle"]
            } else {
                null
            }
            // Unlike pid, a missing focusPartId falls back to 0L, but a key that is present and
            // holds null is still rejected.
            val focusPartId: Long?
            if (savedStateHandle.contains("focusPartId")) {
                focusPartId = savedStateHandle["focusPartId"]
                if (focusPartId == null) {
                    throw IllegalArgumentException("Argument \"focusPartId\" of type long does not support null values")
                }
            } else {
                focusPartId = 0L
            }
            return PartFragmentArgs(pid, status, title, expire, thumbnail, parentTitle, focusPartId)
        }
    }
}
