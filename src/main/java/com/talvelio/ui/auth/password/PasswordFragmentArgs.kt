/*
 * Carries the single argument, email, into and out of a Bundle under the key "email"; fromBundle
 * reverses toBundle whenever that key holds a non-null string.
 */
package com.talvelio.ui.auth.password

import android.os.Bundle
import androidx.navigation.NavArgs

data class PasswordFragmentArgs(
    val email: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PasswordFragmentArgs {
            bundle.classLoader = PasswordFragmentArgs::class.java.classLoader
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return PasswordFragmentArgs(__email)
        }
    }
}
