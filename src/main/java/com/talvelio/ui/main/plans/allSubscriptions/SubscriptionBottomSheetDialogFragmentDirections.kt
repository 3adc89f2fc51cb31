/*
 * Builds the navigation actions that lead out of the subscription bottom sheet. A companion
 * factory returns a NavDirections whose actionId picks the nav-graph action. Its arguments getter
 * packs the stored fields into a new Bundle on every read. Two global actions are forwarded
 * unchanged to MobileNavigationDirections, and the private constructor leaves the companion
 * functions as the only entry point.
 */
package com.talvelio.ui.main.plans.allSubscriptions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.responses.Variation
import java.io.Serializable

class SubscriptionBottomSheetDialogFragmentDirections private constructor() {
  /**
   * Holds the arguments for the bill bottom-sheet action; as a data class, two instances with
   * equal fields compare equal.
   */
  private data class ActionSubscriptionBottomSheetDialogFragmentToBillBottomSheetDialogFragment(
    public val variation: Variation,
    public val enterFrom: EnterFromEnum,
    public val monetizeLocation: MonetizeLocationEnum,
    public val purchaseAmount: Int = 0,
    public val pid: String? = null,
    public val translate: String? = null
  ) : NavDirections {
    /**
     * Fixed resource id that the navigation controller matches against the graph when this
     * direction is navigated.
     */
    public override val actionId: Int =
        R.id.action_subscriptionBottomSheetDialogFragment_to_billBottomSheetDialogFragment

    /**
     * Computed on every access rather than cached, so each caller gets a fresh Bundle built from
     * the current field values.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val bundle = Bundle()
        // Tests the declared class, so the cast always matches the put method chosen; Parcelable
        // is preferred when a type is both.
        if (Parcelable::class.java.isAssignableFrom(Variation::class.java)) {
          bundle.putParcelable("variation", this.variation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Variation::class.java)) {
          bundle.putSerializable("variation", this.variation as Serializable)
        } else {
          // Thrown only when arguments is read, not when the direction is created.
          throw UnsupportedOperationException(Variation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Always written, so a caller that omits it still passes 0 to the destination.
        bundle.putInt("purchaseAmount", this.purchaseAmount)
        // An enum class is always Serializable, so an enum reaches the putSerializable branch
        // unless it also implements Parcelable.
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          bundle.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          bundle.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
          bundle.putParcelable("monetizeLocation", this.monetizeLocation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
          bundle.putSerializable("monetizeLocation", this.monetizeLocation as Serializable)
        } else {
          throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Written even when null, so the key is present in the Bundle with a null value.
        bundle.putString("pid", this.pid)
        bundle.putString("translate", this.translate)
        return bundle
      }
  }

  public companion object {
    public fun
        /**
         * Default values match the data class, so omitting purchaseAmount, pid or translate yields
         * 0, null and null.
         */
        actionSubscriptionBottomSheetDialogFragmentToBillBottomSheetDialogFragment(variation:
        Variation, enterFrom: EnterFromEnum, monetizeLocation: MonetizeLocationEnum,
        purchaseAmount: Int = 0, pid: String? = null,
        translate: String? = null): NavDirections =
        ActionSubscriptionBottomSheetDialogFragmentToBillBottomSheetDialogFragment(variation,
        enterFrom, monetizeLocation, purchaseAmount, pid, translate)

    /**
     * Delegates with the same arguments in the same order; nothing from this fragment is added.
     */
    public fun actionGlobalSearchWordFragment(scope: String, enterFrom: String,
        wordText: String? = null, openWord: Boolean = false): NavDirections =
        MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    /**
     * Passes all seventeen values through in order, with each show flag defaulting to true, each
     * button color to -1 and isBigRightButton to false.
     */
    public fun actionGlobalConfirmationDialogFragment(title: String, description: String,
        rightButtonTitle: String, leftButtonTitle: String, centerButtonTitle: String,
        resultKey: String, showIcon: Boolean, showTitle: Boolean, cancelable: Boolean,
        requestKey: String, showRightButton: Boolean = true,
        showLeftButton: Boolean = true, showCenterButton: Boolean = true, rightButtonColor: Int =
        -1, leftButtonColor: Int = -1, centerButtonColor: Int = -1,
        isBigRightButton: Boolean = false): NavDirections =
        MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
        leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
