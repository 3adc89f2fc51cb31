/*
 * Builds the navigation action from the password screen to the code screen. It packs the email or
 * phone, the remaining seconds and three mode flags into a Bundle under fixed keys. The private
 * constructor leaves the companion factory as the only entry point.
 */
package com.talvelio.ui.auth.password

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.R

class PasswordFragmentDirections private constructor() {
    companion object {
        /**
         * The three flags default to false, so a caller that passes only the email and seconds
         * gets login-mode arguments.
         */
        fun actionPasswordFragmentToCodeFragment(
            emailPhone: String,
            remainingSeconds: Int,
            registerMode: Boolean = false,
            subscription: Boolean = false,
            emailMode: Boolean = false
        ): NavDirections = ActionPasswordFragmentToCodeFragment(emailPhone, remainingSeconds, registerMode, subscription, emailMode)
    }

    private data class ActionPasswordFragmentToCodeFragment(
        val emailPhone: String,
        val remainingSeconds: Int,
        val registerMode: Boolean = false,
        val subscription: Boolean = false,
        val emailMode: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_passwordFragment_to_codeFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
          get() {
            // A new Bundle is built on each read. The key strings must match the argument names
            // that the destination reads.
            return Bundle().apply {
                putString("emailPhone", emailPhone)
                putBoolean("registerMode", registerMode)
                putBoolean("subscription", subscription)
                putBoolean("emailMode", emailMode)
                putInt("remainingSeconds", remainingSeconds)
            }
        }
    }
}
