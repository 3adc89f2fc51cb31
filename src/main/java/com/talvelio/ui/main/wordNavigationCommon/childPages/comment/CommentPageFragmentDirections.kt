/*
 * Exposes the global search-word navigation action for this fragment, passing every argument to
 * MobileNavigationDirections, with wordText null and openWord false by default.
 */
package com.talvelio.ui.main.wordNavigationCommon.childPages.comment

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class CommentPageFragmentDirections private constructor() {
  companion object {
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = MobileNavigationDirections.Companion.actionGlobalSearchWordFragment(scope,
        enterFrom, wordText, openWord)
  }
}
