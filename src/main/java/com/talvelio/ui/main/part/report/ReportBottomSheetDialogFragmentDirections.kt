/*
 * Builds navigation actions that leave the report sheet: one local action to the add-comment
 * sheet, and shortcuts that forward to global actions in MobileNavigationDirections. Each factory
 * returns a NavDirections that pairs an action id with an argument Bundle, and the navigation
 * controller reads both when the action is navigated. The private constructor means the class is
 * never created, so callers use only the companion functions.
 */
package com.talvelio.ui.main.part.report

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections
import com.talvelio.R

class ReportBottomSheetDialogFragmentDirections private constructor() {
    /**
     * Keeps the three values and packs them into a new Bundle each time arguments is read; the
     * keys must match the names the add-comment sheet reads on arrival.
     */
    private data class ActionReportBottomSheetDialogFragmentToAddReportCommentBottomSheetDialogFragment(
        val partId: Long,
        val messageTitle: String,
        val learningType: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.action_reportBottomSheetDialogFragment_to_addReportCommentBottomSheetDialogFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("partId", this@ActionReportBottomSheetDialogFragmentToAddReportCommentBottomSheetDialogFragment.partId)
                result.putString("messageTitle", this@ActionReportBottomSheetDialogFragmentToAddReportCommentBottomSheetDialogFragment.messageTitle)
                // learningType may be null, and putString still stores the key with a null value,
                // so the key is always present in the Bundle.
                result.putString("learningType", this@ActionReportBottomSheetDialogFragmentToAddReportCommentBottomSheetDialogFragment.learningType)
                return result
            }
    }

    companion object {
        /**
         * learningType defaults to null, so a caller that leaves it out gets a Bundle with a null
         * learningType; partId and messageTitle have no defaults.
         */
        fun actionReportBottomSheetDialogFragmentToAddReportCommentBottomSheetDialogFragment(
            partId: Long,
            messageTitle: String,
            learningType: String? = null,
        ): NavDirections =
            ActionReportBottomSheetDialogFragmentToAddReportCommentBottomSheetDialogFragment(
                partId = partId,
                messageTitle = messageTitle,
                learningType = learningType,
            )

        /**
         * Passes every parameter through by name, so these defaults decide the value of an omitted
         * argument. For example, a call with only scope and enterFrom sends wordText = null and
         * openWord = false.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false,
        ) = MobileNavigationDirections.actionGlobalSearchWordFragment(
            scope = scope,
            enterFrom = enterFrom,
            wordText = wordText,
            openWord = openWord,
        )

        /**
         * Forwards all seventeen parameters unchanged to the global confirmation action. The first
         * ten must be given. When the three show flags, three colours and isBigRightButton are
         * omitted, they arrive as true, -1 and false.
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
            isBigRightButton: Boolean = false,
        ) = MobileNavigationDirections.actionGlobalConfirmationDialogFragment(
            title = title,
            description = description,
            rightButtonTitle = rightButtonTitle,
            leftButtonTitle = leftButtonTitle,
            centerButtonTitle = centerButtonTitle,
            resultKey = resultKey,
            showIcon = showIcon,
            showTitle = showTitle,
            cancelable = cancelable,
            requestKey = requestKey,
            showRightButton = showRightButton,
            showLeftButton = showLeftButton,
            showCenterButton = showCenterButton,
            rightButtonColor = rightButtonColor,
            leftButtonColor = leftButtonColor,
            centerButtonColor = centerButtonColor,
            isBigRightButton = isBigRightButton,
        )
    }
}
