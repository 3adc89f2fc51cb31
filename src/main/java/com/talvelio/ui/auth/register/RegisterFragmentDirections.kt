/*
 * Builds the NavDirections for the register screen's three outgoing actions; two carry no
 * arguments, while the code-screen action packs its five values into a Bundle whose keys and types
 * the destination must read identically.
 */
package com.talvelio.ui.auth.register

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.R

public class RegisterFragmentDirections private constructor() {
  private data class ActionRegisterFragmentToCodeFragment(
    public val emailPhone: String,
    public val remainingSeconds: Int,
    public val registerMode: Boolean = false,
    public val subscription: Boolean = false,
    public val emailMode: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_registerFragment_to_codeFragment

    /**
     * A new Bundle is built on each read, and every key is always written, so omitted flags still
     * arrive as false.
     */
    override val arguments: Bundle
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
    public fun actionRegisterFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registerFragment_to_loginFragment)

    /**
     * Only the email or phone string and the seconds are required; for example, passing just those
     * two yields all three flags false.
     */
    public fun actionRegisterFragmentToCodeFragment(
      emailPhone: String,
      remainingSeconds: Int,
      registerMode: Boolean = false,
      subscription: Boolean = false,
      emailMode: Boolean = false,
    ): NavDirections = ActionRegisterFragmentToCodeFragment(emailPhone, remainingSeconds, registerMode,
        subscription, emailMode)

    public fun actionRegisterFragmentToLoginByEmailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registerFragment_to_loginByEmailFragment)
  }
}
