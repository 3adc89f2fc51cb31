/*
 * Holds the optional "status" navigation argument of the plans screen and copies it to and from a
 * Bundle under the same key. fromBundle gives null when the key is absent, and PlansFragment
 * treats that as no purchase result.
 */
package com.talvelio.ui.main.home.drawerItems.plans

import android.os.Bundle
import androidx.navigation.NavArgs

data class PlansFragmentArgs(
    val status: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("status", this.status)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlansFragmentArgs {
            bundle.classLoader = PlansFragmentArgs::class.java.classLoader
            val __status : String?
            if (bundle.containsKey("status")) {
                __status = bundle.getString("status")
            } else {
                __status = null
            }
            return PlansFragmentArgs(__status)
        }
    }
}
