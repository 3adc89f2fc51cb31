/*
 * Builds the navigation requests the Leitner main screen can issue. Each companion factory wraps
 * its arguments in a private data class implementing NavDirections. That object pairs a fixed
 * action id with an argument Bundle that is rebuilt each time it is read. Object arguments go into
 * the Bundle as Parcelable when their declared class implements it, otherwise as Serializable.
 * Instances share no state and need no call order. The two global actions build nothing here and
 * instead return whatever NestedGraphLeitnerDirections produces.
 */
package com.talvelio.ui.main.leitner.main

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
 * The private constructor means this class is never instantiated, so callers reach everything
 * through the companion object.
 */
class LeitnerMainFragmentDirections private constructor() {
  private data class ActionLeitnerMainFragmentToLeitnerReviewFragment(
    public val pid: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_leitnerMainFragment_to_leitnerReviewFragment

    /**
     * The getter creates a new Bundle on every read, so editing one returned Bundle does not
     * change what a later read returns.
     */
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // A null pid is still written under the "pid" key as a null value rather than being left
        // out.
        result.putString("pid", this.pid)
        return result
      }
  }

  /**
   * Because this is a data class, two directions built from equal word, source and hidden values
   * compare equal.
   */
  private data class ActionLeitnerMainFragmentToWordCompose(
    public val selectedWordData: LeitnerWordModel,
    public val enterFrom: EnterFromEnum,
    public val hidden: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_leitnerMainFragment_to_wordCompose

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The check looks at the declared class, not the runtime object, and Parcelable wins when
        // a type implements both interfaces. That is why the cast that follows cannot fail.
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          result.putParcelable("selectedWordData", this.selectedWordData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          result.putSerializable("selectedWordData", this.selectedWordData as Serializable)
        } else {
          // This exception is raised when arguments is read, not when the direction is created, so
          // an unsupported type only shows up at navigation time.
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
        // The hidden flag is always written, as false when the caller omits it.
        result.putBoolean("hidden", this.hidden)
        return result
      }
  }

  /**
   * Scope and source arrive here as plain strings, so no Parcelable or Serializable branch is
   * needed, unlike the enum-typed actions in this class.
   */
  private data class ActionLeitnerMainFragmentToSearchWordFragment(
    public val scope: String,
    public val enterFrom: String,
    public val wordText: String? = null,
    public val openWord: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_leitnerMainFragment_to_searchWordFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // A null wordText is stored as a null string under its key, and openWord is always
        // written.
        result.putString("wordText", this.wordText)
        result.putString("scope", this.scope)
        result.putString("enterFrom", this.enterFrom)
        result.putBoolean("openWord", this.openWord)
        return result
      }
  }

  /**
   * Scope is optional and defaults to null.
   */
  private data class ActionLeitnerMainFragmentToLeitnerWordsListFragment(
    public val scope: SearchWordScopeEnum? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_leitnerMainFragment_to_leitnerWordsListFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The casts are to nullable types, so a null scope is stored as a null value. This branch
        // chain has no throwing else, so if the type implemented neither interface the "scope" key
        // would simply be absent.
        if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
          result.putParcelable("scope", this.scope as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
          result.putSerializable("scope", this.scope as Serializable?)
        }
        return result
      }
  }

  /**
   * Only leitnerWordState is required. The word id defaults to null and sorting defaults to
   * LAST_UPDATED.
   */
  private data class ActionLeitnerMainFragmentToLeitnerRemoveWordsFragment(
    public val leitnerWordState: SearchWordScopeEnum,
    public val wid: String? = null,
    public val sortedBy: SortByWordLeitnerEnum = SortByWordLeitnerEnum.LAST_UPDATED
  ) : NavDirections {
    public override val actionId: Int = R.id.action_leitnerMainFragment_to_leitnerRemoveWordsFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The word id is written first, as a null value when absent.
        result.putString("wid", this.wid)
        if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
          result.putParcelable("leitnerWordState", this.leitnerWordState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
          result.putSerializable("leitnerWordState", this.leitnerWordState as Serializable)
        } else {
          throw UnsupportedOperationException(SearchWordScopeEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike leitnerWordState above, sortedBy has no throwing fallback, so the "sortedBy" key
        // is omitted if the type implements neither interface.
        if (Parcelable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
          result.putParcelable("sortedBy", this.sortedBy as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SortByWordLeitnerEnum::class.java)) {
          result.putSerializable("sortedBy", this.sortedBy as Serializable)
        }
        return result
      }
  }

  /**
   * This builds exactly the same keys and values as ActionLeitnerMainFragmentToWordCompose, and
   * only actionId differs. A change to one Bundle layout therefore has to be mirrored in the
   * other.
   */
  private data class ActionLeitnerMainFragmentToWordBottomSheetComposeWithBottomNav(
    public val selectedWordData: LeitnerWordModel,
    public val enterFrom: EnterFromEnum,
    public val hidden: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_leitnerMainFragment_to_wordBottomSheetComposeWithBottomNav

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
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
        result.putBoolean("hidden", this.hidden)
        return result
      }
  }

  public companion object {
    /**
     * Calling this with no argument yields a direction whose Bundle still contains "pid" mapped to
     * null.
     */
    public fun actionLeitnerMainFragmentToLeitnerReviewFragment(pid: String? = null): NavDirections
        = ActionLeitnerMainFragmentToLeitnerReviewFragment(pid)

    /**
     * The Bundle of the returned direction can throw UnsupportedOperationException when read if
     * either object type fits neither branch.
     */
    public fun actionLeitnerMainFragmentToWordCompose(
      selectedWordData: LeitnerWordModel,
      enterFrom: EnterFromEnum,
      hidden: Boolean = false
    ): NavDirections = ActionLeitnerMainFragmentToWordCompose(selectedWordData, enterFrom, hidden)

    public fun actionLeitnerMainFragmentToSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = ActionLeitnerMainFragmentToSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    /**
     * With no argument, the receiver gets a "scope" entry holding null.
     */
    public fun actionLeitnerMainFragmentToLeitnerWordsListFragment(scope:
        SearchWordScopeEnum? = null): NavDirections = ActionLeitnerMainFragmentToLeitnerWordsListFragment(scope)

    /**
     * For example, passing only a state produces a Bundle with "wid" set to null and "sortedBy"
     * set to LAST_UPDATED.
     */
    public fun actionLeitnerMainFragmentToLeitnerRemoveWordsFragment(
      leitnerWordState: SearchWordScopeEnum,
      wid: String? = null,
      sortedBy: SortByWordLeitnerEnum = SortByWordLeitnerEnum.LAST_UPDATED
    ): NavDirections = ActionLeitnerMainFragmentToLeitnerRemoveWordsFragment(leitnerWordState, wid,
        sortedBy)

    public fun actionLeitnerMainFragmentToWordBottomSheetComposeWithBottomNav(
      selectedWordData: LeitnerWordModel,
      enterFrom: EnterFromEnum,
      hidden: Boolean = false
    ): NavDirections = ActionLeitnerMainFragmentToWordBottomSheetComposeWithBottomNav(selectedWordData,
        enterFrom, hidden)

    /**
     * The parameters match the local search action, but this one delegates to
     * NestedGraphLeitnerDirections, so the action id and Bundle come from there rather than from
     * this class.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphLeitnerDirections.actionGlobalSearchWordFragment(scope,
        enterFrom, wordText, openWord)

    /**
     * All seventeen values are forwarded positionally in declaration order. Many neighbours share
     * a type (several Strings, Booleans and Ints), so reordering parameters on either side would
     * silently swap values instead of failing to compile. The show flags default to true, the
     * colours to -1 and isBigRightButton to false.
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
      isBigRightButton: Boolean = false
    ): NavDirections = NestedGraphLeitnerDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
