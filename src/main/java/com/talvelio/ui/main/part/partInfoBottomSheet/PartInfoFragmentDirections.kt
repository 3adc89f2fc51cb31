/*
 * Builds the navigation actions that lead away from the part info screen. Each private data class
 * pairs one fixed action id with the values that action carries, and its arguments getter packs
 * those values into a new Bundle under fixed string keys. Callers never see these classes: they
 * call a companion factory, get back a NavDirections, and hand it to the navigation controller,
 * which reads actionId and arguments. The two global factories at the end build nothing here and
 * forward to MobileNavigationDirections. No state is shared, since each instance holds only its
 * constructor values.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.os.Bundle
import android.os.Parcelable
import androidx.`annotation`.ColorInt
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.FeaturesEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import java.io.Serializable

/**
 * Holds no instance state, and the private constructor means it is only reached through its
 * companion factories.
 */
class PartInfoFragmentDirections private constructor() {
  /**
   * Opens the add-comment sheet for one part. The single Long travels under the key partId, and
   * the destination must read it with that same name and type.
   */
  private data class ActionInfoPartFragmentToAddPartCommentBottomSheetDialogFragment(
    val partId: Long
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_infoPartFragment_to_addPartCommentBottomSheetDialogFragment

    /**
     * A new Bundle is built on each read, so a caller may change the returned Bundle without
     * affecting this object or later reads.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putLong("partId", this.partId)
      return result
    }
  }

  /**
   * The first ten values have no default and must always be given. The three show flags default to
   * true and the big-button flag to false, so leaving them out shows all three buttons at normal
   * size.
   */
  private data class ActionInfoPartFragmentToConfirmationDialogFragment(
    val title: String,
    val description: String,
    val rightButtonTitle: String,
    val leftButtonTitle: String,
    val centerButtonTitle: String,
    val resultKey: String,
    val showIcon: Boolean,
    val showTitle: Boolean,
    val cancelable: Boolean,
    val requestKey: String,
    val showRightButton: Boolean = true,
    val showLeftButton: Boolean = true,
    val showCenterButton: Boolean = true,
    @ColorInt
    val rightButtonColor: Int = -1,
    @ColorInt
    val leftButtonColor: Int = -1,
    @ColorInt
    val centerButtonColor: Int = -1,
    val isBigRightButton: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_infoPartFragment_to_ConfirmationDialogFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("description", this.description)
      // The button title keys use snake_case while every other key in this Bundle is camelCase.
      // The receiver must read right_button_title, left_button_title and center_button_title
      // exactly as written.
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
      // Colour ints are stored exactly as given. When the caller passes none, -1 is stored, and
      // only the destination decides how to treat that value.
      result.putInt("rightButtonColor", this.rightButtonColor)
      result.putInt("leftButtonColor", this.leftButtonColor)
      result.putInt("centerButtonColor", this.centerButtonColor)
      result.putString("requestKey", this.requestKey)
      result.putBoolean("isBigRightButton", this.isBigRightButton)
      return result
    }
  }

