/*
 * Lets this sheet use the app-wide search-word action by passing every argument unchanged to
 * MobileNavigationDirections; because the constructor is private, only the companion function can
 * be used.
 */
package com.talvelio.ui.main.wordNavigationCommon.childPages.comment

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class ModifyCommentBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)
  }
}
