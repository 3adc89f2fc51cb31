/*
 * Builds the NavDirections objects used to leave the lesson screen. Each private data class pairs
 * one fixed navigation action id with the values that action carries. Its arguments getter packs
 * those values into a new Bundle under fixed string keys every time it is read. Callers reach
 * these classes only through the companion's factory functions, which return the plain
 * NavDirections interface and repeat the constructor defaults. The destination must read each key
 * with the same name and value type, or it silently gets a missing or default value.
 */
package com.talvelio.ui.main.lesson

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.FeaturesEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.responses.Variation
import java.io.Serializable

@Suppress("NAME_SHADOWING")
class LessonFragmentDirections private constructor() {
  /**
   * Carries the full set of texts, flags and colours for the confirmation dialog. Because actionId
   * is a body property, data-class equality and hashCode depend only on these 17 constructor
   * values.
   */
  private data class ActionLessonFragmentToConfirmationDialogFragment(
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
    public val rightButtonColor: Int = -1,
    public val leftButtonColor: Int = -1,
    public val centerButtonColor: Int = -1,
    public val isBigRightButton: Boolean = false
  ) : NavDirections {
    /**
     * A fixed id per class. NavController resolves it from the current destination or its parent
     * graphs and throws IllegalArgumentException if the action is not found.
     */
    public override val actionId: Int =
        R.id.action_lessonFragment_to_ConfirmationDialogFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // A new Bundle is built on each read, so changing one returned Bundle has no effect on the
        // next read.
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("description", this.description)
        // The three button-title keys use snake_case ("right_button_title" and so on), while every
        // other key here is camelCase. The dialog must read these exact spellings.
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
        // The colour defaults of -1 are stored as plain ints. Any special meaning of -1 is decided
        // by the receiving dialog, not here.
        result.putInt("rightButtonColor", this.rightButtonColor)
        result.putInt("leftButtonColor", this.leftButtonColor)
        result.putInt("centerButtonColor", this.centerButtonColor)
        // requestKey is written after the colours even though it is declared before them. Bundle
        // lookups go by key, so write order does not matter.
        result.putString("requestKey", this.requestKey)
        result.putBoolean("isBigRightButton", this.isBigRightButton)
        return result
      }
  }

  /**
   * Its action id names the Leitner main screen, yet it is offered from the lesson directions.
   * Navigating with it works only if that id can be resolved from the destination that is current
   * when navigate is called.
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
        // The check is made on the declared class, not on the runtime object. Parcelable is tried
        // first, so a type that implements both interfaces is stored as Parcelable. If a type
        // implements neither, the exception is thrown when arguments is read during navigation,
        // not when the object is built.
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          result.putParcelable("selectedWordData", this.selectedWordData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          result.putSerializable("selectedWordData", this.selectedWordData as Serializable)
        } else {
          throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The same Parcelable-then-Serializable choice is made for enterFrom. The receiver must
        // use the getter that matches whichever branch is taken.
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // With the default, the Bundle holds hidden = false rather than leaving the key out.
        result.putBoolean("hidden", this.hidden)
        return result
      }
  }

  /**
   * Opens the subscription sheet. Here pid is a String, while the part screens take a Long pid
   * under the same key name.
   */
  private data class ActionLessonFragmentToSubscriptionBottomSheetDialogFragment(
    public val licenses: Array<String>,
    public val pid: String,
    public val partType: String,
    public val enterFrom: EnterFromEnum,
    public val monetizeLocation: MonetizeLocationEnum,
    public val feature: FeaturesEnum,
    public val translate: String? = null
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_lessonFragment_to_subscriptionBottomSheetDialogFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The licenses array is stored under "licenses" with putStringArray, so the sheet must
        // read it as a String array.
        result.putStringArray("licenses", this.licenses)
        result.putString("pid", this.pid)
        result.putString("partType", this.partType)
        // enterFrom, monetizeLocation and feature each go through the same class-level type check
        // in turn. The first type that fails both checks stops the getter with
        // UnsupportedOperationException.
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
        if (Parcelable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
          result.putParcelable("feature", this.feature as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
          result.putSerializable("feature", this.feature as Serializable)
        } else {
          throw UnsupportedOperationException(FeaturesEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // With the null default, putString still adds the "translate" key with a null value.
        // containsKey("translate") is then true, while getString returns null.
        result.putString("translate", this.translate)
        return result
      }
  }

  /**
   * Opens the bill sheet. Variation goes through the same Parcelable-or-Serializable choice as the
   * enum values.
   */
  private data class ActionLessonFragmentToBillBottomSheetDialogFragment(
    public val variation: Variation,
    public val enterFrom: EnterFromEnum,
    public val monetizeLocation: MonetizeLocationEnum,
    public val purchaseAmount: Int = 0,
    public val pid: String? = null,
    public val translate: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_lessonFragment_to_billBottomSheetDialogFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Variation::class.java)) {
          result.putParcelable("variation", this.variation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Variation::class.java)) {
          result.putSerializable("variation", this.variation as Serializable)
        } else {
          throw UnsupportedOperationException(Variation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The write order differs from the constructor order (purchaseAmount is written second).
        // This has no effect, because the receiver reads by key.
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
        // pid is a nullable String here. For example, the default null is stored as a present key
        // whose value is null.
        result.putString("pid", this.pid)
        result.putString("translate", this.translate)
        return result
      }
  }

  /**
   * Opens a part screen. Only pid is required; the text fields default to null and focusPartId
   * defaults to 0L.
   */
  private data class ActionLessonFragmentToPartFragment(
    public val pid: Long,
    public val status: String? = null,
    public val title: String? = null,
    public val expire: String? = null,
    public val thumbnail: String? = null,
    public val parentTitle: String? = null,
    public val focusPartId: Long = 0L
  ) : NavDirections {
    public override val actionId: Int = R.id.action_lessonFragment_to_partFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // This pid is written with putLong. A receiver that calls getString("pid") on this Bundle
        // gets no String value, so each destination must match its own type.
        result.putLong("pid", this.pid)
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        result.putString("parentTitle", this.parentTitle)
        // The default 0L is always written, so the receiver cannot tell an omitted focusPartId
        // from an explicit 0.
        result.putLong("focusPartId", this.focusPartId)
        return result
      }
  }

  /**
   * Carries one required description String under the key "description".
   */
  private data class ActionLessonFragmentToNoUsernameDialogFragment(
    public val description: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_lessonFragment_to_noUsernameDialogFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("description", this.description)
        return result
      }
  }

  /**
   * partId is a Long and messageTitle is required. learningType may be null and is still written
   * as a key.
   */
  private data class ActionLessonFragmentToAddLearningReport(
    public val partId: Long,
    public val messageTitle: String,
    public val learningType: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_lessonFragment_to_addLearningReport

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("partId", this.partId)
        result.putString("messageTitle", this.messageTitle)
        result.putString("learningType", this.learningType)
        return result
      }
  }

  /**
   * enterFrom is a plain String here, unlike the EnterFromEnum used by the Leitner and billing
   * directions. It is stored with putString.
   */
  private data class ActionLessonFragmentToSearchWordFragment(
    public val scope: String,
    public val enterFrom: String,
    public val wordText: String? = null,
    public val openWord: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_lessonFragment_to_searchWordFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // wordText is written first although it is the third constructor value. Only the key names
        // matter to the search screen.
        result.putString("wordText", this.wordText)
        result.putString("scope", this.scope)
        result.putString("enterFrom", this.enterFrom)
        result.putBoolean("openWord", this.openWord)
        return result
      }
  }

  /**
   * pid is a Long while originPid is a nullable String, so the two ids travel with different value
   * types.
   */
  private data class ActionLessonFragmentToPartInfoFragment(
    public val pid: Long,
    public val originPid: String? = null,
    public val isOpenedFromBreadCrumb: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_lessonFragment_to_partInfoFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putLong("pid", this.pid)
        result.putString("originPid", this.originPid)
        // isOpenedFromBreadCrumb defaults to false and is always written.
        result.putBoolean("isOpenedFromBreadCrumb", this.isOpenedFromBreadCrumb)
        return result
      }
  }

  /**
   * The public entry points. Each returns the NavDirections interface, so callers can only pass
   * the result to navigation and cannot read the concrete class.
   */
  public companion object {
    /**
     * The constructor is called with positional arguments. Reordering the constructor's many
     * String or Boolean values without updating this call would silently swap them with no type
     * error.
     */
    public fun actionLessonFragmentToConfirmationDialogFragment(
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
    ): NavDirections =
        ActionLessonFragmentToConfirmationDialogFragment(title, description, rightButtonTitle,
        leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle, cancelable, requestKey,
        showRightButton, showLeftButton, showCenterButton, rightButtonColor, leftButtonColor,
        centerButtonColor, isBigRightButton)

    /**
     * Both the model and the enum are required. Their Bundle form is chosen only when arguments is
     * read.
     */
    public fun actionLeitnerMainFragmentToWordCompose(
      selectedWordData: LeitnerWordModel,
      enterFrom: EnterFromEnum,
      hidden: Boolean = false
    ): NavDirections = ActionLeitnerMainFragmentToWordCompose(selectedWordData, enterFrom, hidden)

    /**
     * Forwards all seven values in constructor order. translate stays null unless the caller
     * supplies it.
     */
    public fun actionLessonFragmentToSubscriptionBottomSheetDialogFragment(
      licenses: Array<String>,
      pid: String,
      partType: String,
      enterFrom: EnterFromEnum,
      monetizeLocation: MonetizeLocationEnum,
      feature: FeaturesEnum,
      translate: String? = null
    ): NavDirections =
        ActionLessonFragmentToSubscriptionBottomSheetDialogFragment(licenses, pid, partType,
        enterFrom, monetizeLocation, feature, translate)

    /**
     * purchaseAmount defaults to 0, and pid and translate default to null. All three are still
     * written to the Bundle.
     */
    public fun actionLessonFragmentToBillBottomSheetDialogFragment(
      variation: Variation,
      enterFrom: EnterFromEnum,
      monetizeLocation: MonetizeLocationEnum,
      purchaseAmount: Int = 0,
      pid: String? = null,
      translate: String? = null
    ): NavDirections =
        ActionLessonFragmentToBillBottomSheetDialogFragment(variation, enterFrom, monetizeLocation,
        purchaseAmount, pid, translate)

    /**
     * Only pid is required; the six other values use the defaults listed here.
     */
    public fun actionLessonFragmentToPartFragment(
      pid: Long,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null,
      parentTitle: String? = null,
      focusPartId: Long = 0L
    ): NavDirections = ActionLessonFragmentToPartFragment(pid, status, title, expire, thumbnail,
        parentTitle, focusPartId)

    /**
     * The single description String passes straight through to the key "description".
     */
    public fun actionLessonFragmentToNoUsernameDialogFragment(description: String): NavDirections =
        ActionLessonFragmentToNoUsernameDialogFragment(description)

    /**
     * partId and messageTitle are required. learningType defaults to null.
     */
    public fun actionLessonFragmentToAddLearningReport(
      partId: Long,
      messageTitle: String,
      learningType: String? = null
    ): NavDirections = ActionLessonFragmentToAddLearningReport(partId, messageTitle, learningType)

    /**
     * scope and enterFrom are both Strings passed by position, so swapping them at a call site
     * compiles but sends each value under the wrong key.
     */
    public fun actionLessonFragmentToSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = ActionLessonFragmentToSearchWordFragment(scope, enterFrom, wordText,
        openWord)

    /**
     * pid is required; originPid defaults to null and isOpenedFromBreadCrumb to false.
     */
    public fun actionLessonFragmentToPartInfoFragment(
      pid: Long,
      originPid: String? = null,
      isOpenedFromBreadCrumb: Boolean = false
    ): NavDirections = ActionLessonFragmentToPartInfoFragment(pid, originPid, isOpenedFromBreadCrumb)

    /**
     * Takes the same parameters as the local search-word factory but delegates to
     * MobileNavigationDirections. Its action id and argument keys come from there, not from the
     * classes in this file.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * Takes the same 17 confirmation-dialog values with the same defaults and hands them to
     * MobileNavigationDirections. It uses that object's global action instead of the
     * lesson-specific action id above.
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
    ): NavDirections = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
