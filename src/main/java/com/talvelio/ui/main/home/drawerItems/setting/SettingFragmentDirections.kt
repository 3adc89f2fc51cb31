/*
 * Builds the NavDirections objects used to navigate away from the settings screen. The constructor
 * is private, so callers use only the companion functions. Destinations without arguments wrap
 * just an action id in ActionOnlyNavDirections. The two destinations that take arguments use
 * private data classes that pack their fields into a Bundle when arguments is read. Global actions
 * are forwarded unchanged to NestedGraphSettingDirections.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.`annotation`.SuppressLint
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections
import com.talvelio.R

class SettingFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with equal description compare equal and share a hashCode,
   * alongside the fixed actionId.
   */
  private data class ActionSettingFragmentToNoUsernameDialogFragment(
    public val description: String
  ) : NavDirections {
    override public val actionId: Int = R.id.action_settingFragment_to_noUsernameDialogFragment

    /**
     * The getter creates a new Bundle on every read, so editing a returned Bundle does not change
     * later reads. The key "description" must match the argument name the destination reads.
     */
    override public val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putString("description", this.description)
        return result
      }
  }

  /**
   * Constructed with no arguments, this yields fromSubscriptionManagement=true, courseItemId=0,
   * requireCourseItem=false, afterStreak=false and aiOfferAccountId=null, the same defaults the
   * companion factory declares.
   */
  private data class ActionSettingFragmentToPlansFragment(
    public val fromSubscriptionManagement: Boolean = true,
    public val courseItemId: Long = 0,
    public val requireCourseItem: Boolean = false,
    public val afterStreak: Boolean = false,
    public val aiOfferAccountId: String? = null
  ) : NavDirections {
    override public val actionId: Int = R.id.action_settingFragment_to_plansFragment

    override public val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putBoolean("fromSubscriptionManagement", this.fromSubscriptionManagement)
        result.putLong("courseItemId", this.courseItemId)
        result.putBoolean("requireCourseItem", this.requireCourseItem)
        result.putBoolean("afterStreak", this.afterStreak)
        // When aiOfferAccountId is null, the key is still stored, holding a null value.
        result.putString("aiOfferAccountId", this.aiOfferAccountId)
        return result
      }
  }

  companion object {
    public fun actionSettingFragmentToPlayerSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_playerSettingFragment)

    public fun actionSettingFragmentToLeitnerSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_leitnerSettingFragment)

    public fun actionSettingFragmentToNotificationSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_notificationSettingFragment)

    public fun actionSettingFragmentToGoalSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_goalSettingsFragment)

    public fun actionSettingFragmentToNoUsernameDialogFragment(description: String): NavDirections =
        ActionSettingFragmentToNoUsernameDialogFragment(description)

    public fun actionSettingFragmentToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_profileFragment)

    /**
     * Callers get these parameter defaults, and each value is passed to the data class explicitly.
     * Changing the data class's defaults alone therefore has no effect on this path.
     */
    public
        fun actionSettingFragmentToPlansFragment(fromSubscriptionManagement: Boolean = true,
        courseItemId: Long = 0, requireCourseItem: Boolean = false, afterStreak: Boolean = false,
        aiOfferAccountId: String? = null): NavDirections = ActionSettingFragmentToPlansFragment(
        fromSubscriptionManagement, courseItemId, requireCourseItem, afterStreak, aiOfferAccountId)

    public fun actionSettingFragmentToProfileFragment2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_profileFragment2)

    public fun actionSettingFragmentToAboutUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_aboutUsFragment)

    public fun actionSettingFragmentToDesignSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_designSettingFragment)

    /**
     * Navigates to the settings destination itself through its own action id.
     */
    public fun actionSettingFragmentSelf(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_self)

    public fun actionSettingFragmentToStatisticsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_statisticsFragment)

    /**
     * These global actions make the nested graph's shared destinations reachable from this screen
     * without declaring new actions here.
     */
    public fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    public fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    public fun actionGlobalSearchWordFragment(scope: String, enterFrom: String,
        wordText: String? = null, openWord: Boolean = false): NavDirections =
        NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    /**
     * All seventeen values are passed positionally in declaration order. Many are same-typed
     * Strings or Booleans, so swapping two of them in this call would still compile but send the
     * wrong values. Only the last seven parameters have defaults.
     */
    public fun actionGlobalConfirmationDialogFragment(title: String, description: String,
        rightButtonTitle: String, leftButtonTitle: String, centerButtonTitle: String,
        resultKey: String, showIcon: Boolean, showTitle: Boolean, cancelable: Boolean,
        requestKey: String, showRightButton: Boolean = true, showLeftButton: Boolean = true,
        showCenterButton: Boolean = true, rightButtonColor: Int = -1, leftButtonColor: Int = -1,
        centerButtonColor: Int = -1, isBigRightButton: Boolean = false): NavDirections =
        NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
