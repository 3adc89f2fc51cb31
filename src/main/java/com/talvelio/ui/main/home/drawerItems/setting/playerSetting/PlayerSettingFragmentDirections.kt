/*
 * Builds the NavDirections values for each navigation out of the player setting screen. Each
 * companion factory does one of three things: it wraps a bare action id in
 * ActionOnlyNavDirections, it wraps its arguments in a private data class, or it forwards to
 * NestedGraphSettingDirections for the global actions. The private data classes rebuild a fresh
 * Bundle, under fixed string keys, every time arguments is read. The private constructor and
 * private classes leave the companion functions as the only way to obtain these directions.
 * Because the wrappers are data classes, two directions holding equal arguments compare equal.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections
import com.talvelio.R
import com.talvelio.usecase.appSettingManager.PlayerPreferred
import java.io.Serializable

class PlayerSettingFragmentDirections private constructor() {
  private data class ActionPlayerSettingFragmentToPlayerPreferredFragment(
    val playerPreferred: PlayerPreferred
  ) : NavDirections {
    override val actionId: Int = R.id.action_playerSettingFragment_to_playerPreferredFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check tests the declared class PlayerPreferred, not the runtime object, so every
        // call takes the same branch. Parcelable is tested first, so a type implementing both
        // interfaces is stored with putParcelable. If it implements neither, nothing fails when
        // the direction is built. The exception is thrown only when arguments is read, usually at
        // navigation time.
        if (Parcelable::class.java.isAssignableFrom(PlayerPreferred::class.java)) {
          result.putParcelable("playerPreferred", this.playerPreferred as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PlayerPreferred::class.java)) {
          result.putSerializable("playerPreferred", this.playerPreferred as Serializable)
        } else {
          throw UnsupportedOperationException(PlayerPreferred::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The speed is stored unchanged with no range check, so 1.5f arrives as 1.5f under the key
   * "playerSpeed".
   */
  private data class ActionPlayerSettingFragmentToSelectDefaultPlayerSpeedDialogFragment(
    val playerSpeed: Float
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_playerSettingFragment_to_selectDefaultPlayerSpeedDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putFloat("playerSpeed", this.playerSpeed)
        return result
      }
  }

  /**
   * This class and the English font one below both write the same "isLeitnerSetting" key with a
   * default of false. They differ only in their action id, so the receiving screens must read the
   * same key.
   */
  private data class ActionPlayerSettingFragmentToChangeFontSettingFragment(
    val isLeitnerSetting: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_playerSettingFragment_to_changeFontSettingFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isLeitnerSetting", this.isLeitnerSetting)
        return result
      }
  }

  private data class ActionPlayerSettingFragmentToChangeEnglishFontSettingFragment(
    val isLeitnerSetting: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_playerSettingFragment_to_changeEnglishFontSettingFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isLeitnerSetting", this.isLeitnerSetting)
        return result
      }
  }

  /**
   * The flag is required here, with no default, and it is stored under "defaultStorage".
   */
  private data class ActionPlayerSettingFragmentToStorageDialogFragment(
    val defaultStorage: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_playerSettingFragment_to_storageDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("defaultStorage", this.defaultStorage)
        return result
      }
  }

  /**
   * The Long is stored under the plain key "id", which the receiving dialog must read by that
   * exact name.
   */
  private data class ActionPlayerSettingFragmentToTranslateDialogFragment(
    val id: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_playerSettingFragment_to_translateDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("id", this.id)
        return result
      }
  }

  /**
   * These functions return the NavDirections interface, so callers never see the concrete private
   * classes. They can only use actionId and arguments.
   */
  companion object {
    fun actionPlayerSettingFragmentToPlayerPreferredFragment(playerPreferred: PlayerPreferred):
        NavDirections = ActionPlayerSettingFragmentToPlayerPreferredFragment(playerPreferred)

    fun
        actionPlayerSettingFragmentToSelectDefaultPlayerSpeedDialogFragment(playerSpeed: Float):
        NavDirections =
        ActionPlayerSettingFragmentToSelectDefaultPlayerSpeedDialogFragment(playerSpeed)

    fun actionPlayerSettingFragmentToChangeFontSettingFragment(isLeitnerSetting: Boolean = false):
        NavDirections = ActionPlayerSettingFragmentToChangeFontSettingFragment(isLeitnerSetting)

    fun
        actionPlayerSettingFragmentToChangeEnglishFontSettingFragment(isLeitnerSetting: Boolean =
        false): NavDirections =
        ActionPlayerSettingFragmentToChangeEnglishFontSettingFragment(isLeitnerSetting)

    /**
     * This action carries no arguments, so its arguments Bundle stays empty.
     */
    fun actionPlayerSettingFragmentToLineSpaceSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_playerSettingFragment_to_lineSpaceSettingFragment)

    /**
     * This action targets the player setting destination itself rather than another screen.
     */
    fun actionPlayerSettingFragmentSelf(): NavDirections =
        ActionOnlyNavDirections(R.id.action_playerSettingFragment_self)

    fun
        actionPlayerSettingFragmentToStorageDialogFragment(defaultStorage: Boolean): NavDirections
        = ActionPlayerSettingFragmentToStorageDialogFragment(defaultStorage)

    fun actionPlayerSettingFragmentToIgnoreFormatDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_playerSettingFragment_to_ignoreFormatDialogFragment)

    fun actionPlayerSettingFragmentToTranslateDialogFragment(id: Long): NavDirections =
        ActionPlayerSettingFragmentToTranslateDialogFragment(id)

    /**
     * The global actions delegate their action id and argument keys to
     * NestedGraphSettingDirections. Any change to those keys happens there, not here.
     */
    fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * The defaults, a null wordText and a false openWord, are repeated here and passed through
     * positionally. They must stay in step with the delegated function's parameter order.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope,
        enterFrom, wordText, openWord)

    /**
     * The first ten parameters are required. The button flags default to true, the three colors to
     * -1, and isBigRightButton to false. Every argument is forwarded positionally in declaration
     * order, so reordering parameters in either signature would silently swap values of the same
     * type.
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
    ): NavDirections = NestedGraphSettingDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
