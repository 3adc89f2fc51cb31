/*
 * Builds the navigation actions that leave the email login screen. One action carries arguments
 * for the code-entry screen, and the other is a bare action with no arguments. Both are returned
 * from the companion factory functions as NavDirections, and the Navigation library reads their
 * actionId and arguments.
 */
package com.talvelio.ui.auth.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.R

/**
 * The constructor is private, so nothing can create an instance, and the class only serves as a
 * namespace for its companion factories.
 */
class LoginByEmailFragmentDirections private constructor() {
  private data class ActionLoginByEmailFragmentToCodeFragment(
    public val emailPhone: String,
    public val remainingSeconds: Int,
    public val registerMode: Boolean = false,
    public val subscription: Boolean = false,
    public val emailMode: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_loginByEmailFragment_to_codeFragment

    /**
     * Each read builds a new Bundle and writes all five keys, including flags that were left at
     * false. These key names must match the keys that OTPFragmentArgs.fromBundle reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("emailPhone", this.emailPhone)
        result.putBoolean("registerMode", this.registerMode)
        result.putBoolean("subscription", this.subscription)
        result.putBoolean("emailMode", this.emailMode)
        result.putInt("remainingSeconds", this.remainingSeconds)
        return result
      }
  }

  public companion object {
    /**
     * The false defaults here match the defaults OTPFragmentArgs uses when a flag key is absent.
     */
    public fun actionLoginByEmailFragmentToCodeFragment(
      emailPhone: String,
      remainingSeconds: Int,
      registerMode: Boolean = false,
      subscription: Boolean = false,
      emailMode: Boolean = false,
    ): NavDirections =
        ActionLoginByEmailFragmentToCodeFragment(emailPhone, remainingSeconds, registerMode,
        subscription, emailMode)

    public fun actionLoginByEmailFragmentToRegisterFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginByEmailFragment_to_registerFragment)
  }
}
