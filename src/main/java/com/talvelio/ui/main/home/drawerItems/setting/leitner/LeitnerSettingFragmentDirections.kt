/*
 * Builds the navigation requests that leave the Leitner setting screen. Each private data class
 * pairs one action id with a Bundle of its arguments, and that Bundle is built anew every time
 * `arguments` is read. Callers reach these classes only through the companion functions, which
 * return them typed as `NavDirections` for a NavController to run. The global actions are not
 * built here: they are passed straight through to `NestedGraphSettingDirections`.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphSettingDirections
import com.talvelio.R
import com.talvelio.usecase.appSettingManager.DefaultDefinition
import com.talvelio.usecase.appSettingManager.DefaultPronunciation
import java.io.Serializable

/**
 * The private constructor blocks instances, so every entry point is a companion function.
 */
class LeitnerSettingFragmentDirections private constructor() {
  /**
   * Being a data class, two instances carrying equal `defaultPronunciation` values compare equal.
   */
  private data class ActionLeitnerSettingFragmentToSelectLeitnerDefaultPronunciationDialogFragment(
    val defaultPronunciation: DefaultPronunciation
  ) : NavDirections {
    override val actionId: Int
      get() =
          R.id.action_leitnerSettingFragment_to_selectLeitnerDefaultPronunciationDialogFragment

    /**
     * The casts below can fail at compile-time analysis, but each one only runs after the
     * `isAssignableFrom` check has shown the runtime type supports it.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored with
        // putParcelable. An enum implements Serializable and falls into the second branch. The key
        // string must match the argument name that the destination reads.
        if (Parcelable::class.java.isAssignableFrom(DefaultPronunciation::class.java)) {
          result.putParcelable("defaultPronunciation", this.defaultPronunciation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DefaultPronunciation::class.java)) {
          result.putSerializable("defaultPronunciation", this.defaultPronunciation as
              Serializable)
        } else {
          // This is thrown only when `arguments` is read, not when the object is created, so a bad
          // argument type surfaces at navigation time.
          throw UnsupportedOperationException(DefaultPronunciation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Uses the same Parcelable-then-Serializable choice as the pronunciation action, under the key
   * "defaultDefinition".
   */
  private data class ActionLeitnerSettingFragmentToLeitnerDefaultDefinitionDialogFragment(
    val defaultDefinition: DefaultDefinition
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_leitnerSettingFragment_to_leitnerDefaultDefinitionDialogFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DefaultDefinition::class.java)) {
          result.putParcelable("defaultDefinition", this.defaultDefinition as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DefaultDefinition::class.java)) {
          result.putSerializable("defaultDefinition", this.defaultDefinition as
              Serializable)
        } else {
          throw UnsupportedOperationException(DefaultDefinition::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Leaving the flag out gives false, and that value is still sent.
   */
  private data class ActionLeitnerSettingFragmentToChangeEnglishFontSettingFragment(
    val isLeitnerSetting: Boolean = false
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_leitnerSettingFragment_to_changeEnglishFontSettingFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The flag is always written, even when it is false, so the destination never has to fall
        // back on its own default.
        result.putBoolean("isLeitnerSetting", this.isLeitnerSetting)
        return result
      }
  }

  /**
   * Matches the English font action field for field and differs only in its action id.
   */
  private data class ActionLeitnerSettingFragmentToChangeFontSettingFragment(
    val isLeitnerSetting: Boolean = false
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_leitnerSettingFragment_to_changeFontSettingFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isLeitnerSetting", this.isLeitnerSetting)
        return result
      }
  }

  /**
   * Each factory returns the private class widened to `NavDirections`, so callers cannot read the
   * argument fields back.
   */
  companion object {
    public
        fun actionLeitnerSettingFragmentToSelectLeitnerDefaultPronunciationDialogFragment(defaultPronunciation: DefaultPronunciation):
        NavDirections =
        ActionLeitnerSettingFragmentToSelectLeitnerDefaultPronunciationDialogFragment(defaultPronunciation)

    public
        fun actionLeitnerSettingFragmentToLeitnerDefaultDefinitionDialogFragment(defaultDefinition: DefaultDefinition):
        NavDirections =
        ActionLeitnerSettingFragmentToLeitnerDefaultDefinitionDialogFragment(defaultDefinition)

    public
        fun actionLeitnerSettingFragmentToChangeEnglishFontSettingFragment(isLeitnerSetting: Boolean = false):
        NavDirections =
        ActionLeitnerSettingFragmentToChangeEnglishFontSettingFragment(isLeitnerSetting)

    public
        fun actionLeitnerSettingFragmentToChangeFontSettingFragment(isLeitnerSetting: Boolean = false):
        NavDirections =
        ActionLeitnerSettingFragmentToChangeFontSettingFragment(isLeitnerSetting)

    /**
     * The global actions belong to the nested setting graph, so this screen delegates to that
     * graph's factory.
     */
    public
        fun actionGlobalEditGoalSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalEditGoalSettingFragment()

    public
        fun actionGlobalMemoryManagementSettingFragment(): NavDirections =
        NestedGraphSettingDirections.actionGlobalMemoryManagementSettingFragment()

    public
        /**
         * `wordText` may be null and defaults to null. `openWord` defaults to false.
         */
        fun actionGlobalSearchWordFragment(scope: String, enterFrom: String, wordText: String? =
        null, openWord: Boolean = false): NavDirections =
        NestedGraphSettingDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    public
        /**
         * Every parameter is forwarded by position in the order declared here, so the order must
         * stay in step with the nested graph's factory. The three colour defaults of -1 are passed
         * along unchanged.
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
