/*
 * Builds the navigation requests that lead away from the Leitner screen. Each companion function
 * returns a NavDirections that pairs an action id with the arguments that route needs. Routes with
 * no input use ActionOnlyNavDirections. The three routes that take input use private data classes
 * whose arguments getter packs their fields into a Bundle. The private constructor means callers
 * reach these routes only through the companion functions.
 */
package com.talvelio.ui.main.leitner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.R
import com.talvelio.data.models.LeitnerWordModel
import java.io.Serializable

class LeitnerFragmentDirections private constructor() {
    /**
     * Holds every setting for the confirmation dialog. Being a data class, two instances with
     * equal fields compare equal. The -1 color defaults are passed through unchanged when the
     * caller supplies no color.
     */
    private data class ActionLeitnerFragmentToConfirmationDialogFragment(
        val title: String,
        val description: String,
        val rightButtonTitle: String,
        val leftButtonTitle: String,
        val centerButtonTitle: String,
        val resultKey: String,
        val showIcon: Boolean,
        val showTitle: Boolean,
        val cancelable: Boolean,
        val showRightButton: Boolean = true,
        val showLeftButton: Boolean = true,
        val showCenterButton: Boolean = true,
        val rightButtonColor: Int = -1,
        val leftButtonColor: Int = -1,
        val centerButtonColor: Int = -1,
        val requestKey: String,
    ) : NavDirections {
        override val actionId: Int = R.id.action_leitnerFragment_to_ConfirmationDialogFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // Each read of arguments creates a fresh Bundle, so edits made to one returned
                // Bundle never reach later reads.
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("description", this.description)
                // Button titles use snake_case keys while the other entries use camelCase, and the
                // receiving dialog has to read these exact strings.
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
                // Colors are always written, even when left at -1, so these three keys are present
                // in every Bundle this route produces.
                result.putInt("rightButtonColor", this.rightButtonColor)
                result.putInt("leftButtonColor", this.leftButtonColor)
                result.putInt("centerButtonColor", this.centerButtonColor)
                result.putString("requestKey", this.requestKey)
                return result
            }
    }

    /**
     * Carries the word whose comment is to be edited and stores it under the key selectedWordData.
     */
    private data class ActionLeitnerFragmentToModifyCommentBottomSheetDialogFragment(
        val selectedWordData: LeitnerWordModel,
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_leitnerFragment_to_modifyCommentBottomSheetDialogFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is made on the declared class LeitnerWordModel, not on the instance.
                // If that class implements Parcelable, the word goes in with putParcelable;
                // otherwise, if it is Serializable, it goes in with putSerializable.
                if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
                    result.putParcelable("selectedWordData",
                            this.selectedWordData as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
                    result.putSerializable("selectedWordData",
                            this.selectedWordData as Serializable)
                } else {
                    // If LeitnerWordModel implements neither interface, every read of arguments
                    // throws UnsupportedOperationException instead of returning a Bundle.
                    throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Packs the word with the same Parcelable-then-Serializable choice as the comment route, but
     * under the key word.
     */
    private data class ActionLeitnerFragmentToSearchWordFragment(
        val word: LeitnerWordModel,
    ) : NavDirections {
        override val actionId: Int = R.id.action_leitnerFragment_to_searchWordFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
                    result.putParcelable("word", this.word as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
                    result.putSerializable("word", this.word as Serializable)
                } else {
                    throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * This route takes no input, so ActionOnlyNavDirections supplies just the action id and an
         * empty argument Bundle.
         */
        public fun actionLeitnerFragmentToDictionaryDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_leitnerFragment_to_dictionaryDialogFragment)

        public fun
                /**
                 * The parameters after cancelable have defaults, but requestKey comes last and has
                 * none. A caller who skips any default must therefore pass requestKey by name. For
                 * example, nine leading values plus requestKey = "k" leaves all three buttons
                 * shown and all three colors at -1.
                 */
                actionLeitnerFragmentToConfirmationDialogFragment(title: String,
                description: String, rightButtonTitle: String, leftButtonTitle: String,
                centerButtonTitle: String, resultKey: String, showIcon: Boolean,
                showTitle: Boolean, cancelable: Boolean, showRightButton: Boolean = true,
                showLeftButton: Boolean = true, showCenterButton: Boolean = true,
                rightButtonColor: Int = -1, leftButtonColor: Int = -1, centerButtonColor: Int = -1,
                requestKey: String): NavDirections = ActionLeitnerFragmentToConfirmationDialogFragment(title,
                description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey,
                showIcon, showTitle, cancelable, showRightButton, showLeftButton, showCenterButton,
                rightButtonColor, leftButtonColor, centerButtonColor, requestKey)

        public fun
                /**
                 * The word is kept as given. Converting it into the Bundle happens only when
                 * arguments is read.
                 */
                actionLeitnerFragmentToModifyCommentBottomSheetDialogFragment(selectedWordData: LeitnerWordModel):
                NavDirections =
                ActionLeitnerFragmentToModifyCommentBottomSheetDialogFragment(selectedWordData)

        public fun
                actionLeitnerFragmentToSearchWordFragment(word: LeitnerWordModel): NavDirections =
                ActionLeitnerFragmentToSearchWordFragment(word)

        /**
         * Opens the streak screen by action id alone, with no arguments.
         */
        public fun actionLeitnerFragmentToUserStreakFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_leitnerFragment_to_userStreakFragment)

        /**
         * Opens the remove-word dialog with no arguments, so the word to remove is not passed
         * through this route.
         */
        public fun actionLeitnerFragmentToRemoveWordDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_leitnerFragment_to_removeWordDialogFragment)
    }
}
