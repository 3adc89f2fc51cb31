/*
 * Builds the navigation requests that leave the home screen: each companion factory wraps its
 * arguments in a private NavDirections class whose actionId names the navigation action and whose
 * arguments getter copies every field into a fresh Bundle under a fixed key. Actions that carry no
 * data return ActionOnlyNavDirections, and the two global actions are forwarded to
 * NestedGraphHomeDirections. Callers pass the returned object to the navigation controller, which
 * reads actionId and arguments when it navigates. Nothing is stored between calls; each factory
 * call makes a new immutable value.
 */
package com.talvelio.ui.main.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphHomeDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.FeaturesEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.responses.Variation
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry point, and they return
 * the NavDirections interface, so callers never handle the concrete argument classes.
 */
class HomeFragmentDirections private constructor() {
  /**
   * Carries the ten required dialog arguments plus seven optional ones; the optional defaults here
   * repeat those on the companion factory, so a change to one should be made to the other.
   */
  private data class ActionNavHomeToConfirmationDialogFragment(
    public val title: String,
    public val description: String,
    public val rightButtonTitle: String,
    public val leftButtonTitle: String,
    public val centerButtonTitle: String,
    public val resultKey: String,
    public val showIcon: Boolean,
    public val showTitle: Boolean,
    public val cancelable: Boolean,
    public val requestKey: String,
    public val showRightButton: Boolean = true,
    public val showLeftButton: Boolean = true,
    public val showCenterButton: Boolean = true,
    public val rightButtonColor: Int = 4294967295.toInt(),
    public val leftButtonColor: Int = 4294967295.toInt(),
    public val centerButtonColor: Int = 4294967295.toInt(),
    public val isBigRightButton: Boolean = false,
  ) : NavDirections {
    /**
     * The navigation controller looks up this action in the graph and uses its destination; the
     * Bundle built below is handed to that destination.
     */
    public override val actionId: Int =
        R.id.action_nav_home_to_ConfirmationDialogFragment

    /**
     * A new Bundle is built on every read, so changing it does not affect later reads or this
     * object's fields.
     */
    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        // Each key must be spelled exactly as the destination reads it; a mismatch does not fail
        // here but leaves the destination without the value.
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("description", this.description)
        // The three button-title keys use snake_case, unlike the other camelCase keys in this
        // Bundle, so the spelling differs from the property names.
        result.putString("right_button_title", this.rightButtonTitle)
        result.putString("left_button_title", this.leftButtonTitle)
        result.putString("center_button_title", this.centerButtonTitle)
        result.putString("resultKey", this.resultKey)
        result.putBoolean("showIcon", this.showIcon)
        result.putBoolean("showTitle", this.showTitle)
        result.putBoolean("cancelable", this.cancelable)
        result.putBoolean("showRightButton", this.showRightButton)
        result.putBoolean("showLeftButton", this.showLeftButton)
        result.putBoolean("showCenterButton", this.showCenterButton)
        result.putInt("rightButtonColor", this.rightButtonColor)
        result.putInt("leftButtonColor", this.leftButtonColor)
        result.putInt("centerButtonColor", this.centerButtonColor)
        // Bundle entries are looked up by key, so writing requestKey after the colours changes
        // nothing for the reader.
        result.putString("requestKey", this.requestKey)
        result.putBoolean("isBigRightButton", this.isBigRightButton)
        return result
      }
  }

  /**
   * Holds only the description text for the dialog; the value is required and has no default.
   */
  private data class ActionNavHomeToNoUsernameDialogFragment(
    public val description: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_nav_home_to_noUsernameDialogFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putString("description", this.description)
        return result
      }
  }

  /**
   * Only pid is required; any optional string left as null is still written with putString, so the
   * key is present in the Bundle with a null value rather than missing.
   */
  private data class ActionNavHomeToPartFragment(
    public val pid: Long,
    public val status: String? = null,
    public val title: String? = null,
    public val expire: String? = null,
    public val thumbnail: String? = null,
    public val parentTitle: String? = null,
    public val focusPartId: Long = 0L,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_nav_home_to_partFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("pid", this.pid)
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        result.putString("parentTitle", this.parentTitle)
        // focusPartId defaults to 0L, so a destination reading it always gets a number even when
        // the caller did not pick a part.
        result.putLong("focusPartId", this.focusPartId)
        return result
      }
  }

  /**
   * Every argument has a default, so actionNavHomeToPlansFragment() with no arguments sends
   * courseItemId 0L, all three flags false and a null aiOfferAccountId.
   */
  private data class ActionNavHomeToPlansFragment(
    public val courseItemId: Long = 0L,
    public val requireCourseItem: Boolean = false,
    public val fromSubscriptionManagement: Boolean = false,
    public val afterStreak: Boolean = false,
    public val aiOfferAccountId: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_nav_home_to_plansFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("courseItemId", this.courseItemId)
        result.putBoolean("requireCourseItem", this.requireCourseItem)
        result.putBoolean("fromSubscriptionManagement", this.fromSubscriptionManagement)
        result.putBoolean("afterStreak", this.afterStreak)
        result.putString("aiOfferAccountId", this.aiOfferAccountId)
        return result
      }
  }

  /**
   * The default is an empty string rather than null, yet the type still admits null, and putString
   * stores whichever is given.
   */
  private data class ActionNavHomeToRemoveAvatarDialogFragment(
    public val avatar: String? = "",
  ) : NavDirections {
    public override val actionId: Int = R.id.action_nav_home_to_removeAvatarDialogFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putString("avatar", this.avatar)
        return result
      }
  }

  /**
   * Takes the same seven arguments under the same keys as ActionNavHomeToPartFragment; only the
   * action id below differs, so the two can reach different destinations with an identical Bundle.
   */
  private data class ActionHomeFragmentToCurrentCourse(
    public val pid: Long,
    public val status: String? = null,
    public val title: String? = null,
    public val expire: String? = null,
    public val thumbnail: String? = null,
    public val parentTitle: String? = null,
    public val focusPartId: Long = 0L,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_homeFragment_to_currentCourse

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("pid", this.pid)
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        result.putString("parentTitle", this.parentTitle)
        result.putLong("focusPartId", this.focusPartId)
        return result
      }
  }

  /**
   * licenses, pid, partType and the three enum-typed values are required; only translate may be
   * left out.
   */
  private data class ActionHomeFragmentToSubscriptionBottomSheetDialogFragment(
    public val licenses: Array<String>,
    public val pid: String,
    public val partType: String,
    public val enterFrom: EnterFromEnum,
    public val monetizeLocation: MonetizeLocationEnum,
    public val feature: FeaturesEnum,
    public val translate: String? = null,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_homeFragment_to_subscriptionBottomSheetDialogFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // The array reference is stored as given, so changes the caller makes to the array before
        // the Bundle is read appear in it.
        result.putStringArray("licenses", this.licenses)
        result.putString("pid", this.pid)
        result.putString("partType", this.partType)
        // The check is on the declared class, not the value, so the branch taken is the same on
        // every call: Parcelable is tried first and Serializable second.
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
            result.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
            result.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
            // If the class implements neither interface the exception comes from reading arguments
            // during navigation, not from building this object.
            throw UnsupportedOperationException(EnterFromEnum::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
            result.putParcelable("monetizeLocation", this.monetizeLocation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
            result.putSerializable("monetizeLocation", this.monetizeLocation as Serializable)
        } else {
            throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        // The same Parcelable-then-Serializable choice is repeated for each typed argument, so
        // adding another one of this kind needs its own copy of this block.
        if (Parcelable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
            result.putParcelable("feature", this.feature as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
            result.putSerializable("feature", this.feature as Serializable)
        } else {
            throw UnsupportedOperationException(FeaturesEnum::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.putString("translate", this.translate)
        return result
      }
  }

  /**
   * variation, enterFrom and monetizeLocation are required; purchaseAmount defaults to 0 and the
   * two strings to null.
   */
  private data class ActionHomeFragmentToBillBottomSheetDialogFragment(
    public val variation: Variation,
    public val enterFrom: EnterFromEnum,
    public val monetizeLocation: MonetizeLocationEnum,
    public val purchaseAmount: Int = 0,
    public val pid: String? = null,
    public val translate: String? = null,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_homeFragment_to_billBottomSheetDialogFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // variation is written first, and if Variation implements neither interface the exception
        // stops the build before any later key is written.
        if (Parcelable::class.java.isAssignableFrom(Variation::class.java)) {
            result.putParcelable("variation", this.variation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Variation::class.java)) {
            result.putSerializable("variation", this.variation as Serializable)
        } else {
            throw UnsupportedOperationException(Variation::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        // purchaseAmount is a plain Int, so it needs no type check and is written directly.
        result.putInt("purchaseAmount", this.purchaseAmount)
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
            result.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
            result.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
            throw UnsupportedOperationException(EnterFromEnum::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
            result.putParcelable("monetizeLocation", this.monetizeLocation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
            result.putSerializable("monetizeLocation", this.monetizeLocation as Serializable)
        } else {
            throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.putString("pid", this.pid)
        result.putString("translate", this.translate)
        return result
      }
  }

  /**
   * Each factory holds no state and may be called from any caller; the defaults listed on each one
   * decide what the Bundle holds when arguments are omitted.
   */
  public companion object {
    /**
     * ActionOnlyNavDirections carries just the action id, so the profile screen receives an empty
     * argument Bundle; the same holds for every factory built this way.
     */
    public fun actionNavHomeToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_profileFragment)

    /**
     * Arguments are passed by position to the private class, so their order must match its
     * constructor; swapping two Booleans here would compile and silently exchange the flags.
     */
    public fun actionNavHomeToPlansFragment(
      courseItemId: Long = 0L,
      requireCourseItem: Boolean = false,
      fromSubscriptionManagement: Boolean = false,
      afterStreak: Boolean = false,
      aiOfferAccountId: String? = null,
    ): NavDirections =
        ActionNavHomeToPlansFragment(courseItemId, requireCourseItem, fromSubscriptionManagement,
        afterStreak, aiOfferAccountId)

    public fun actionNavHomeToSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_settingFragment)

    public fun actionNavHomeToAboutUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_aboutUsFragment)

    /**
     * Example: actionNavHomeToPartFragment(42L) yields a Bundle with pid 42, focusPartId 0 and the
     * five string keys set to null.
     */
    public fun actionNavHomeToPartFragment(
      pid: Long,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null,
      parentTitle: String? = null,
      focusPartId: Long = 0L,
    ): NavDirections =
        ActionNavHomeToPartFragment(pid, status, title, expire, thumbnail, parentTitle, focusPartId)

    /**
     * Same argument list and order as actionNavHomeToPartFragment, but the result carries the
     * other action id.
     */
    public fun actionHomeFragmentToCurrentCourse(
      pid: Long,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null,
      parentTitle: String? = null,
      focusPartId: Long = 0L,
    ): NavDirections =
        ActionHomeFragmentToCurrentCourse(pid, status, title, expire, thumbnail, parentTitle,
        focusPartId)

    public fun actionNavHomeToInboxFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_inboxFragment)

    /**
     * The description is required, so there is no overload that opens this dialog without text.
     */
    public fun actionNavHomeToNoUsernameDialogFragment(description: String): NavDirections =
        ActionNavHomeToNoUsernameDialogFragment(description)

    public fun actionNavHomeToLeitnerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_leitnerFragment)

    public fun actionNavHomeToNestedGraphExplore(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_nested_graph_explore)

    /**
     * Forwards all seventeen values by position; the three colour defaults take a Long literal
     * narrowed with toInt, which keeps only its low 32 bits, and they must stay equal to the
     * private class's own defaults.
     */
    public fun actionNavHomeToConfirmationDialogFragment(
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
      rightButtonColor: Int = 4294967295.toInt(),
      leftButtonColor: Int = 4294967295.toInt(),
      centerButtonColor: Int = 4294967295.toInt(),
      isBigRightButton: Boolean = false,
    ): NavDirections =
        ActionNavHomeToConfirmationDialogFragment(title, description, rightButtonTitle,
        leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle, cancelable, requestKey,
        showRightButton, showLeftButton, showCenterButton, rightButtonColor, leftButtonColor,
        centerButtonColor, isBigRightButton)

    public fun actionNavHomeToUserStreakFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_home_to_userStreakFragment)

    /**
     * Calling with no argument sends an empty string under the avatar key, while passing null
     * sends a null value under the same key.
     */
    public fun actionNavHomeToRemoveAvatarDialogFragment(avatar: String? = ""): NavDirections =
        ActionNavHomeToRemoveAvatarDialogFragment(avatar)

    public fun actionHomeFragmentToStatisticsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_statisticsFragment)

    /**
     * Unlike the other factories with several arguments, this one has a single optional parameter,
     * translate, which is last so it can be omitted.
     */
    public fun actionHomeFragmentToSubscriptionBottomSheetDialogFragment(
      licenses: Array<String>,
      pid: String,
      partType: String,
      enterFrom: EnterFromEnum,
      monetizeLocation: MonetizeLocationEnum,
      feature: FeaturesEnum,
      translate: String? = null,
    ): NavDirections =
        ActionHomeFragmentToSubscriptionBottomSheetDialogFragment(licenses, pid, partType,
        enterFrom, monetizeLocation, feature, translate)

    /**
     * Positional forwarding reorders nothing: the private class takes variation, enterFrom,
     * monetizeLocation, purchaseAmount, pid and translate in this same order.
     */
    public fun actionHomeFragmentToBillBottomSheetDialogFragment(
      variation: Variation,
      enterFrom: EnterFromEnum,
      monetizeLocation: MonetizeLocationEnum,
      purchaseAmount: Int = 0,
      pid: String? = null,
      translate: String? = null,
    ): NavDirections =
        ActionHomeFragmentToBillBottomSheetDialogFragment(variation, enterFrom, monetizeLocation,
        purchaseAmount, pid, translate)

    /**
     * Global actions are not built here; the call is delegated to NestedGraphHomeDirections with
     * the same arguments in the same order, so the result is whatever that builder returns.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections =
        NestedGraphHomeDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)

    /**
     * Takes the same seventeen arguments and defaults as actionNavHomeToConfirmationDialogFragment
     * but delegates to the global builder, so the action id and Bundle come from
     * NestedGraphHomeDirections rather than from the private class above.
     */
    public fun actionGlobalConfirmationDialogFragment(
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
      rightButtonColor: Int = 4294967295.toInt(),
      leftButtonColor: Int = 4294967295.toInt(),
      centerButtonColor: Int = 4294967295.toInt(),
      isBigRightButton: Boolean = false,
    ): NavDirections =
        NestedGraphHomeDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
        leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
