/*
 * Converts the optional pid navigation argument between a Bundle and a typed object, with toBundle
 * and fromBundle both using the "pid" key.
 */
package com.talvelio.ui.main.leitner

import android.os.Bundle
import androidx.navigation.NavArgs

data class LeitnerFragmentArgs(
    val pid: String? = null
) : NavArgs {
    fun
    toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("pid", this.pid)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LeitnerFragmentArgs {
            bundle.classLoader = LeitnerFragmentArgs::class.java.classLoader
            val __pid : String?
            if (bundle.containsKey("pid")) {
                __pid = bundle.getString("pid")
            } else {
                // A bundle without the key gives a null pid, the same as the constructor default.
                __pid = null
            }
            return LeitnerFragmentArgs(__pid)
        }
    }
}
