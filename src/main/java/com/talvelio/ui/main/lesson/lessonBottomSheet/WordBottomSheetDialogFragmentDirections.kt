/*
 * Builds the NavDirections the word bottom sheet hands to navigation, and the companion functions
 * are the only way to get one because the constructor is private. Actions without arguments return
 * ActionOnlyNavDirections. The two actions that take arguments are private data classes: their
 * arguments getter packs the fields into a Bundle under fixed string keys, and the destination
 * must read them back by the same names. Because they are data classes, two directions with equal
 * fields compare equal.
 */
package com.talvelio.ui.main.lesson.lessonBottomSheet

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphLeitnerDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import java.io.Serializable

class WordBottomSheetDialogFragmentDirections private constructor() {
  private data class ActionWordFragmentToModifyCommentBottomSheetDialogFragment(
    public val selectedWordData: LeitnerWordModel,
    public val enterFrom: EnterFromEnum
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_wordFragment_to_modifyCommentBottomSheetDialogFragment

    /**
     * A fresh Bundle is built on every read, so editing the returned Bundle never changes this
     * direction.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      // The type check runs at runtime and tries Parcelable first, so a model that implements both
      // is stored as a Parcelable. If it implements neither, reading arguments throws instead of
      // navigating.
      if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
        result.putParcelable("selectedWordData", this.selectedWordData as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
        result.putSerializable("selectedWordData", this.selectedWordData as Serializable)
      } else {
        throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Java enums are always Serializable, so this reaches putSerializable unless EnterFromEnum
      // also implements Parcelable.
      if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
        result.putParcelable("enterFrom", this.enterFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
        result.putSerializable("enterFrom", this.enterFrom as Serializable)
      } else {
        throw UnsupportedOperationException(EnterFromEnum::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionWordFragmentToSearchWordFragment(
    public val scope: String,
    public val enterFrom: String,
    public val wordText: String? = null,
    public val openWord: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_wordFragment_to_searchWordFragment

    public override val arguments: Bundle get() {
      val result = Bundle()
      // A null wordText is still written, so the key exists in the Bundle with a null value.
      result.putString("wordText", this.wordText)
      result.putString("scope", this.scope)
      result.putString("enterFrom", this.enterFrom)
      result.putBoolean("openWord", this.openWord)
      return result
    }
  }

  public companion object {
    public fun actionWordFragmentToDictionaryDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_wordFragment_to_dictionaryDialogFragment)

    /**
     * Here enterFrom is the EnterFromEnum, while the search actions below take enterFrom as a
     * plain String.
     */
    public
        fun actionWordFragmentToModifyCommentBottomSheetDialogFragment(selectedWordData: LeitnerWordModel, enterFrom: EnterFromEnum):
        NavDirections = ActionWordFragmentToModifyCommentBottomSheetDialogFragment(selectedWordData,
        enterFrom)

    public
        fun actionWordFragmentToSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = ActionWordFragmentToSearchWordFragment(scope, enterFrom, wordText, openWord)

    public fun actionWordFragmentToRemoveWordDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_wordFragment_to_removeWordDialogFragment)

    public
        /**
         * Forwards all four values unchanged to NestedGraphLeitnerDirections, whose code decides
         * the action id and argument keys.
         */
        fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphLeitnerDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)
  }
}
