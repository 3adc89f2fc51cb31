/*
 * Builds the navigation actions offered by the general category screen as NavDirections objects.
 * The local action pairs the category tag destination with a PartCategoryInputModel and a
 * language, and packs both into a Bundle only when the arguments property is read. The two global
 * actions build nothing themselves and pass every parameter on to NestedGraphExploreDirections.
 * The private constructor means the class is used only through its companion factories.
 */
package com.talvelio.ui.main.category

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphExploreDirections
import com.talvelio.R
import com.talvelio.data.models.PartCategoryInputModel
import java.io.Serializable

class GeneralCategoryFragmentDirections private constructor() {
  private data class ActionGeneralCategoryFragmentToCategoryTagFragment(
    val partCategoryInput: PartCategoryInputModel,
    val language: String = "english"
  ) : NavDirections {
    override val actionId: Int = R.id.action_generalCategoryFragment_to_categoryTagFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The storage form is chosen at runtime from the model class: Parcelable is tried first,
        // then Serializable. If the class is neither, reading the arguments throws rather than
        // dropping the value.
        if (Parcelable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
          result.putParcelable("partCategoryInput", this.partCategoryInput as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
          result.putSerializable("partCategoryInput", this.partCategoryInput as Serializable)
        } else {
          throw UnsupportedOperationException(PartCategoryInputModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The language is always written, so the destination receives "english" even when the
        // caller passes no language.
        result.putString("language", this.language)
        return result
      }
  }

  companion object {
    /**
     * Returns the private data class behind the NavDirections interface, so this function is the
     * only way callers can build the action.
     */
    fun actionGeneralCategoryFragmentToCategoryTagFragment(
      partCategoryInput: PartCategoryInputModel,
      language: String = "english"
    ): NavDirections = ActionGeneralCategoryFragmentToCategoryTagFragment(partCategoryInput,
        language)

    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = NestedGraphExploreDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)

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
    ): NavDirections = NestedGraphExploreDirections.actionGlobalConfirmationDialogFragment(title,
        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey, showIcon,
        showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
        rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
  }
}
