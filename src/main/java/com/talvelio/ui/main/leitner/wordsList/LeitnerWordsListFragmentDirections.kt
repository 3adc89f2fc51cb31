/*
 * Builds the navigation directions that leave the Leitner words list screen. Each companion
 * factory returns a NavDirections whose actionId names a navigation action, and whose arguments
 * getter packs the fields into a Bundle under fixed string keys. Three private data classes cover
 * this screen's own actions, and the two global factories forward to NestedGraphLeitnerDirections.
 */
package com.talvelio.ui.main.leitner.wordsList

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphLeitnerDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.data.models.LeitnerWordModel
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated, so callers reach the directions
 * only through the companion factories.
 */
class LeitnerWordsListFragmentDirections private constructor() {
  /**
   * Opens the word-removal screen. Only leitnerWordState is required, while wid defaults to null
   * and sortedBy defaults to LAST_UPDATED.
   */
  private data class ActionLeitnerWordsListFragmentToLeitnerRemoveWordsFragment(
    public val leitnerWordState: SearchWordScopeEnum,
    public val wid: String? = null,
    public val sortedBy: SortByWordLeitnerEnum = SortByWordLeitnerEnum.LAST_UPDATED,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_leitnerWordsListFragment_to_leitnerRemoveWordsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments, so it always reflects the current
        // field values.
        val result = Bundle()
        // Bundle.putString accepts null, so a null wid is still stored under the key "wid" with a
        // null value.
        result.putString("wid", this.wid)
        // Parcelable is checked before Serializable. An enum class is Serializable through
        // java.lang.Enum, so for an enum type the exception below is reached only if the enum also
        // fails both checks, which cannot happen.
        if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
          result.putParcelable("leitnerWordState", this.leitnerWordState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
          result.putSerializable("leitnerWordState", this.leitnerWordState as Serializable)
        } else {
          throw UnsupportedOperationException(SearchWordScopeEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike leitnerWordState, this check has no else branch. A type that is neither
        // Parcelable nor Serializable leaves the "sortedBy" key out instead of throwing.
        if (Parcelable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
          result.putParcelable("sortedBy", this.sortedBy as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
          result.putSerializable("sortedBy", this.sortedBy as Serializable)
        }
        return result
      }
  }

  /**
   * Opens the search screen. Every argument is a String or Boolean, so the getter writes them
   * directly with no type checks.
   */
  private data class ActionLeitnerWordsListFragmentToSearchWordFragment(
    public val scope: String,
    public val enterFrom: String,
    public val wordText: String? = null,
    public val openWord: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_leitnerWordsListFragment_to_searchWordFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // When wordText is null, the key is still written with a null value rather than left out.
        result.putString("wordText", this.wordText)
        result.putString("scope", this.scope)
        result.putString("enterFrom", this.enterFrom)
        result.putBoolean("openWord", this.openWord)
        return result
      }
  }

  /**
   * Opens the word compose screen. Reading arguments throws UnsupportedOperationException if
   * LeitnerWordModel or EnterFromEnum is neither Parcelable nor Serializable.
   */
  private data class ActionLeitnerMainFragmentToWordCompose(
    public val selectedWordData: LeitnerWordModel,
    public val enterFrom: EnterFromEnum,
    public val `hidden`: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_leitnerMainFragment_to_wordCompose

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          result.putParcelable("selectedWordData", this.selectedWordData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          result.putSerializable("selectedWordData", this.selectedWordData as Serializable)
        } else {
          throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The backticked property name is written under the plain key "hidden".
        result.putBoolean("hidden", this.`hidden`)
        return result
      }
  }

  /**
   * Each factory returns the NavDirections interface, so callers never see the private data
   * classes, and Kotlin default arguments fill the omitted values.
   */
  public companion object {
    public fun actionLeitnerWordsListFragmentToSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = ActionLeitnerWordsListFragmentToSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    public fun actionLeitnerMainFragmentToWordCompose(
      selectedWordData: LeitnerWordModel,
      enterFrom: EnterFromEnum,
      `hidden`: Boolean = false,
    ): NavDirections = ActionLeitnerMainFragmentToWordCompose(selectedWordData, enterFrom,
        hidden)

    public fun actionLeitnerWordsListFragmentToLeitnerRemoveWordsFragment(
      leitnerWordState: SearchWordScopeEnum,
      wid: String? = null,
      sortedBy: SortByWordLeitnerEnum = SortByWordLeitnerEnum.LAST_UPDATED,
    ):
        NavDirections =
        ActionLeitnerWordsListFragmentToLeitnerRemoveWordsFragment(leitnerWordState, wid, sortedBy)

    /**
     * Delegates to NestedGraphLeitnerDirections, so the actionId and Bundle come from that class
     * rather than this one.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = NestedGraphLeitnerDirections.Companion.actionGlobalSearchWordFragment(scope,
        enterFrom, wordText, openWord)

    /**
     * Forwards all seventeen arguments in the same order. Callers may omit the last seven because
     * they have defaults: true for the three show flags, -1 for the three colors, and false for
     * isBigRightButton.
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
        NestedGraphLeitnerDirections.Companion.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
