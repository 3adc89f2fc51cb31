/*
 * Builds NavDirections for the two actions that leave the preview screen, wrapping each action id
 * in ActionOnlyNavDirections. The private constructor means callers only use the companion
 * functions.
 */
package com.talvelio.ui.auth.preview

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.talvelio.R

public class PreviewFragmentDirections private constructor() {
  public companion object {
    /**
     * Carries no arguments, so the destination gets an empty Bundle.
     */
    public fun actionEmailPhoneNumberFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailPhoneNumberFragment_to_loginFragment)

    public fun actionEmailPhoneNumberFragmentToRegisterFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailPhoneNumberFragment_to_registerFragment)
  }
}