  /**
   * Only pid is required; every text field may be null and lessonTip defaults to false.
   */
  private data class ActionInfoPartFragmentToLessonFragment(
    val pid: Long,
    val parentTitle: String? = null,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null,
    val translate: String? = null,
    val lessonTip: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_infoPartFragment_to_lessonFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putLong("pid", this.pid)
      // A null String is still put. The key therefore exists with a null value instead of being
      // absent, and a getString on it returns null.
      result.putString("parentTitle", this.parentTitle)
      result.putString("status", this.status)
      result.putString("title", this.title)
      result.putString("expire", this.expire)
      result.putString("thumbnail", this.thumbnail)
      result.putString("translate", this.translate)
      result.putBoolean("lessonTip", this.lessonTip)
      return result
    }
  }

  /**
   * Carries one required description string and nothing else to the no-username dialog.
   */
  private data class ActionPartBottomSheetDialogFragmentToNoUsernameDialogFragment(
    val description: String
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_partBottomSheetDialogFragment_to_noUsernameDialogFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("description", this.description)
      return result
    }
  }

  /**
   * Every parameter has a default. Calling the factory with no arguments yields courseItemId 0,
   * all three flags false, and a null aiOfferAccountId.
   */
  private data class ActionPartBottomSheetDialogFragmentToPlansFragment(
    val courseItemId: Long = 0L,
    val requireCourseItem: Boolean = false,
    val fromSubscriptionManagement: Boolean = false,
    val afterStreak: Boolean = false,
    val aiOfferAccountId: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_partBottomSheetDialogFragment_to_plansFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putLong("courseItemId", this.courseItemId)
      result.putBoolean("requireCourseItem", this.requireCourseItem)
      result.putBoolean("fromSubscriptionManagement", this.fromSubscriptionManagement)
      result.putBoolean("afterStreak", this.afterStreak)
      // A null account id is stored as a present key with a null value, in the same way as the
      // other nullable strings.
      result.putString("aiOfferAccountId", this.aiOfferAccountId)
      return result
    }
  }

  /**
   * Here pid is a nullable String, while the other actions that carry pid use a Long. The
   * receiving destination has to read it with getString, not getLong.
   */
  private data class ActionPartBottomSheetDialogFragmentToReviewLeitnerRoot(
    val pid: String? = null
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_partBottomSheetDialogFragment_to_review_leitner_root

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("pid", this.pid)
      return result
    }
  }

  /**
   * Navigates from the part info screen to itself with a new pid. Each call therefore stacks
   * another instance with its own arguments, and originPid and the breadcrumb flag travel
   * alongside.
   */
  private data class ActionPartInfoFragmentSelf(
    val pid: Long,
    val originPid: String? = null,
    val isOpenedFromBreadCrumb: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_partInfoFragment_self

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putLong("pid", this.pid)
      result.putString("originPid", this.originPid)
      result.putBoolean("isOpenedFromBreadCrumb", this.isOpenedFromBreadCrumb)
      return result
    }
  }

  /**
   * All three values are required, and totalComments is passed as a Long count alongside the part
   * title.
   */
  private data class ActionPartInfoFragmentToPartCommentsFragment(
    val pid: Long,
    val totalComments: Long,
    val partTitle: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_partInfoFragment_to_partCommentsFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putLong("pid", this.pid)
      result.putLong("totalComments", this.totalComments)
      result.putString("partTitle", this.partTitle)
      return result
    }
  }

  /**
   * focusPartId defaults to 0L and is always written with putLong. The destination therefore
   * always finds a value under that key, even when the caller gave none.
   */
  private data class ActionPartInfoFragmentToPartFragment(
    val pid: Long,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null,
    val parentTitle: String? = null,
    val focusPartId: Long = 0L
  ) : NavDirections {
    override val actionId: Int = R.id.action_partInfoFragment_to_partFragment

    override val arguments: Bundle get() {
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
   * Opens the report sheet for one part id, stored under partId exactly as in the add-comment
   * action.
   */
  private data class ActionPartInfoFragmentToReportBottomSheetDialogFragment(
    val partId: Long
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_partInfoFragment_to_reportBottomSheetDialogFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putLong("partId", this.partId)
      return result
    }
  }

  /**
   * Data class equality compares the licenses array by reference, not by content. Two instances
   * built from different arrays holding the same strings are therefore unequal.
   */
  private data class ActionPartInfoFragmentToSubscriptionBottomSheetDialogFragment(
    val licenses: Array<String>,
    val pid: String,
    val partType: String,
    val enterFrom: EnterFromEnum,
    val monetizeLocation: MonetizeLocationEnum,
    val feature: FeaturesEnum,
    val translate: String? = null
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_partInfoFragment_to_subscriptionBottomSheetDialogFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putStringArray("licenses", this.licenses)
      result.putString("pid", this.pid)
      result.putString("partType", this.partType)
      // Kotlin enum classes extend java.lang.Enum, which implements Serializable. Unless
      // EnterFromEnum also implements Parcelable, the second branch runs and the value is stored
      // with putSerializable. The check inspects the class, not the value, so it picks the same
      // branch for every constant.
      if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
        result.putParcelable("enterFrom", this.enterFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
        result.putSerializable("enterFrom", this.enterFrom as Serializable)
      } else {
        // Reached only by a type that is neither Parcelable nor Serializable, and an enum type is
        // always Serializable.
        throw UnsupportedOperationException(EnterFromEnum::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Uses the same class-level choice as enterFrom: putParcelable if MonetizeLocationEnum
      // implements Parcelable, otherwise putSerializable.
      if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
        result.putParcelable("monetizeLocation", this.monetizeLocation as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
        result.putSerializable("monetizeLocation", this.monetizeLocation as Serializable)
      } else {
        throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Uses the same rule again for FeaturesEnum. The three enum checks are independent, so each
      // type may take a different branch.
      if (Parcelable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
        result.putParcelable("feature", this.feature as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FeaturesEnum::class.java)) {
        result.putSerializable("feature", this.feature as Serializable)
      } else {
        throw UnsupportedOperationException(FeaturesEnum::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // translate is the only optional value of this action and is stored even when null.
      result.putString("translate", this.translate)
      return result
    }
  }

  /**
   * These factories are the only way to build the private action classes. Each returns the plain
   * NavDirections type, and each default here matches the default of the class it builds.
   */
  companion object {
    public fun actionPartBottomSheetDialogFragmentToNoUsernameDialogFragment(description: String):
        NavDirections = ActionPartBottomSheetDialogFragmentToNoUsernameDialogFragment(description)

    public
        /**
         * With no arguments this yields the same values as the class defaults: course item 0, no
         * flags set, and no account id.
         */
        fun actionPartBottomSheetDialogFragmentToPlansFragment(courseItemId: Long = 0L, requireCourseItem: Boolean = false, fromSubscriptionManagement: Boolean = false, afterStreak: Boolean = false, aiOfferAccountId: String? = null):
        NavDirections = ActionPartBottomSheetDialogFragmentToPlansFragment(courseItemId,
        requireCourseItem, fromSubscriptionManagement, afterStreak, aiOfferAccountId)

    public
        fun actionPartBottomSheetDialogFragmentToReviewLeitnerRoot(pid: String? = null):
        NavDirections = ActionPartBottomSheetDialogFragmentToReviewLeitnerRoot(pid)

    public
        /**
         * Builds the local confirmation action. It has the same parameters as
         * actionGlobalConfirmationDialogFragment below, but uses this screen's own action id.
         */
        fun actionInfoPartFragmentToConfirmationDialogFragment(title: String, description: String, rightButtonTitle: String, leftButtonTitle: String, centerButtonTitle: String, resultKey: String, showIcon: Boolean, showTitle: Boolean, cancelable: Boolean, requestKey: String, showRightButton: Boolean = true, showLeftButton: Boolean = true, showCenterButton: Boolean = true, @ColorInt rightButtonColor: Int = -1, @ColorInt leftButtonColor: Int = -1, @ColorInt centerButtonColor: Int = -1, isBigRightButton: Boolean = false):
        NavDirections = ActionInfoPartFragmentToConfirmationDialogFragment(title, description,
        rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon, showTitle,
        cancelable, requestKey, showRightButton, showLeftButton, showCenterButton, rightButtonColor,
        leftButtonColor, centerButtonColor, isBigRightButton)

    public fun actionInfoPartFragmentToAddPartCommentBottomSheetDialogFragment(partId: Long):
        NavDirections = ActionInfoPartFragmentToAddPartCommentBottomSheetDialogFragment(partId)

    public
        fun actionPartInfoFragmentToSubscriptionBottomSheetDialogFragment(licenses: Array<String>, pid: String, partType: String, enterFrom: EnterFromEnum, monetizeLocation: MonetizeLocationEnum, feature: FeaturesEnum, translate: String? = null):
        NavDirections = ActionPartInfoFragmentToSubscriptionBottomSheetDialogFragment(licenses, pid,
        partType, enterFrom, monetizeLocation, feature, translate)

    public
        fun actionPartInfoFragmentToPartCommentsFragment(pid: Long, totalComments: Long, partTitle: String):
        NavDirections = ActionPartInfoFragmentToPartCommentsFragment(pid, totalComments, partTitle)

    public fun actionPartInfoFragmentToReportBottomSheetDialogFragment(partId: Long):
        NavDirections = ActionPartInfoFragmentToReportBottomSheetDialogFragment(partId)

    public
        /**
         * Only pid is required. Leaving out the others stores a null originPid and a false
         * breadcrumb flag.
         */
        fun actionPartInfoFragmentSelf(pid: Long, originPid: String? = null, isOpenedFromBreadCrumb: Boolean = false):
        NavDirections = ActionPartInfoFragmentSelf(pid, originPid, isOpenedFromBreadCrumb)

    public
        fun actionInfoPartFragmentToLessonFragment(pid: Long, parentTitle: String? = null, status: String? = null, title: String? = null, expire: String? = null, thumbnail: String? = null, translate: String? = null, lessonTip: Boolean = false):
        NavDirections = ActionInfoPartFragmentToLessonFragment(pid, parentTitle, status, title,
        expire, thumbnail, translate, lessonTip)

    public
        fun actionPartInfoFragmentToPartFragment(pid: Long, status: String? = null, title: String? = null, expire: String? = null, thumbnail: String? = null, parentTitle: String? = null, focusPartId: Long = 0L):
        NavDirections = ActionPartInfoFragmentToPartFragment(pid, status, title, expire, thumbnail,
        parentTitle, focusPartId)

    /**
     * Builds nothing itself and returns whatever MobileNavigationDirections builds from the same
     * four values, so its keys and action id are defined there.
     */
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

    /**
     * Forwards all seventeen values, in order, to the global confirmation action. Its defaults
     * match the local confirmation factory, but the action id and keys come from
     * MobileNavigationDirections.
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
      @ColorInt
      rightButtonColor: Int = -1,
      @ColorInt
      leftButtonColor: Int = -1,
      @ColorInt
      centerButtonColor: Int = -1,
      isBigRightButton: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
