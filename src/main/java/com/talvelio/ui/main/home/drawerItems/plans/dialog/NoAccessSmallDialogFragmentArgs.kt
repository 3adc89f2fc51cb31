/*
 * Holds the two integer navigation arguments of the small no-access dialog and converts them to
 * and from a Bundle under the keys "from" and "itemId".
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class NoAccessSmallDialogFragmentArgs(
    val from: Int,
    val itemId: Int
) : NavArgs {
    /**
     * toBundle writes the same keys that fromBundle reads, so a round trip returns an equal
     * instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("from", this.from)
        result.putInt("itemId", this.itemId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NoAccessSmallDialogFragmentArgs {
            bundle.classLoader = NoAccessSmallDialogFragmentArgs::class.java.classLoader
            val __from : Int
            if (bundle.containsKey("from")) {
                __from = bundle.getInt("from")
            } else {
                throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
            }
            val __itemId : Int
            if (bundle.containsKey("itemId")) {
                __itemId = bundle.getInt("itemId")
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }
            return NoAccessSmallDialogFragmentArgs(__from, __itemId)
        }
    }
}
