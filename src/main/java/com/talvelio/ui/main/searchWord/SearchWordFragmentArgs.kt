/*
 * Holds the navigation arguments for the search word screen and converts them to and from a Bundle
 * and a SavedStateHandle under the same four keys. scope and enterFrom are required and must be
 * non-null. wordText may be missing or null, and openWord falls back to false when missing. Both
 * readers throw IllegalArgumentException when a required key is missing or holds null, so whoever
 * navigates here must supply scope and enterFrom.
 */
package com.talvelio.ui.main.searchWord

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The readers build this object by position in the order scope, enterFrom, wordText, openWord, so
 * any reordering of these parameters must also be made in both fromBundle and
 * fromSavedStateHandle.
 */
data class SearchWordFragmentArgs(
  val scope: String,
  val enterFrom: String,
  val wordText: String? = null,
  val openWord: Boolean = false,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // wordText is written even when it is null, so the key is present and fromBundle reads it back
    // as null.
    result.putString("wordText", this.wordText)
    result.putString("scope", this.scope)
    result.putString("enterFrom", this.enterFrom)
    result.putBoolean("openWord", this.openWord)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["wordText"] = this.wordText
    result["scope"] = this.scope
    result["enterFrom"] = this.enterFrom
    result["openWord"] = this.openWord
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchWordFragmentArgs {
      // The class loader is set before any values are read so that the bundle unparcels with this
      // app's classes.
      bundle.classLoader = SearchWordFragmentArgs::class.java.classLoader
      // A missing key and a stored null both give a null wordText.
      val __wordText : String?
      if (bundle.containsKey("wordText")) {
        __wordText = bundle.getString("wordText")
      } else {
        __wordText = null
      }
      val __scope : String?
      if (bundle.containsKey("scope")) {
        __scope = bundle.getString("scope")
        // A key that is present but holds null is rejected with its own message, apart from the
        // message for a missing key.
        if (__scope == null) {
          throw IllegalArgumentException("Argument \"scope\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"scope\" is missing and does not have an android:defaultValue")
      }
      val __enterFrom : String?
      if (bundle.containsKey("enterFrom")) {
        __enterFrom = bundle.getString("enterFrom")
        if (__enterFrom == null) {
          throw IllegalArgumentException("Argument \"enterFrom\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"enterFrom\" is missing and does not have an android:defaultValue")
      }
      val __openWord : Boolean
      if (bundle.containsKey("openWord")) {
        // getBoolean returns false when the stored value is not a boolean, so a wrong type here
        // produces false and no error.
        __openWord = bundle.getBoolean("openWord")
      } else {
        __openWord = false
      }
      return SearchWordFragmentArgs(__scope, __enterFrom, __wordText, __openWord)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SearchWordFragmentArgs {
      val __wordText : String?
      if (savedStateHandle.contains("wordText")) {
        __wordText = savedStateHandle["wordText"]
      } else {
        __wordText = null
      }
      val __scope : String?
      if (savedStateHandle.contains("scope")) {
        __scope = savedStateHandle["scope"]
        if (__scope == null) {
          throw IllegalArgumentException("Argument \"scope\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"scope\" is missing and does not have an android:defaultValue")
      }
      val __enterFrom : String?
      if (savedStateHandle.contains("enterFrom")) {
        __enterFrom = savedStateHandle["enterFrom"]
        if (__enterFrom == null) {
          throw IllegalArgumentException("Argument \"enterFrom\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"enterFrom\" is missing and does not have an android:defaultValue")
      }
      // This is nullable here, unlike in fromBundle, because the handle can hold a null value. A
      // present null openWord therefore throws, while a missing key still gives false.
      val __openWord : Boolean?
      if (savedStateHandle.contains("openWord")) {
        __openWord = savedStateHandle["openWord"]
        if (__openWord == null) {
          throw IllegalArgumentException("Argument \"openWord\" of type boolean does not support null values")
        }
      } else {
        __openWord = false
      }
      return SearchWordFragmentArgs(__scope, __enterFrom, __wordText, __openWord)
    }
  }
}
