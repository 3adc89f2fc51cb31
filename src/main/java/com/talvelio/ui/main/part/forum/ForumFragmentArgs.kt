/*
 * Carries the forum screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the same five string keys. toBundle and toSavedStateHandle write every
 * field, and fromBundle and fromSavedStateHandle read them back, requiring "id" and treating each
 * absent title as null. The key strings must match across all four methods, so renaming one in a
 * single place breaks the round trip.
 */
package com.talvelio.ui.main.part.forum

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Only id is required; the four titles default to null so callers may leave them out.
 */
data class ForumFragmentArgs(
  val id: Long,
  val name: String? = null,
  val courseTitle: String? = null,
  val lessonTitle: String? = null,
  val sessionTitle: String? = null
) : NavArgs {
  /**
   * Null titles are stored as explicit entries, so fromBundle finds the key and getString returns
   * null; this gives the same result as the missing-key branch.
   */
  fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putLong("id", this.id)
    bundle.putString("name", this.name)
    bundle.putString("courseTitle", this.courseTitle)
    bundle.putString("lessonTitle", this.lessonTitle)
    bundle.putString("sessionTitle", this.sessionTitle)
    return bundle
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val savedStateHandle = SavedStateHandle()
    savedStateHandle.set("id", this.id)
    savedStateHandle.set("name", this.name)
    savedStateHandle.set("courseTitle", this.courseTitle)
    savedStateHandle.set("lessonTitle", this.lessonTitle)
    savedStateHandle.set("sessionTitle", this.sessionTitle)
    return savedStateHandle
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ForumFragmentArgs {
      // Sets the loader before any value is read, so any unparcelling of this Bundle uses this
      // class's loader.
      bundle.classLoader = ForumFragmentArgs::class.java.classLoader
      val __id : Long
      // A Bundle without "id" throws rather than yielding 0, which getLong would return for a
      // missing key.
      if (bundle.containsKey("id")) {
        __id = bundle.getLong("id")
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __name : String?
      if (bundle.containsKey("name")) {
        __name = bundle.getString("name")
      } else {
        __name = null
      }
      val __courseTitle : String?
      if (bundle.containsKey("courseTitle")) {
        __courseTitle = bundle.getString("courseTitle")
      } else {
        __courseTitle = null
      }
      val __lessonTitle : String?
      if (bundle.containsKey("lessonTitle")) {
        __lessonTitle = bundle.getString("lessonTitle")
      } else {
        __lessonTitle = null
      }
      val __sessionTitle : String?
      if (bundle.containsKey("sessionTitle")) {
        __sessionTitle = bundle.getString("sessionTitle")
      } else {
        __sessionTitle = null
      }
      return ForumFragmentArgs(__id, __name, __courseTitle, __lessonTitle, __sessionTitle)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ForumFragmentArgs {
      val __id : Long?
      if (savedStateHandle.contains("id")) {
        __id = savedStateHandle["id"]
        // A SavedStateHandle can hold an explicit null under "id", and that is rejected because
        // the id field is a non-null Long.
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __name : String?
      if (savedStateHandle.contains("name")) {
        __name = savedStateHandle["name"]
      } else {
        __name = null
      }
      val __courseTitle : String?
      if (savedStateHandle.contains("courseTitle")) {
        __courseTitle = savedStateHandle["courseTitle"]
      } else {
        __courseTitle = null
      }
      val __lessonTitle : String?
      if (savedStateHandle.contains("lessonTitle")) {
        __lessonTitle = savedStateHandle["lessonTitle"]
      } else {
        __lessonTitle = null
      }
      val __sessionTitle : String?
      if (savedStateHandle.contains("sessionTitle")) {
        __sessionTitle = savedStateHandle["sessionTitle"]
      } else {
        __sessionTitle = null
      }
      return ForumFragmentArgs(__id, __name, __courseTitle, __lessonTitle, __sessionTitle)
    }
  }
}
