/*
 * Holds the optional pid navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle, always under the key "pid". A missing key reads back as null.
 */
package com.talvelio.ui.main.leitner.review

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class LeitnerReviewFragmentArgs(
  public val pid: String? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("pid", this.pid)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("pid", this.pid)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LeitnerReviewFragmentArgs {
      // Setting the class loader before any read lets the bundle unparcel its contents with this
      // class's loader.
      bundle.setClassLoader(LeitnerReviewFragmentArgs::class.java.classLoader)
      val __pid : String?
      if (bundle.containsKey("pid")) {
        __pid = bundle.getString("pid")
      } else {
        __pid = null
      }
      return LeitnerReviewFragmentArgs(__pid)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LeitnerReviewFragmentArgs {
      val __pid : String?
      if (savedStateHandle.contains("pid")) {
        // The indexed get takes its type from the declared String? target, so a value of another
        // type stored under "pid" fails at this assignment.
        __pid = savedStateHandle["pid"]
      } else {
        __pid = null
      }
      return LeitnerReviewFragmentArgs(__pid)
    }
  }
}
