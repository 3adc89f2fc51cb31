/*
 * Builds the navigation actions that leave the plans screen as NavDirections objects for a
 * NavController. Two actions carry no arguments, and the billing-sheet action packs its arguments
 * into a Bundle through a private data class. The two global actions forward every parameter to
 * MobileNavigationDirections. The private constructor leaves the companion factories as the only
 * entry points.
 */
package com.talvelio.ui.main.plans

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.responses.Variation
import java.io.Serializable

class PlansFragmentDirections private constructor() {
    /**
     * Private, so callers can only obtain it through
     * actionPlansFragmentToBillBottomSheetDialogFragment. Because it is a data class, two
     * instances with equal fields compare equal.
     */
    private data class ActionPlansFragmentToBillBottomSheetDialogFragment(
        val variation: Variation,
        val enterFrom: EnterFromEnum,
        val monetizeLocation: MonetizeLocationEnum,
        val purchaseAmount: Int = 0,
        val pid: String?=null,
        val translate: String?=null
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_plansFragment_to_billBottomSheetDialogFragment

        /**
         * A fresh Bundle is built on every read of arguments, so the exceptions below surface at
         * that read rather than when the factory creates the object.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
          get() {
            val result = Bundle()
            // Parcelable is checked before Serializable, so a type implementing both is stored
            // with putParcelable. A Kotlin enum that does not implement Parcelable lands in the
            // Serializable branch, because every enum class implements java.io.Serializable.
            if (Parcelable::class.java.isAssignableFrom(Variation::class.java)) {
                result.putParcelable("variation", this.variation as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Variation::class.java)) {
                result.putSerializable("variation", this.variation as Serializable)
            } else {
                throw UnsupportedOperationException(Variation::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // This is written unconditionally, so the receiving side sees 0 when the caller
            // omitted purchaseAmount.
            result.putInt("purchaseAmount", this.purchaseAmount)
            if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
                result.putParcelable("enterFrom", this.enterFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
                result.putSerializable("enterFrom", this.enterFrom as Serializable)
            } else {
                throw UnsupportedOperationException(EnterFromEnum::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if
                    (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java))
            {
                result.putParcelable("monetizeLocation", this.monetizeLocation as
                        Parcelable)
            } else if
                    (Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java))
            {
                result.putSerializable("monetizeLocation", this.monetizeLocation as
                        Serializable)
            } else {
                throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Nulls are stored under their keys rather than skipped, so both keys are always
            // present in the bundle.
            result.putString("pid", this.pid)
            result.putString("translate", this.translate)
            return result
        }
    }

    companion object {
        /**
         * ActionOnlyNavDirections supplies an empty arguments Bundle, so this action and the next
         * pass nothing to their targets.
         */
        fun actionPlansFragmentToInboxFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_plansFragment_to_inboxFragment)

        fun actionPlansFragmentToNavHome(): NavDirections =
                ActionOnlyNavDirections(R.id.action_plansFragment_to_nav_home)

        /**
         * Returns the private class typed as NavDirections. The defaults here mirror those of the
         * data class.
         */
        fun actionPlansFragmentToBillBottomSheetDialogFragment(
            variation: Variation,
            enterFrom: EnterFromEnum,
            monetizeLocation: MonetizeLocationEnum,
            purchaseAmount: Int = 0,
            pid:String?=null,
            translate:String?=null,
        ): NavDirections =
                ActionPlansFragmentToBillBottomSheetDialogFragment(variation, enterFrom,
                    monetizeLocation,purchaseAmount,pid,translate)

        /**
         * Every parameter is passed on explicitly, so when a caller omits one, the defaults
         * declared in this wrapper decide its value, not any in MobileNavigationDirections.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections =
                MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
                        wordText, openWord)

        /**
         * This uses the same forwarding as above. When a caller leaves arguments out, this
         * signature sets the three show flags to true, the three colors to -1 and isBigRightButton
         * to false.
         */
        fun actionGlobalConfirmationDialogFragment(
            title: String,
            description: String,
            rightButtonTitle: String,
            leftButtonTitle: String,
            centerButtonTitle: String,
            resultKey: String,
            showIcon: Boolean,
            showTitle: Boolean,
            cancelable: Boolean,
            requestKey: String,
            showRightButton: Boolean = true,
            showLeftButton: Boolean = true,
            showCenterButton: Boolean = true,
            rightButtonColor: Int = -1,
            leftButtonColor: Int = -1,
            centerButtonColor: Int = -1,
            isBigRightButton: Boolean = false
        ): NavDirections =
                MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title,
                        description, rightButtonTitle, leftButtonTitle, centerButtonTitle,
                        resultKey, showIcon, showTitle, cancelable, requestKey, showRightButton,
                        showLeftButton, showCenterButton, rightButtonColor, leftButtonColor,
                        centerButtonColor, isBigRightButton)
    }
}
