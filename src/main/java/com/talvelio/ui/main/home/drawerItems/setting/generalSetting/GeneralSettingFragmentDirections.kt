/*
 * Builds the navigation directions that lead out of the general settings screen. The companion's
 * functions are the only entry points. Global actions are forwarded to
 * NestedGraphSettingDirections. Local actions wrap their argument in a private data class whose
 * actionId and arguments Bundle are read by whatever performs the navigation. Each action carries
 * at most one argument, and its Bundle is built anew each time arguments is read.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections
import com.talvelio.R
import com.talvelio.usecase.appSettingManager.ServerState
import com.talvelio.usecase.appSettingManager.ShowHelpState
import com.talvelio.usecase.appSettingManager.ThemeState
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only way to obtain directions.
 */
class GeneralSettingFragmentDirections private constructor() {
  companion object {
    /**
     * The action id and arguments come entirely from NestedGraphSettingDirections, so this result
     * matches what that object returns.
     */
    fun actionGlobalEditGoalSettingFragment(): NavDirections = NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    /**
     * The defaults, a null wordText and a false openWord, are passed through unchanged, so callers
     * may omit both.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)

    /**
     * The returned value is typed as NavDirections, which keeps the private wrapper class hidden
     * from callers.
     */
    fun actionGeneralSettingFragmentToSelectStorageDialogFragment(defaultStorage: Boolean): NavDirections =
        ActionGeneralSettingFragmentToSelectStorageDialogFragment(defaultStorage)

    fun actionGeneralSettingFragmentToShowHelpFragment(showHelpStatus: ShowHelpState): NavDirections =
        ActionGeneralSettingFragmentToShowHelpFragment(showHelpStatus)

    fun actionGeneralSettingFragmentToSelectThemeDialogFragment(themeState: ThemeState): NavDirections =
        ActionGeneralSettingFragmentToSelectThemeDialogFragment(themeState)

    fun actionGeneralSettingFragmentToSelectServerDialogFragment(serverState: ServerState): NavDirections =
        ActionGeneralSettingFragmentToSelectServerDialogFragment(serverState)
  }

  /**
   * Being a data class, two instances holding the same defaultStorage compare equal and share a
   * hash code.
   */
  private data class ActionGeneralSettingFragmentToSelectStorageDialogFragment(
    public val defaultStorage: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_generalSettingFragment_to_selectStorageDialogFragment

    public override val arguments: Bundle
      get() {
        // A fresh Bundle on every read means changes a caller makes to one result never leak into
        // a later one.
        val result = Bundle()
        // The key string must match the argument name the destination reads, or the destination
        // will not find the value.
        result.putBoolean("defaultStorage", this.defaultStorage)
        return result
      }
  }

  private data class ActionGeneralSettingFragmentToShowHelpFragment(
    public val showHelpStatus: ShowHelpState,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_generalSettingFragment_to_showHelpFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The test runs on the declared type ShowHelpState, not on the runtime object. Parcelable
        // wins when both interfaces apply. For an enum, which is Serializable through
        // java.lang.Enum, the Serializable branch is taken unless the enum also implements
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ShowHelpState::class.java)) {
          result.putParcelable("showHelpStatus", this.showHelpStatus as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShowHelpState::class.java)) {
          result.putSerializable("showHelpStatus", this.showHelpStatus as Serializable)
        } else {
          // The failure surfaces only when arguments is read, not when the direction is created.
          throw UnsupportedOperationException(ShowHelpState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionGeneralSettingFragmentToSelectThemeDialogFragment(
    public val themeState: ThemeState,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_generalSettingFragment_to_selectThemeDialogFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The same type test as for ShowHelpState picks how themeState is stored, Parcelable first
        // and then Serializable.
        if (Parcelable::class.java.isAssignableFrom(ThemeState::class.java)) {
          result.putParcelable("themeState", this.themeState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ThemeState::class.java)) {
          result.putSerializable("themeState", this.themeState as Serializable)
        } else {
          throw UnsupportedOperationException(ThemeState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionGeneralSettingFragmentToSelectServerDialogFragment(
    public val serverState: ServerState,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_generalSettingFragment_to_selectServerDialogFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // serverState follows the same order of checks, and its type test is also fixed by
        // ServerState's declaration rather than the instance.
        if (Parcelable::class.java.isAssignableFrom(ServerState::class.java)) {
          result.putParcelable("serverState", this.serverState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ServerState::class.java)) {
          result.putSerializable("serverState", this.serverState as Serializable)
        } else {
          throw UnsupportedOperationException(ServerState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
