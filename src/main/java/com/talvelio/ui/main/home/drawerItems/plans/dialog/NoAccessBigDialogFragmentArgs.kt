/*
 * Carries the no-access dialog's two integer arguments and converts them to and from a Bundle
 * using the same keys. Because the keys match, toBundle followed by fromBundle gives back an equal
 * object.
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class NoAccessBigDialogFragmentArgs(
  val from: Int,
  val itemId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("from", this.from)
    result.putInt("itemId", this.itemId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NoAccessBigDialogFragmentArgs {
      // The class loader is set on the caller's Bundle itself, so that Bundle is modified.
      bundle.classLoader = NoAccessBigDialogFragmentArgs::class.java.classLoader
      val __from : Int
      // Neither argument has a default. A missing key throws IllegalArgumentException instead of
      // letting getInt return 0.
      if (bundle.containsKey("from")) {
        __from = bundle.getInt("from")
      } else {
        throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
      }
      val __itemId : Int
      if (bundle.containsKey("itemId")) {
        __itemId = bundle.getInt("itemId")
      } else {
        throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
      }
      return NoAccessBigDialogFragmentArgs(__from, __itemId)
    }
  }
}
