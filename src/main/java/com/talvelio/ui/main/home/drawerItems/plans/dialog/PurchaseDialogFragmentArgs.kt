/*
 * Holds the single nullable PurchasableResponse navigation argument of the purchase dialog and
 * converts it to and from a Bundle under the key "purchasableResponse". Both directions check at
 * run time whether PurchasableResponse implements Parcelable or Serializable, and throw
 * UnsupportedOperationException if it implements neither.
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talvelio.data.responses.PurchasableResponse
import java.io.Serializable

data class PurchaseDialogFragmentArgs(
    val purchasableResponse: PurchasableResponse?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both is stored with putParcelable; a
        // null value is still stored under the key.
        if (Parcelable::class.java.isAssignableFrom(PurchasableResponse::class.java)) {
            result.putParcelable("purchasableResponse", this.purchasableResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PurchasableResponse::class.java)) {
            result.putSerializable("purchasableResponse",
                this.purchasableResponse as Serializable?
            )
        } else {
            throw UnsupportedOperationException(PurchasableResponse::class.java.name +
                      " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PurchaseDialogFragmentArgs {
            bundle.classLoader = PurchaseDialogFragmentArgs::class.java.classLoader
            val __purchasableResponse : PurchasableResponse?
            if (bundle.containsKey("purchasableResponse")) {
                if (Parcelable::class.java.isAssignableFrom(PurchasableResponse::class.java) ||
                      Serializable::class.java.isAssignableFrom(PurchasableResponse::class.java)) {
                    __purchasableResponse =
                        bundle.get("purchasableResponse") as PurchasableResponse?
                } else {
                    throw UnsupportedOperationException(PurchasableResponse::class.java.name +
                              " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"purchasableResponse\" is missing and does not have an android:defaultValue")
            }
            return PurchaseDialogFragmentArgs(__purchasableResponse)
        }
    }
}
