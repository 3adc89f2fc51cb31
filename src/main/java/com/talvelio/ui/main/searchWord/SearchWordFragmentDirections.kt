/*
 * Builds the NavDirections used to leave the search word screen: one local action that carries a
 * word model, an entry enum and a hidden flag, and two global actions that pass their arguments
 * unchanged to MobileNavigationDirections. Callers only ever see the NavDirections interface, and
 * the local action packs its fields into a Bundle on each read of arguments.
 */
package com.talvelio.ui.main.searchWord

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import java.io.Serializable

/**
 * The private constructor blocks instances, so every action is reached through the companion
 * object.
 */
class SearchWordFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same three fields are equal.
   */
  private data class ActionLeitnerMainFragmentToWordCompose(
    public val selectedWordData: LeitnerWordModel,
    public val enterFrom: EnterFromEnum,
    public val hidden: Boolean = false,
  ) : NavDirections {
    /**
     * The destination comes from this resource id, so renaming the action in the navigation
     * resource breaks this reference.
     */
    public override val actionId: Int = R.id.action_leitnerMainFragment_to_wordCompose

    /**
     * A new Bundle is built on every read, and its keys must match the names the destination reads
     * its arguments by.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a model type that implements both interfaces is stored as
        // a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          result.putParcelable("selectedWordData", this.selectedWordData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          result.putSerializable("selectedWordData", this.selectedWordData as Serializable)
        } else {
          // This fails when arguments is read, not when the action is created.
          throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Kotlin enums extend java.lang.Enum, which is Serializable, so unless EnterFromEnum is
        // Parcelable the Serializable branch is taken.
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // hidden is false unless the caller passes true.
        result.putBoolean("hidden", this.hidden)
        return result
      }
  }

  public companion object {
    /**
     * This is the only way to create the private action class from outside.
     */
    public fun actionLeitnerMainFragmentToWordCompose(
      selectedWordData: LeitnerWordModel,
      enterFrom: EnterFromEnum,
      hidden: Boolean = false,
    ): NavDirections = ActionLeitnerMainFragmentToWordCompose(selectedWordData, enterFrom,
        hidden)

    /**
     * wordText defaults to null and openWord to false before being forwarded.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * The color defaults of -1 are forwarded as they are; the dialog destination decides what -1
     * means.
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
      rightButtonColor: Int = -1,
      leftButtonColor: Int = -1,
      centerButtonColor: Int = -1,
      isBigRightButton: Boolean = false,
    ): NavDirections =
        MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
        leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
