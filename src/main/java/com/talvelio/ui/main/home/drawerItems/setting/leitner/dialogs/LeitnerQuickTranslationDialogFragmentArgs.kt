/*
 * Holds the dialog's one required Boolean argument and converts it to and from a Bundle under the
 * key leitnerQuickTranslation.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

import android.os.Bundle
import androidx.navigation.NavArgs

data class LeitnerQuickTranslationDialogFragmentArgs(
  val leitnerQuickTranslation: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("leitnerQuickTranslation", this.leitnerQuickTranslation)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LeitnerQuickTranslationDialogFragmentArgs {
      bundle.setClassLoader(LeitnerQuickTranslationDialogFragmentArgs::class.java.classLoader)
      val __leitnerQuickTranslation : Boolean
      // The key is checked first because getBoolean returns false for a missing key, which would
      // hide an absent argument; a missing key throws instead.
      if (bundle.containsKey("leitnerQuickTranslation")) {
        __leitnerQuickTranslation = bundle.getBoolean("leitnerQuickTranslation")
      } else {
        throw IllegalArgumentException("Required argument \"leitnerQuickTranslation\" is missing and does not have an android:defaultValue")
      }
      return LeitnerQuickTranslationDialogFragmentArgs(__leitnerQuickTranslation)
    }
  }
}
