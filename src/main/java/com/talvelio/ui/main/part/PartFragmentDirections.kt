/*
 * Builds the NavDirections that carry the part screen to its next destinations. Each companion
 * factory wraps its parameters in a private data class whose actionId names a navigation action
 * resource. That class's arguments getter packs the fields into a new Bundle under fixed string
 * keys, which must match the argument names the destination reads. The argument-free streak action
 * uses ActionOnlyNavDirections, and the two global actions are forwarded to
 * MobileNavigationDirections. Nothing is shared between calls, because every read of arguments
 * builds a fresh Bundle.
 */
package com.talvelio.ui.main.part

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.FeaturesEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.responses.Variation
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; callers use only the companion
 * functions.
 */
class PartFragmentDirections private constructor() {
  /**
   * Being a data class, two instances are equal when all seven fields are equal. This action
   * targets its own action id with a new pid and optional display strings.
   */
  private data class ActionPartFragmentSelf(
    val pid: Long,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null,
    val parentTitle: String? = null,
    val focusPartId: Long = 0
  ) : NavDirections {
    override val actionId: Int = R.id.action_partFragment_self

    /**
     * A new Bundle is built on every access, so changes a caller makes to one returned Bundle
     * never show up in a later read. Null strings are stored as null mappings under their keys
     * rather than left out, so the key is still present for the receiver.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("pid", this.pid)
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        result.putString("parentTitle", this.parentTitle)
        // focusPartId is written even when it is the default 0, so the receiver cannot tell an
        // omitted value from an explicit 0.
        result.putLong("focusPartId", this.focusPartId)
        return result
      }
  }

  /**
   * It has the same fields, defaults and Bundle keys as the self action and differs only in
   * actionId. Renaming a key here without matching the destination's argument name would silently
   * drop that value.
   */
  private data class ActionPartFragmentSwitchSubcourse(
    val pid: Long,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null,
    val parentTitle: String? = null,
    val focusPartId: Long = 0
  ) : NavDirections {
    override val actionId: Int = R.id.action_partFragment_switch_subcourse

    override val arguments: Bundle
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
   * Unlike the other actions, pid is a nullable String here and is stored with putString. A
   * receiver reading it as a Long would not find it.
   */
  private data class ActionPartFragmentToBillBottomSheetDialogFragment(
    val variation: Variation,
    val enterFrom: EnterFromEnum,
    val monetizeLocation: MonetizeLocationEnum,
    val purchaseAmount: Int = 0,
    val pid: String? = null,
    val translate: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_partFragment_to_billBottomSheetDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the class objects, not on the value, so the same branch is taken for
        // every instance. Parcelable is tried first, so a type implementing both interfaces is
        // stored with putParcelable. If Variation implements neither,
        // UnsupportedOperationException is thrown when arguments is read, not when the factory is
        // called.
        @Suppress("CAST_NEVER_SUCCEEDS")
        if (Parcelable::class.java.isAssignableFrom(Variation::class.java)) {
          result.putParcelable("variation", this.variation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Variation::class.java)) {
          result.putSerializable("variation", this.variation as Serializable)
        } else {
          throw UnsupportedOperationException(Variation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The order of puts has no effect on lookup. It matters only in that a throw in a later
        // enum check abandons the whole Bundle, including keys already put.
        result.putInt("purchaseAmount", this.purchaseAmount)
        // enterFrom follows the same Parcelable-then-Serializable order as variation. If
        // EnterFromEnum is an enum class, java.lang.Enum makes it Serializable, so it lands in the
        // second branch.
        @Suppress("CAST_NEVER_SUCCEEDS")
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // monetizeLocation is checked the same way. It runs only if the two earlier checks did not
        // throw.
        @Suppress("CAST_NEVER_SUCCEEDS")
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
   * This action uses the key "id" rather than "pid". The four optional titles default to null and
   * are stored as null mappings.
   */
  private data class ActionPartFragmentToForumFragment(
    val id: Long,
    val name: String? = null,
    val courseTitle: String? = null,
    val lessonTitle: String? = null,
    val sessionTitle: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_partFragment_to_forumFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("id", this.id)
        result.putString("name", this.name)
        result.putString("courseTitle", this.courseTitle)
        result.putString("lessonTitle", this.lessonTitle)
        result.putString("sessionTitle", this.sessionTitle)
        return result
      }
  }

  /**
   * The parameter order (pid, parentTitle, status, ...) differs from the self action's (pid,
   * status, title, ...). Callers passing strings positionally must follow this order.
   */
  private data class ActionPartFragmentToLessonFragment(
    val pid: Long,
    val parentTitle: String? = null,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null,
    val translate: String? = null,
    val lessonTip: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_partFragment_to_lessonFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("pid", this.pid)
        result.putString("parentTitle", this.parentTitle)
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        result.putString("translate", this.translate)
        // lessonTip is always written, so a false default is stored explicitly.
        result.putBoolean("lessonTip", this.lessonTip)
        return result
      }
  }

  /**
   * description is non-null, so the dialog always receives a string under this key.
   */
  private data class ActionPartFragmentToNoUsernameDialogFragment(
    val description: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_partFragment_to_noUsernameDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("description", this.description)
        return result
      }
  }

  /**
   * pid is a Long here while originPid is a nullable String, so the two identifiers travel under
   * different Bundle types.
   */
  private data class ActionPartFragmentToPartInfoFragment(
    val pid: Long,
    val originPid: String? = null,
    val isOpenedFromBreadCrumb: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_partFragment_to_partInfoFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("pid", this.pid)
        result.putString("originPid", this.originPid)
        result.putBoolean("isOpenedFromBreadCrumb", this.isOpenedFromBreadCrumb)
        return result
      }
  }

  /**
   * Because licenses is an Array, the data class equals compares it by reference. Two instances
   * with equal license contents but different array objects are therefore unequal. pid and
   * partType are required non-null Strings here.
   */
  private data class ActionPartFragmentToSubscriptionBottomSheetDialogFragment(
    val licenses: Array<String>,
    val pid: String,
    val partType: String,
    val enterFrom: EnterFromEnum,
    val monetizeLocation: MonetizeLocationEnum,
    val feature: FeaturesEnum,
    val translate: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_partFragment_to_subscriptionBottomSheetDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putStringArray("licenses", this.licenses)
        result.putString("pid", this.pid)
        result.putString("partType", this.partType)
        // Three type checks follow in turn: enterFrom, monetizeLocation, then feature. Any of them
        // can throw UnsupportedOperationException, after licenses, pid and partType have already
        // been put into a Bundle that is then discarded.
        @Suppress("CAST_NEVER_SUCCEEDS")
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        @Suppress("CAST_NEVER_SUCCEEDS")
        if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
          result.putParcelable("monetizeLocation", this.monetizeLocation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
          result.putSerializable("monetizeLocation", this.monetizeLocation as Serializable)
        } else {
          throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // feature, a FeaturesEnum, is stored by the same rule as the two values before it.
        @Suppress("CAST_NEVER_SUCCEEDS")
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
   * Each factory returns the NavDirections interface, so the private classes never leak. The
   * factory defaults repeat the data class defaults; changing one without the other changes
   * nothing, since the factory always passes every value.
   */
  companion object {
    public fun actionPartFragmentSelf(
      pid: Long,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null,
      parentTitle: String? = null,
      focusPartId: Long = 0
    ): NavDirections = ActionPartFragmentSelf(pid, status, title, expire, thumbnail, parentTitle,
        focusPartId)

    public fun actionPartFragmentSwitchSubcourse(
      pid: Long,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null,
      parentTitle: String? = null,
      focusPartId: Long = 0
    ): NavDirections = ActionPartFragmentSwitchSubcourse(pid, status, title, expire, thumbnail,
        parentTitle, focusPartId)

    public fun actionPartFragmentToLessonFragment(
      pid: Long,
      parentTitle: String? = null,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null,
      translate: String? = null,
      lessonTip: Boolean = false
    ): NavDirections = ActionPartFragmentToLessonFragment(pid, parentTitle, status, title, expire,
        thumbnail, translate, lessonTip)

    /**
     * This is the one factory with no optional parameter. A blank description is passed through
     * unchanged.
     */
    public fun actionPartFragmentToNoUsernameDialogFragment(description: String): NavDirections =
        ActionPartFragmentToNoUsernameDialogFragment(description)

    public fun actionPartFragmentToForumFragment(
      id: Long,
      name: String? = null,
      courseTitle: String? = null,
      lessonTitle: String? = null,
      sessionTitle: String? = null
    ): NavDirections = ActionPartFragmentToForumFragment(id, name, courseTitle, lessonTitle,
        sessionTitle)

    /**
     * This action carries no arguments, so ActionOnlyNavDirections, which holds only the action
     * id, is enough.
     */
    public fun actionPartFragmentToUserStreakFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_partFragment_to_userStreakFragment)

    public fun actionPartFragmentToSubscriptionBottomSheetDialogFragment(
      licenses: Array<String>,
      pid: String,
      partType: String,
      enterFrom: EnterFromEnum,
      monetizeLocation: MonetizeLocationEnum,
      feature: FeaturesEnum,
      translate: String? = null
    ): NavDirections =
        ActionPartFragmentToSubscriptionBottomSheetDialogFragment(licenses, pid, partType,
        enterFrom, monetizeLocation, feature, translate)

    /**
     * purchaseAmount defaults to 0, and 0 is written like any other amount. Validation of
     * variation's type happens only later, when arguments is read.
     */
    public fun actionPartFragmentToBillBottomSheetDialogFragment(
      variation: Variation,
      enterFrom: EnterFromEnum,
      monetizeLocation: MonetizeLocationEnum,
      purchaseAmount: Int = 0,
      pid: String? = null,
      translate: String? = null
    ): NavDirections = ActionPartFragmentToBillBottomSheetDialogFragment(variation, enterFrom,
        monetizeLocation, purchaseAmount, pid, translate)

    /**
     * isOpenedFromBreadCrumb defaults to false, and that false is still stored in the Bundle.
     */
    public fun actionPartFragmentToPartInfoFragment(
      pid: Long,
      originPid: String? = null,
      isOpenedFromBreadCrumb: Boolean = false
    ): NavDirections = ActionPartFragmentToPartInfoFragment(pid, originPid,
        isOpenedFromBreadCrumb)

    /**
     * This forwards unchanged to the shared global action, so the part screen can reach it through
     * this class like its own actions.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * Kotlin resolves default values at this call site, so the defaults here (true for the three
     * show flags, -1 for the three colors, false for isBigRightButton) are what
     * MobileNavigationDirections receives. They must be kept in step by hand with that function's
     * defaults.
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
