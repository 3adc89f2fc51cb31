/*
 * Builds the navigation actions that leave the mobile login screen. One action packs the
 * code-entry arguments into a Bundle, and the other moves to the email login screen with no
 * arguments.
 */
package com.talvelio.ui.auth.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.R

class LoginByMobileFragmentDirections private constructor() {
  /**
   * Uses the same five argument keys as the email login action, so the code screen can parse
   * arguments from either login path.
   */
  private data class ActionLoginFragmentToCodeFragment(
    public val emailPhone: String,
    public val remainingSeconds: Int,
    public val registerMode: Boolean = false,
    public val subscription: Boolean = false,
    public val emailMode: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_loginFragment_to_codeFragment

    /**
     * A new Bundle is built on each read, and every flag is written explicitly even when it is
     * false.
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
    public fun actionLoginFragmentToCodeFragment(
      emailPhone: String,
      remainingSeconds: Int,
      registerMode: Boolean = false,
      subscription: Boolean = false,
      emailMode: Boolean = false,
    ): NavDirections =
        ActionLoginFragmentToCodeFragment(emailPhone, remainingSeconds, registerMode, subscription,
        emailMode)

    /**
     * An action with no arguments, so only the action id is passed along.
     */
    public fun actionLoginFragmentToLoginByEmailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_loginByEmailFragment)
  }
}
