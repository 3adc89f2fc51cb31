/*
 * Carries the five required arguments of the part action dialog and converts them to and from an
 * Android Bundle under fixed string keys. toBundle stores each property under a key equal to its
 * name, and fromBundle reads the same keys back and rebuilds the object. The key strings in the
 * two methods must stay identical.
 */
package com.talvelio.ui.main.part.partActionDialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class PartActionDialogFragmentArgs(
    val rtlMode: Boolean,
    val partId: Long,
    val title: String,
    val slugs: Array<String>,
    val appName: String
) : NavArgs {
    /**
     * The slugs array is stored with putStringArray, so fromBundle must read it back with
     * getStringArray under the same key.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("rtlMode", this.rtlMode)
        result.putLong("partId", this.partId)
        result.putString("title", this.title)
        result.putStringArray("slugs", this.slugs)
        result.putString("appName", this.appName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PartActionDialogFragmentArgs {
            // The class loader is set before any value is read, so the bundle unparcels its
            // contents with this class's loader.
            bundle.classLoader = PartActionDialogFragmentArgs::class.java.classLoader
            // Keys are checked in the order rtlMode, partId, title, slugs, appName. The first
            // absent key throws IllegalArgumentException naming it, so a bundle missing both title
            // and appName reports only title.
            if (bundle.containsKey("rtlMode")) {
                // rtlMode and partId are primitives, so only the key's presence is checked and no
                // null test follows.
                val rtlMode = bundle.getBoolean("rtlMode")
                if (bundle.containsKey("partId")) {
                    val partId = bundle.getLong("partId")
                    if (bundle.containsKey("title")) {
                        val title = bundle.getString("title")
                        // A key that is present but holds null is rejected separately from a
                        // missing key, because title, slugs and appName are non-null properties.
                        if (title == null) {
                            throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                        } else {
                            if (bundle.containsKey("slugs")) {
                                val slugs = bundle.getStringArray("slugs")
                                if (slugs == null) {
                                    throw IllegalArgumentException("Argument \"slugs\" is marked as non-null but was passed a null value.")
                                } else if (bundle.containsKey("appName")) {
                                    val appName = bundle.getString("appName")
                                    if (appName == null) {
                                        throw IllegalArgumentException("Argument \"appName\" is marked as non-null but was passed a null value.")
                                    } else {
                                        // For example, a bundle made by toBundle from (false, 7,
                                        // "Intro", ["a"], "X") passes every check and yields equal
                                        // field values here.
                                        return PartActionDialogFragmentArgs(
                                            rtlMode,
                                            partId,
                                            title,
                                            slugs,
                                            appName
                                        )
                                    }
                                } else {
                                    throw IllegalArgumentException("Required argument \"appName\" is missing and does not have an android:defaultValue")
                                }
                            } else {
                                throw IllegalArgumentException("Required argument \"slugs\" is missing and does not have an android:defaultValue")
                            }
                        }
                    } else {
                        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"partId\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rtlMode\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
