/*
 * Builds the NavDirections used to leave the general search screen. Each companion factory either
 * wraps its arguments in a private data class whose arguments getter packs them into a Bundle
 * under fixed keys, or forwards everything to NestedGraphExploreDirections for the two global
 * actions. The getter builds a new Bundle on every read. Because the direction types are data
 * classes, two directions with equal fields compare equal.
 */
package com.talvelio.ui.main.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphExploreDirections
import com.talvelio.R
import com.talvelio.data.models.PartCategoryInputModel
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to use this class.
 */
class GeneralSearchFragmentDirections private constructor() {
  private data class ActionGeneralSearchFragmentToCategoryTagFragment(
    val partCategoryInput: PartCategoryInputModel,
    val language: String = "english"
  ) : NavDirections {
    override val actionId: Int = R.id.action_generalSearchFragment_to_categoryTagFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // The runtime check prefers Parcelable over Serializable. If the model implements neither,
      // the exception is thrown when arguments is read, not when the direction is created.
      if (Parcelable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
        result.putParcelable("partCategoryInput", this.partCategoryInput as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
        result.putSerializable("partCategoryInput", this.partCategoryInput as Serializable)
      } else {
        throw UnsupportedOperationException(PartCategoryInputModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The language is stored as given, or as "english" when the caller omits it.
      result.putString("language", this.language)
      return result
    }
  }

  private data class ActionGeneralSearchFragmentToPartFragment(
    val pid: Long,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null,
    val parentTitle: String? = null,
    val focusPartId: Long = 0
  ) : NavDirections {
    override val actionId: Int = R.id.action_generalSearchFragment_to_partFragment

    override val arguments: Bundle
      get() {
      // Null strings are still written under their keys, so each of the seven keys is present in
      // every Bundle.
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

  private data class ActionGeneralSearchFragmentToPartInfoFragment(
    val pid: Long,
    val originPid: String? = null,
    val isOpenedFromBreadCrumb: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_generalSearchFragment_to_partInfoFragment

    override val arguments: Bundle
      get() {
      // The originPid key is present even when its value is null, and isOpenedFromBreadCrumb is
      // false unless the caller sets it.
      val result = Bundle()
      result.putLong("pid", this.pid)
      result.putString("originPid", this.originPid)
      result.putBoolean("isOpenedFromBreadCrumb", this.isOpenedFromBreadCrumb)
      return result
    }
  }

  companion object {
    /**
     * The action id and Bundle come entirely from NestedGraphExploreDirections, and the arguments
     * are passed through unchanged and in the same order.
     */
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphExploreDirections.actionGlobalSearchWordFragment(
        scope
        ,enterFrom
        ,wordText
        ,openWord
    )

    /**
     * All seventeen arguments are forwarded in order. Only the last seven have defaults, so the
     * first ten must always be supplied.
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
    ): NavDirections =
        NestedGraphExploreDirections.actionGlobalConfirmationDialogFragment(
        title
        ,description
        ,rightButtonTitle
        ,leftButtonTitle
        ,centerButtonTitle
        ,resultKey
        ,showIcon
        ,showTitle
        ,cancelable
        ,requestKey
        ,showRightButton
        ,showLeftButton
        ,showCenterButton
        ,rightButtonColor
        ,leftButtonColor
        ,centerButtonColor
        ,isBigRightButton
    )

    /**
     * The return type is NavDirections, so the private data class stays hidden from callers.
     */
    fun actionGeneralSearchFragmentToCategoryTagFragment(
      partCategoryInput: PartCategoryInputModel,
      language: String = "english"
    ): NavDirections = ActionGeneralSearchFragmentToCategoryTagFragment(
        partCategoryInput
        ,language
    )

    /**
     * For example, actionGeneralSearchFragmentToPartFragment(42) yields a Bundle with pid 42,
     * focusPartId 0, and status, title, expire, thumbnail and parentTitle all null.
     */
    fun actionGeneralSearchFragmentToPartFragment(
      pid: Long,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null,
      parentTitle: String? = null,
      focusPartId: Long = 0
    ): NavDirections = ActionGeneralSearchFragmentToPartFragment(
        pid
        ,status
        ,title
        ,expire
        ,thumbnail
        ,parentTitle
        ,focusPartId
    )

    /**
     * Only pid is required here. The other two arguments fall back to null and false.
     */
    fun actionGeneralSearchFragmentToPartInfoFragment(
      pid: Long,
      originPid: String? = null,
      isOpenedFromBreadCrumb: Boolean = false
    ): NavDirections = ActionGeneralSearchFragmentToPartInfoFragment(
        pid
        ,originPid
        ,isOpenedFromBreadCrumb
    )
  }
}
