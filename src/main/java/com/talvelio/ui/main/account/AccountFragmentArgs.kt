/*
 * Carries the unreadMessageCount navigation argument for the account screen, writing it into a
 * Bundle under that key and reading it back.
 */
package com.talvelio.ui.main.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountFragmentArgs(
    val unreadMessageCount: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("unreadMessageCount", this.unreadMessageCount)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountFragmentArgs {
            bundle.classLoader = AccountFragmentArgs::class.java.classLoader
            val __unreadMessageCount : Int
            // The key is required and has no default, so an absent key throws
            // IllegalArgumentException instead of reading as 0.
            if (bundle.containsKey("unreadMessageCount")) {
                __unreadMessageCount = bundle.getInt("unreadMessageCount")
            } else {
                    throw IllegalArgumentException("Required argument \"unreadMessageCount\" is missing and does not have an android:defaultValue")
            }
            return AccountFragmentArgs(__unreadMessageCount)
        }
    }
}
